// Replaces the private helper library sanvio.libs (no registry serves it): blocking HTTP downloads and unzip.
package sanvio.libs.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Every method blocks until done. A failed download returns false and leaves any earlier file at
 * its path as it was.
 */
public class HttpDownHelper {

	/**
	 * Saves the file into dir under the last segment of the URL.
	 */
	public static boolean downZIPFile(String url, String dir) {
		return download(url, dir + url.substring(url.lastIndexOf('/') + 1));
	}

	/**
	 * Unpacks every entry of the zip into dir, creating folders as needed.
	 */
	public static boolean unZipFile(String zipPath, String dir) {
		try {
			ZipInputStream zin = new ZipInputStream(new FileInputStream(zipPath));
			try {
				ZipEntry entry;
				while ((entry = zin.getNextEntry()) != null) {
					File out = new File(dir, entry.getName());
					if (entry.isDirectory()) {
						out.mkdirs();
						continue;
					}
					out.getParentFile().mkdirs();
					FileOutputStream fos = new FileOutputStream(out);
					byte[] buf = new byte[8192];
					int n;
					while ((n = zin.read(buf)) > 0) {
						fos.write(buf, 0, n);
					}
					fos.close();
				}
			} finally {
				zin.close();
			}
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	public static boolean downImg(String url, String path) {
		return download(url, path);
	}

	public static boolean downImageFullPath(String url, String path) {
		return download(url, path);
	}

	public static boolean downloadFileXutils(String url, String path) {
		return download(url, path);
	}

	/**
	 * Downloads url to savePath, then unpacks zipPath into dir.
	 */
	public static boolean downloadZipAndUnzipByXutils(String url, String savePath, String zipPath, String dir) {
		return download(url, savePath) && unZipFile(zipPath, dir);
	}

	/**
	 * GETs url into path (creating its folders); only a 200 answer counts, and a file already at
	 * path is replaced only once the new one is complete.
	 */
	static boolean download(String url, String path) {
		File file = new File(path);
		File tmp = new File(path + ".part");
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(30000);
			try {
				if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
					return false;
				}
				if (file.getParentFile() != null) {
					file.getParentFile().mkdirs();
				}
				FileUtils.copy(conn.getInputStream(), new FileOutputStream(tmp));
				file.delete();
				return tmp.renameTo(file);
			} finally {
				conn.disconnect();
			}
		} catch (IOException e) {
			e.printStackTrace();
			tmp.delete();
			return false;
		}
	}
}
