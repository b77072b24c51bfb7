package com.garmenex.ChinaPlas.schedule;

// TEMPORARY (issue 13 helper's local run only; to be removed): App.onTerminate calls System.exit(0) at each test's end.
public class TmpNoExit13 {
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

	public static void on() {
	}
}
