package com.garmenex.ChinaPlas;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.garmenex.ChinaPlas.util.LogUtil;
import com.garmenex.ChinaPlas.util.SystemMethod;

import java.io.File;

import sanvio.libs.util.HttpDownHelper;

/**
 * Downloads the new app ("apkurl" extra) into App.rootDir, then opens the installer. The download
 * state of the file is kept in Config under the file name: 1 downloading, 2 done; LoadingActivity
 * reads it before starting another download.
 */
public class ApkDownloadService extends IntentService {
	private static final String TAG = "ApkDownloadService";

	public ApkDownloadService() {
		super("ApkDownloadService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		String apkurl = intent.getStringExtra("apkurl");
		String apkName = SystemMethod.subStringLast(apkurl, '/');
		SharedPreferences sp_config = getSharedPreferences("Config", Context.MODE_PRIVATE);
		sp_config.edit().putInt(apkName, 1).commit();
		File apkfile = new File(App.rootDir + apkName);
		LogUtil.i(TAG, "download " + apkurl + " to " + apkfile);
		if (!HttpDownHelper.downloadFileXutils(apkurl, apkfile.getPath())) {
			sp_config.edit().remove(apkName).commit();
			return;
		}
		sp_config.edit().putInt(apkName, 2).commit();
		Intent install = new Intent(Intent.ACTION_VIEW);
		install.setDataAndType(Uri.fromFile(apkfile), "application/vnd.android.package-archive");
		install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(install);
	}
}
