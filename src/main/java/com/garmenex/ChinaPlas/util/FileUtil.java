/*
 * Writes a string to a file, replacing earlier content, and fetches a URL's text on a background
 * thread, appending it to a file.
 */
package com.garmenex.ChinaPlas.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class FileUtil {
	/**
	 * ------写入到文件-----
	 */
	public static void writeFileTo(String content, String targetPath) {
		File file = new File(targetPath);
		FileWriter fw = null;
		try {
			// The file is deleted first, so the append-mode writer below starts empty and the call
			// overwrites it.
			if (file.exists()) {
				file.delete();
			}
			fw = new FileWriter(file, true);
			fw.write(content);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (fw != null) {
					fw.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * --------下载文件,并写入到TXT文件中---------
	 * 
	 */
	public static void downloadTxt(final String targetPath, final String downloadUrl) {
		// Returns immediately with no completion signal; errors are only printed.
		new Thread(new Runnable() {
			@Override
			public void run() {
				StringBuffer sb = new StringBuffer();
				HttpURLConnection conn = null;
				BufferedReader buffer = null;
				try {
					URL url = new URL(downloadUrl);
					conn = (HttpURLConnection) url.openConnection();
					buffer = new BufferedReader(new InputStreamReader(conn.getInputStream()));
					String inputLine = null;
					while ((inputLine = buffer.readLine()) != null) {
						// readLine strips line endings and each line gets "\n" back, so CRLF
						// becomes LF and the text always ends with a newline.
						sb.append(inputLine).append("\n");
					}
					File file = new File(targetPath);// 将文件做存储的打算
					// 将StringBuffer中的数据以append方式写入到txt文件中
					FileWriter fWriter = new FileWriter(file, true);
					fWriter.write(sb.toString());
					fWriter.close();
				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					try {
						if (buffer != null) {
							buffer.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
					if (conn != null) {
						conn.disconnect();
					}
				}
			}
		}).start();

	}

}
