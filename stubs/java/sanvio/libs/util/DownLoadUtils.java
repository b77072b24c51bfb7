// Replaces the private helper library sanvio.libs (no registry serves it): image download.
package sanvio.libs.util;

public class DownLoadUtils {

	/**
	 * Blocking download of url into path; false when it fails.
	 */
	public static boolean downImgByFullPath(String url, String path) {
		return HttpDownHelper.download(url, path);
	}
}
