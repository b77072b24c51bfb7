package com.garmenex.ChinaPlas.news;

// TEMPORARY (issue 12/14 helper's local run only; to be removed): App.onTerminate calls System.exit(0) at each test's end.
public class TmpNoExit12 {
	static {
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkExit(int status) {
				new Throwable("exit " + status).printStackTrace();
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
