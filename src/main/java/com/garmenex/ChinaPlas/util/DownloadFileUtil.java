/*
 * Fetches remote data files and turns them into local state: images saved to disk, an events JSON
 * parsed into App's static lists, zip archives unpacked, and CSV rows loaded into SQLite tables.
 * Network calls go through OkHttp, Volley or xUtils and return at once; the real work runs later
 * in their callbacks. For some keys a bundled asset copy is used when the device is offline or the
 * request fails. After a successful load the version string is stored in SharedPreferences. The
 * static fields are shared between calls: downFile sets the table-empty flags before enqueuing,
 * and getEventJson replaces mFtpEvent each time it runs.
 */
package com.garmenex.ChinaPlas.util;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.garmenex.ChinaPlas.App;
import com.garmenex.ChinaPlas.database.ApplicationDBHelper;
import com.garmenex.ChinaPlas.database.CompanyApplicationDBHelper;
import com.garmenex.ChinaPlas.database.InterestedProductDBHelper;
import com.garmenex.ChinaPlas.database.model.Events;
import com.garmenex.ChinaPlas.database.model.clsIndustry;
import com.garmenex.ChinaPlas.database.model.ftpApplication;
import com.garmenex.ChinaPlas.database.model.ftpEvents;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import sanvio.libs.util.FileUtils;
import sanvio.libs.util.HttpDownHelper;

public class DownloadFileUtil {
	protected static final String TAG = "DownloadFileUtil";
	/**
	 * Holds the most recently parsed events document; every getEventJson call replaces it.
	 */
	private static ftpEvents mFtpEvent;
	/**
	 * Whether each target table was empty, sampled by downFile before its request is sent and read
	 * later by the failure fallback; each downFile call overwrites all three.
	 */
	private static boolean isAppNull, isCompanyAppNull, isCatalogNull;

