// Stands in for the xUtils library's HttpUtils: download(url, target, callback) fetches the url into the
// target file on a background thread and reports onStart, then onSuccess or onFailure, on the main thread.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpUtils {
	private static final ExecutorService executor = Executors.newFixedThreadPool(3);

	/**
	 * Returns nothing, where xUtils returns an HttpHandler that can cancel the download; no
	 * progress callback is ever made here.
	 */
	public void download(final String url, final String target, final RequestCallBack<File> callBack) {
		final Handler mainHandler = new Handler(Looper.getMainLooper());
		mainHandler.post(new Runnable() {
			public void run() {
				callBack.onStart();
			}
		});
		executor.execute(new Runnable() {
			public void run() {
				HttpException error = null;
				File file = new File(target);
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(15000);
					conn.setReadTimeout(15000);
					int code = conn.getResponseCode();
					if (code >= 300) {
						error = new HttpException(code + " " + conn.getResponseMessage());
					} else {
						if (file.getParentFile() != null) {
							file.getParentFile().mkdirs();
						}
						InputStream in = conn.getInputStream();
						OutputStream out = new FileOutputStream(file);
						byte[] buf = new byte[8192];
						for (int n; (n = in.read(buf)) != -1;) {
							out.write(buf, 0, n);
						}
						out.close();
						in.close();
					}
					conn.disconnect();
				} catch (Exception e) {
					error = new HttpException(e);
				}
				final HttpException failure = error;
				final File result = file;
				mainHandler.post(new Runnable() {
					public void run() {
						if (failure == null) {
							callBack.onSuccess(new ResponseInfo<File>(result));
						} else {
							callBack.onFailure(failure, String.valueOf(failure.getMessage()));
						}
					}
				});
			}
		});
	}
}
