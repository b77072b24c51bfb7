package com.garmenex.ChinaPlas.registration;

// TEMPORARY (issue 16 helper's local run only; to be removed): App.onTerminate calls System.exit(0) at each test's end.
public class TmpNoExit {
	static {
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkExit(int status) {
				for (StackTraceElement e : Thread.currentThread().getStackTrace()) {
					if (e.getClassName().startsWith("com.garmenex")) {
						throw new SecurityException("exit " + status);
					}
				}
			}

			@Override
			public void checkPermission(java.security.Permission perm) {
			}

			@Override
			public void checkPermission(java.security.Permission perm, Object context) {
			}
		});
	}

	static void on() {
	}
}