	/**
	 * 方法：下载、保存图片
	 * @param imgPath 保存图片的路径
	 * @param imgType 图片格式
	 */
	public static void downImgVolley(final Context context, final String url, final String imgPath, final String imgType, final String time) {
		// Builds a new Volley queue on every call.
		RequestQueue mQueue = Volley.newRequestQueue(context);
		// Max width and height 0,0 means the bitmap is decoded without downscaling, using the
		// ARGB_4444 config.
		ImageRequest imageRequest = new ImageRequest(url, new Response.Listener<Bitmap>() {

			@Override
			public void onResponse(Bitmap response) {
				Log.i("DownloadFileUtil", "图片下载" + url);
				File file = new File(imgPath);
				BufferedOutputStream bos = null;
				try {
					bos = new BufferedOutputStream(new FileOutputStream(file));
					// The format comes from a substring test on imgType, "jpg" for JPEG and "png"
					// for PNG; if neither matches, nothing is written to the file that was just
					// created.
					if (imgType.contains("jpg")) {
						response.compress(Bitmap.CompressFormat.JPEG, 80, bos);
					} else if (imgType.contains("png")) {
						response.compress(Bitmap.CompressFormat.PNG, 80, bos);
					}
					bos.flush();
					bos.close();
					// The timestamp is committed only after the flush and close succeed; an
					// exception jumps past it and leaves the old value.
					context.getSharedPreferences("LastModified", Context.MODE_PRIVATE).edit() //
							.putString("TabMainInformation", time).commit();

				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (bos != null) {
						try {
							// Covers the exception path, where the close above was not reached.
							bos.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
				Log.i("DownloadFileUtil", "图片下载完成" + url);
			}
		}, 0, 0, Bitmap.Config.ARGB_4444, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				Log.i("DownloadFileUtil", "主界面图片下载失败");
				// Falls back to a bundled image named after the URL's last path segment, e.g.
				// ".../img/main.jpg" gives "MainImgPhone/main.jpg".
				if (App.mDeviceType.equals("Phone")) {
					SystemMethod.saveAssetImg(context, "MainImgPhone/" + url.substring(url.lastIndexOf("/") + 1), imgType);
				} else {
					SystemMethod.saveAssetImg(context, "MainImgPhone/" + url.substring(url.lastIndexOf("/") + 1), imgType);

				}

			}
		});
		mQueue.add(imageRequest);
	}

	/**
	 * 方法:下载文件,进行保存
	 */
	public static void downFileAndSave(final String url, final String assetPath, final String savePath, final SharedPreferences spBefore, final String key, final String version) {
		final OkHttpClient mOkHttpClient = App.mOkHttpClient;
		final Context context = App.mContext;
		// str1 is the last "/" and what follows it; e.g. "/sd/app/Event/events.txt" gives
		// "/events.txt" and str2 "/sd/app/Event". Both are only logged, and a savePath with no "/"
		// throws here.
		String str1 = savePath.substring(savePath.lastIndexOf("/"));
		String str2 = savePath.substring(0, savePath.length() - str1.length());
		LogUtil.i(TAG, "str2=" + str2);
		// When offline, only the EventVersion key does anything, parsing whichever events file
		// already exists.
		if (App.isNetworkAvail) {
			Request request = new Request.Builder().url(url).build();
			mOkHttpClient.newCall(request).enqueue(new Callback() {

				@Override
				public void onFailure(Call arg0, IOException arg1) {
					arg1.printStackTrace();
					LogUtil.e(TAG, "下载失败，从asset中读取,arg0=" );
					if (key.equals("EventVersion")) {
						// Writes the asset copy to savePath first, so getEventJson finds it as the
						// SD file.
						SystemMethod.saveAssetFile(context, assetPath, savePath);
						getEventJson(context);
					}
				}

				@Override
				public void onResponse(Call arg0, okhttp3.Response arg1) throws IOException {
					LogUtil.i(TAG, "下载成功: " + arg1.body().contentLength());
					// Parent directories are created first so FileOutputStream does not fail on a
					// missing folder; the whole body is then read into memory.
					new File(savePath).getParentFile().mkdirs();
					FileOutputStream fos = new FileOutputStream(savePath);
					try {
						fos.write(arg1.body().bytes());
					} finally {
						fos.close();
					}
					if (key.equals("EventVersion")) {
						LogUtil.i(TAG, "getEventJson");
						getEventJson(context);
					} else if (key.equals("TechnicalSeminarVersion")) {
						LogUtil.i(TAG, "解压seminar.zip：savePath=" + savePath);
						// The archive is unpacked only when every entry resolves inside the target
						// folder, but it is deleted either way and speakers are reloaded from what
						// is on disk.
						if (entriesStayInside(savePath, App.rootDir + "TechnicalSeminar/")) {
							HttpDownHelper.unZipFile(savePath, App.rootDir + "TechnicalSeminar/");
						}
						FileUtils.deleteFile(savePath);
						App.mSenimarSpeakers = GetCsvDatas.getSeminarSpeakerCSV();
					}
					// A null key would already have thrown at the equals calls above; an empty key
					// skips the version write.
					if (!TextUtils.isEmpty(key)) {
						LogUtil.i(TAG, "改变version");
						spBefore.edit().putString(key, version).commit();
					}
				}

			});
		} else {
			if (key.equals("EventVersion")) {
				getEventJson(context);
			}
		}

	}

	/**
	 * 方法：下载并解析CSV文件，下载失败或无网络时从asset中读取
	 */
	public static void downFile(final String url, final String key, final String version) {

		final Context context = App.mContext;
		// Table emptiness is checked on the caller's thread before enqueuing, so the callbacks see
		// the state from before this download.
		isAppNull = new ApplicationDBHelper(context).isTableNull();
		isCompanyAppNull = new CompanyApplicationDBHelper(context).isTableNull();
		isCatalogNull = new InterestedProductDBHelper(context).isTableNull();
		if (App.isNetworkAvail) {
			//---------------从网上取数据------------------//
			Request request = new Request.Builder().url(url).build();

			App.mOkHttpClient.newCall(request).enqueue(new okhttp3.Callback() {

				@Override
				public void onFailure(Call arg0, IOException arg1) {
					arg1.printStackTrace();
					LogUtil.e(TAG, "下载失败，从asset中读取：" + key);
					// Imports the bundled CSV only when the matching table is empty, so a failed
					// download does not replace data from an earlier successful one.
					try {
						AssetManager amr = context.getAssets();
						if (key.equals("ApplicationVersion")) {
							if(isAppNull){
							getApplicationCSV(amr.open("Application/Application.csv"), version);
							}
						} else if (key.equals("CompanyApplicationVersion")) {
							if(isCompanyAppNull){
							getApplicationIDCSV(amr.open("Application/CompanyApplication.csv"), version);
							}
						} else if (key.equals("ExhibitorCataglogproductVersion")) {
							if(isCatalogNull){
							readCSV(amr.open("Exhibitor/ExhibitionCatalogProduct.csv"), version);
							}
						}
					} catch (IOException e1) {
						e1.printStackTrace();
					}
				}

				@Override
				public void onResponse(Call arg0, okhttp3.Response arg1) throws IOException {
					// A non-2xx status closes the body and is routed through onFailure, so the
					// asset fallback applies to it too.
					if (!arg1.isSuccessful()) {
						arg1.body().close();
						onFailure(arg0, new IOException("HTTP " + arg1.code()));
						return;
					}
					LogUtil.i(TAG, "下载成功: " + key);
					// The body is held as bytes so it can be both parsed and, for the catalog key,
					// saved to SD as UTF-8 text, matching the reader's charset.
					byte[] bytes = arg1.body().bytes();
					InputStream is = new ByteArrayInputStream(bytes);
					if (key.equals("ApplicationVersion")) {
						getApplicationCSV(is, version);
					} else if (key.equals("CompanyApplicationVersion")) {
						getApplicationIDCSV(is, version);
					} else if (key.equals("ExhibitorCataglogproductVersion")) {
						FileUtils.writeFileToSD(new String(bytes, "UTF-8"), App.rootDir + "ExhibitionCatalogProduct.csv");
						readCSV(is, version);
					}
				}

			});
		} else {
			//-----net work is not open--------//
			try {
				// Mirrors the failure fallback, including the table-empty checks.
				AssetManager amr = context.getAssets();
				if (key.equals("ApplicationVersion")) {
					if(isAppNull){
					getApplicationCSV(amr.open("Application/Application.csv"), version);
					}
				} else if (key.equals("CompanyApplicationVersion")) {
					if(isCompanyAppNull){
					getApplicationIDCSV(amr.open("Application/CompanyApplication.csv"), version);
					}
				} else if (key.equals("ExhibitorCataglogproductVersion")) {
					if(isCatalogNull){
					readCSV(amr.open("Exhibitor/ExhibitionCatalogProduct.csv"), version);
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * 下载文件并解压
	 * @param zipPath 下载保存路径
	 * @param unZipPath 解压路径
	 */
	public static void downZipAndUnZip(final String zipPath, final String unZipPath,final String key) {
		HttpUtils http = new HttpUtils();
		// The version is read from mSP_UpdateInfo when the call is made and copied into
		// mSP_UpdateInfoBefore only after a successful download.
		final String version = App.mSP_UpdateInfo.getString(key, "");
		boolean isNetwork = App.isNetworkAvail;
		if(isNetwork){
			// The source URL is fixed; zipPath is only the download destination.
			http.download(
					"http://files.example/apps/2016/technicalSeminar/seminar_v2.zip",
					zipPath,
					new RequestCallBack<File>() {
						
						@Override
						public void onStart() {
						 	System.out.println("DownloadFileUtil------zip开始下载-------"+key);
						}
				                       
						@Override
						public void onSuccess(ResponseInfo<File> arg0) {
							System.out.println("DownloadFileUtil------zip下载完成-------"+key);
							// The same containment check as in downFileAndSave; the zip is removed
							// and the version is recorded whether or not it was unpacked.
							if (entriesStayInside(zipPath, unZipPath)) {
								HttpDownHelper.unZipFile(zipPath, unZipPath);
							}
							FileUtils.deleteFile(zipPath);
							SharedPreferences.Editor editor =App.mSP_UpdateInfoBefore.edit();
							editor.putString(key, version).commit();
							if(key.equals("TechnicalSeminarVersion")){
								App.mSenimarSpeakers = GetCsvDatas.getSeminarSpeakerCSV();
							}
						}
				 
						@Override
						public void onFailure(HttpException arg0, String arg1) {
							System.out.println("DownloadFileUtil----------下载失败--------------"+key);
							// Even on failure or offline, the seminar speakers are still reloaded
							// from the files already on disk.
							if(key.equals("TechnicalSeminarVersion")){
								App.mSenimarSpeakers = GetCsvDatas.getSeminarSpeakerCSV();
							}
						}
					}); 
		}else{ 
			LogUtil.i(TAG,"Seminar.zip无需下载");
			if(key.equals("TechnicalSeminarVersion")){
				App.mSenimarSpeakers = GetCsvDatas.getSeminarSpeakerCSV();
			}
		}   
	} 

	/**
	 * Resolves each entry name against the canonical target folder and accepts it only if it lands
	 * at or under that folder; e.g. base "/data/x/TechnicalSeminar" with entry "../a.csv" gives
	 * "/data/x/a.csv", which returns false. Any IOException, including an unreadable zip, also
	 * returns false, so callers skip unzipping.
	 */
	private static boolean entriesStayInside(String zipPath, String unZipPath) {
		ZipFile zip = null;
		try {
			zip = new ZipFile(zipPath);
			String base = new File(unZipPath).getCanonicalPath();
			Enumeration<? extends ZipEntry> entries = zip.entries();
			while (entries.hasMoreElements()) {
				String path = new File(base, entries.nextElement().getName()).getCanonicalPath();
				// Adding the separator stops a sibling such as "/data/x/TechnicalSeminarOld" from
				// passing the prefix test.
				if (!path.equals(base) && !path.startsWith(base + File.separator)) {
					return false;
				}
			}
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			if (zip != null) {
				try {
					zip.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 读取活动的json文件，生成活动列表及图片、网页地址
	 */
	public static void getEventJson(Context context) {
		ArrayList<String> imgUrlLists = new ArrayList<String>();
		ArrayList<String> htmlUrlLists = new ArrayList<String>();

		int currLang = SystemMethod.getCurLanguage(context);
		Gson gson = new Gson();
		if (new File(App.rootDir + "Event/events.txt").exists()) {
			mFtpEvent = gson.fromJson(FileUtils.readFromSD(App.rootDir + "Event/events.txt"), ftpEvents.class);
		} else {
			mFtpEvent = gson.fromJson(SystemMethod.readAssetFile(App.mContext, "Event/events.txt"), ftpEvents.class);
		}

		ArrayList<Events> eventLists = mFtpEvent.getEvents();

		for (Events event : eventLists) {
			if (SystemMethod.getSharedPreferences(context, "DeviceType").equals("Pad")) {
				// The image path is joined directly to the file name, while the HTML path gets a
				// "/" inserted.
				imgUrlLists.add("http://" + mFtpEvent.getImagePath() + event.getImgTabletName(currLang));
				htmlUrlLists.add("http://" + mFtpEvent.getHtmlFilePath() + "/" + event.getHtmFile_ipad());

			} else {
				imgUrlLists.add("http://" + mFtpEvent.getImagePath() + event.getImgPhoneName(currLang));
				htmlUrlLists.add("http://" + mFtpEvent.getHtmlFilePath() + "/" + event.getHtmFile_iphone());
			}
		}

		App.mEventLists = eventLists;
		App.mEventUrlLists = htmlUrlLists;
		App.mEventImgUrlLists = imgUrlLists;
	}

	/**
	 * 方法：Application CSV 存入数据库
	 */
	private static void getApplicationCSV(InputStream is, String value) {
		LogUtil.i(TAG, "getApplicationCSV");
		long startTime = System.currentTimeMillis();
		ApplicationDBHelper mAppDBHelper = new ApplicationDBHelper(App.mContext);
		mAppDBHelper.deleteAll();
		SQLiteDatabase db = mAppDBHelper.getWritableDatabase();
		db.delete("Application", null, null);
		try {
			CSVReader reader = new CSVReader(new InputStreamReader(is, "UTF8"));
			String[] line = reader.readNext();
			ContentValues cv = new ContentValues();
			if (line != null) {
				while ((line = reader.readNext()) != null) {
					ftpApplication application = new ftpApplication();
					application.parser(line);
					cv.put("IndustryID", application.IndustryID);
					cv.put("ApplicationEng", application.ApplicationEng);
					cv.put("ApplicationTC", application.ApplicationTC);
					cv.put("ApplicationSC", application.ApplicationSC);
					cv.put("SCPY", application.SCPY);
					cv.put("TCStroke", application.TCStroke);
					db.insert("Application", null, cv);
				}
			}
			// Stored under "ApplicationCatalogVersion", not under the key that downFile was called
			// with.
			App.mSP_Config.edit().putString("ApplicationCatalogVersion", value).commit();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			db.close();
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		long endTime = System.currentTimeMillis();
		LogUtil.i(TAG, "SD卡：getApplicationCSV所花费的时间为:" + (endTime - startTime) + "ms");
	}

	/**
	 * 方法：IApplication 按照公司名称的编号存入数据库
	 */
	private static void getApplicationIDCSV(InputStream is, String value) {
		LogUtil.i(TAG, "getApplicationIDCSV");
		long startTime = System.currentTimeMillis();
		CompanyApplicationDBHelper mCAppDBHelper = new CompanyApplicationDBHelper(App.mContext);
		mCAppDBHelper.deleteAll();
		SQLiteDatabase db = mCAppDBHelper.getWritableDatabase();
		// The transaction starts before the delete so that the clear and the refill commit
		// together.
		db.beginTransaction();
		db.delete("CompanyApplication", null, null);

		try {
			CSVReader reader = new CSVReader(new InputStreamReader(is, "UTF8"));
			String[] line = reader.readNext();
			ContentValues cv = new ContentValues();
			if (line != null) {
				while ((line = reader.readNext()) != null) {
					ftpApplication application = new ftpApplication();
					application.parserID(line);
					cv.put("IndustryID", application.IndustryID);
					cv.put("CompanyID", application.CompanyID);
					db.insert("CompanyApplication", null, cv);
				}
			}
			db.setTransactionSuccessful();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
			db.close();
			App.mSP_Config.edit().putString("ApplicationCatalogIdVersion", value).commit();
		}

		long endTime = System.currentTimeMillis();
		LogUtil.i(TAG, "getApplicationIDCSV所花费的时间为:" + (endTime - startTime) + "ms");
	}

	/**
	 * ExhibitorcatalogProduct
	 */
	public static void readCSV(InputStream is, String value) {
		LogUtil.i(TAG, "readCSV");
		long startTime = System.currentTimeMillis();
		SQLiteDatabase productDB = null;
		try {
			CSVReader reader = new CSVReader(new InputStreamReader(is, "UTF8"));
			// The header is read before the table is cleared, so an IOException at this point
			// leaves the old rows in place.
			String[] line = reader.readNext();
			InterestedProductDBHelper mProductDBHelper = new InterestedProductDBHelper(App.mContext);
			mProductDBHelper.delect();
			productDB = mProductDBHelper.getWritableDatabase();
			ContentValues cv = new ContentValues();
			if (line != null) {
				while ((line = reader.readNext()) != null) {
					clsIndustry iproduct = new clsIndustry();
					iproduct.parser(line);
					String childID = iproduct.mIndustryID;
					String parentID = iproduct.mIndustryIDParent;
					cv.put("IndustryID", childID);
					cv.put("IndustryIDParent", parentID);
					productDB.insert("ProductID", null, cv);
				}
			}
			App.mSP_Config.edit().putString("ExhibitorCataglogproductVersion", value).commit();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (productDB != null) {
				productDB.close();
			}
		}
		long endTime = System.currentTimeMillis();
		LogUtil.i(TAG, "readCSV:" + (endTime - startTime) + "ms");
	}

}
