package com.garmenex.ChinaPlas.namecard;

// TEMPORARY (issue 15 helper's local run only; to be removed): App.onTerminate calls System.exit(0) at each test's end.
public class TmpNoExit15 {
	static {
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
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
