// Replaces the private helper library sanvio.libs (no registry serves it): the web service settings.
package sanvio.libs.webserver;

/**
 * Holds the address and account of the web service for the calls that follow.
 */
public class WebServerHelper {
	private static String sUrl;
	private static String sUser;
	private static String sPassword;

	public static void setOptions(String url, String user, String password) {
		sUrl = url;
		sUser = user;
		sPassword = password;
	}

	// The getters are read by MasterWSHelper, which sends its calls with these settings.
	public static String getUrl() {
		return sUrl;
	}

	public static String getUser() {
		return sUser;
	}

	public static String getPassword() {
		return sPassword;
	}
}
