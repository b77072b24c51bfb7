package com.garmenex.ChinaPlas.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.CalendarContract;
import android.provider.Settings.Secure;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.garmenex.ChinaPlas.App;
import com.garmenex.ChinaPlas.R;
import com.garmenex.ChinaPlas.database.model.CpsInformation;
import com.garmenex.ChinaPlas.database.model.LogJson;
import com.garmenex.ChinaPlas.database.model.Settings;
import com.garmenex.ChinaPlas.database.model.clsSection;
import com.garmenex.ChinaPlas.util.network.Configure;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

/**
 * Static helpers shared by the screens: preferences, language, column names, assets and files,
 * small UI jobs, the network posts and the tracking log.
 */
@SuppressLint("SimpleDateFormat")
public class SystemMethod {
	private static final String TAG = "SystemMethod";
	/** File of the plain key/value preferences. */
	private static final String SP_FILE = "Config";
	/** A missing value reads as "1", so the width keys parse as numbers before they are set. */
	private static final String SP_DEFAULT = "1";

	// ---------- preferences ----------

	public static String getSharedPreferences(Context context, String key) {
		return getSharedPreferencesSelf(context, SP_FILE, key);
	}

	public static void setSharedPreferences(Context context, String key, String value) {
		context.getSharedPreferences(SP_FILE, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}

	public static boolean getBooleanSharedPreferences(Context context, String key) {
		return context.getSharedPreferences(SP_FILE, Context.MODE_PRIVATE).getBoolean(key, false);
	}

	public static void setBooleanSharedPreferences(Context context, String key, boolean value) {
		context.getSharedPreferences(SP_FILE, Context.MODE_PRIVATE).edit().putBoolean(key, value).commit();
	}

	public static String getSharedPreferencesSelf(Context context, String file, String key) {
		return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, SP_DEFAULT);
	}

	/**
	 * True when the version stored under key is the same in both files.
	 */
	public static boolean compareUpdateVersion(Context context, SharedPreferences spBefore, SharedPreferences spNow, String key) {
		return spBefore.getString(key, "").equals(spNow.getString(key, ""));
	}

	// ---------- language ----------

	/**
	 * 0 traditional Chinese, 1 English, 2 simplified Chinese; -1 until a language is chosen.
	 */
	public static int getCurLanguage(Context context) {
		return context.getSharedPreferences("LANGUAGE_TYPE", Context.MODE_PRIVATE).getInt("CUR_LANGUAGE", -1);
	}

	/**
	 * Stores the language and sets the matching locale on the resources.
	 */
	public static void switchLanguage(Context context, int language) {
		context.getSharedPreferences("LANGUAGE_TYPE", Context.MODE_PRIVATE).edit().putInt("CUR_LANGUAGE", language).commit();
		Locale locale = language == 0 ? Locale.TRADITIONAL_CHINESE : language == 1 ? Locale.ENGLISH : Locale.SIMPLIFIED_CHINESE;
		Locale.setDefault(locale);
		for (Resources res : new Resources[] { context.getResources(), context.getApplicationContext().getResources() }) {
			Configuration config = res.getConfiguration();
			config.locale = locale;
			res.updateConfiguration(config, res.getDisplayMetrics());
		}
	}

	// ---------- column names (TW / EN / CN) ----------

	private static String column(int language, String tw, String en, String cn) {
		return language == 0 ? tw : language == 1 ? en : cn;
	}

	public static String getColumnName_CompanyName(int language) {
		return column(language, "CompanyNameTW", "CompanyNameEN", "CompanyNameCN");
	}

	public static String getColumnName_Sort(int language) {
		return column(language, "SortTW", "SortEN", "SortCN");
	}

	public static String getColumnName_Address(int language) {
		return column(language, "AddressTW", "AddressEN", "AddressCN");
	}

	public static String getColumnName_IndustryName(int language) {
		return column(language, "IndustryNameTW", "IndustryNameEN", "IndustryNameCN");
	}

	public static String getColumnName_ApplicationName(int language) {
		return column(language, "ApplicationTC", "ApplicationEng", "ApplicationSC");
	}

	/**
	 * The ORDER BY term for the sort column; SortTW (stroke count) orders as a number.
	 */
	public static String Sort(int language) {
		return column(language, "cast(SortTW as INT)", "SortEN", "SortCN");
	}

	public static String orderBySort(int language) {
		return " order by " + Sort(language);
	}

	/**
	 * Moves the leading "#" sections to the end, so the index reads 0-9, A-Z, then #.
	 */
	public static List<clsSection> ChangeIndexSEQ(List<clsSection> sections) {
		if (sections == null)
			return null;
		List<clsSection> result = new ArrayList<clsSection>();
		List<clsSection> hash = new ArrayList<clsSection>();
		for (clsSection section : sections) {
			if (result.isEmpty() && "#".equals(section.getLable()))
				hash.add(section);
			else
				result.add(section);
		}
		result.addAll(hash);
		return result;
	}

	// ---------- assets and files ----------

	private static byte[] readAll(InputStream is) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int len;
		try {
			while ((len = is.read(buf)) != -1)
				out.write(buf, 0, len);
		} finally {
			is.close();
		}
		return out.toByteArray();
	}

	private static void copy(InputStream is, String savePath) throws IOException {
		File file = new File(savePath);
		if (file.getParentFile() != null)
			file.getParentFile().mkdirs();
		OutputStream os = new FileOutputStream(file);
		try {
			os.write(readAll(is));
		} finally {
			os.close();
		}
	}

	/**
	 * The asset's text (UTF-8), or null when it can't be read.
	 */
	public static String readAssetFile(Context context, String assetPath) {
		try {
			return new String(readAll(context.getAssets().open(assetPath)), "UTF-8");
		} catch (IOException e) {
			LogUtil.e(TAG, "readAssetFile " + assetPath + ": " + e);
			return null;
		}
	}

	/**
	 * The file at path if it exists, otherwise the asset; an empty array when neither can be read.
	 */
	public static byte[] readTxt(Context context, String path, String assetPath) {
		try {
			File file = new File(path);
			return readAll(file.exists() ? new FileInputStream(file) : context.getAssets().open(assetPath));
		} catch (IOException e) {
			LogUtil.e(TAG, "readTxt " + path + ": " + e);
			return new byte[0];
		}
	}

	/**
	 * An asset as a stream, or null when it doesn't exist.
	 */
	public static InputStream getInputStream(String assetPath) {
		try {
			return App.mAssetManager.open(assetPath);
		} catch (IOException e) {
			LogUtil.e(TAG, "getInputStream " + assetPath + ": " + e);
			return null;
		}
	}

	public static void saveAssetFile(Context context, String assetPath, String savePath) {
		try {
			copy(context.getAssets().open(assetPath), savePath);
		} catch (IOException e) {
			LogUtil.e(TAG, "saveAssetFile " + assetPath + ": " + e);
		}
	}

	/**
	 * Copies a bundled main-screen image to ImgContent/ under the app's folder, where the main
	 * screen reads its downloaded images.
	 */
	public static void saveAssetImg(Context context, String assetPath, String imgType) {
		String name = assetPath.substring(assetPath.lastIndexOf("/") + 1);
		saveAssetFile(context, assetPath, App.rootDir + "ImgContent/" + name);
	}

	public static Bitmap getAssetBitmap(String assetPath) {
		InputStream is = getInputStream(assetPath);
		if (is == null)
			return null;
		try {
			return BitmapFactory.decodeStream(is);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
			}
		}
	}

	/**
	 * The names in an asset folder; empty when there are none.
	 */
	public static List<String> getFileNames(String assetDir) {
		try {
			return new ArrayList<String>(Arrays.asList(App.mAssetManager.list(assetDir)));
		} catch (IOException e) {
			return new ArrayList<String>();
		}
	}

	public static void recycleBitmap(Bitmap bitmap) {
		if (bitmap != null && !bitmap.isRecycled())
			bitmap.recycle();
	}

	// ---------- strings and time ----------

	/** The text before the first ch, or all of it. */
	public static String subStringFront(String str, char ch) {
		int index = str.indexOf(ch);
		return index < 0 ? str : str.substring(0, index);
	}

	/** The text after the last ch, or all of it. */
	public static String subStringLast(String str, char ch) {
		return str.substring(str.lastIndexOf(ch) + 1);
	}

	/**
	 * Logs msg with the milliseconds since startTime and returns them.
	 */
	public static long getDuringTime(String tag, String msg, long startTime) {
		long during = System.currentTimeMillis() - startTime;
		LogUtil.i(tag, msg + during + "ms");
		return during;
	}

	// ---------- UI ----------

	public static void setUnderLine(TextView tv) {
		tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		tv.getPaint().setAntiAlias(true);
	}

	public static void callPhoneIntent(Context context, String phone) {
		context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
	}

	public static void sendEmailIntent(Context context, String email) {
		context.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email)));
	}

	public static void hideSoftInput(Context context) {
		View view = ((Activity) context).getWindow().peekDecorView();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	public static void closeSoftKeyboard(Context context) {
		hideSoftInput(context);
	}

	/**
	 * Tablets ("Pad") fade between screens; call right after startActivity or finish.
	 */
	public static void setTabletTransition(Context context, String deviceType) {
		if ("Pad".equals(deviceType))
			((Activity) context).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
	}

	// ---------- network ----------

	/**
	 * 0 Wi-Fi or another unmetered link, 1 mobile data, -1 no network.
	 */
	public static int getNetworkType() {
		ConnectivityManager cm = (ConnectivityManager) App.mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		if (ni == null || !ni.isConnected())
			return -1;
		return ni.getType() == ConnectivityManager.TYPE_MOBILE ? 1 : 0;
	}

	public static void downImgVolley(Context context, String url, String imgPath, String imgType, String time) {
		DownloadFileUtil.downImgVolley(context, url, imgPath, imgType, time);
	}

	public static void getNotificationFile(AsyncHttpResponseHandler responseHandler) {
		App.client.get(Configure.NOTIFICATION_URL, hold(responseHandler));
	}

	private static final LinkedList<AsyncHttpResponseHandler> answering = new LinkedList<AsyncHttpResponseHandler>();

	/**
	 * async-http answers through a weak reference to the handler, so the caller's handler could be collected before
	 * its answer arrives: the latest few are held here.
	 */
	private static AsyncHttpResponseHandler hold(AsyncHttpResponseHandler responseHandler) {
		answering.addFirst(responseHandler);
		if (answering.size() > 4) {
			answering.removeLast();
		}
		return responseHandler;
	}

	/**
	 * Opens the member page before the sign-in post; lang fills the "###" of the link.
	 */
	public static void loginFormPrelink(String lang, AsyncHttpResponseHandler responseHandler) {
		RequestParams rp = new RequestParams();
		rp.put("hd_LoginType", "2");
		App.client.post(Configure.BASE_URL + Configure.LoginPreLink.replace("###", lang), rp, hold(responseHandler));
	}

	/**
	 * Sends the favourites added and removed since the last sync ("###"-joined ids); the reply's
	 * label elements hold the merged list as "id,time|id,time".
	 */
	public static void postFavouriteData(String vmid, String txtLogUpdate, String txtLogDelete, AsyncHttpResponseHandler responseHandler) {
		RequestParams rp = new RequestParams();
		rp.put("txtMID", vmid);
		rp.put("txtLogUpdate", txtLogUpdate);
		rp.put("txtLogDelete", txtLogDelete);
		rp.put("txtLUDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		// the fixed action value that goes with the CartSync link
		rp.put("hidAct", "6872");
		App.client.post(Configure.syncMyExhibitor, rp, hold(responseHandler));
	}

	// ---------- tracking ----------

	public static void trackViewLog(Context context, int actionID, String type, String subType, String location, String companyID) {
		postTrack(context, actionID, type, subType, location, companyID, null);
	}

	public static void trackLogJson(Context context, int actionID, String type, String subType, String location) {
		postTrack(context, actionID, type, subType, location, null, null);
	}

	public static void trackPushLog(Context context, int actionID, String type, String subType, String location, String dateTime) {
		postTrack(context, actionID, type, subType, location, null, dateTime);
	}

	/**
	 * Posts one tracking record, as a JSON array in the form field JsonStr, to the tracking
	 * endpoint. The action group is the hundreds of the action id; times are yyyyMMddHHmmss.
	 */
	private static void postTrack(Context context, int actionID, String type, String subType, String location, String companyID,
			String dateTime) {
		LogJson log = new LogJson();
		log.ActionID = actionID;
		log.ActionGroup = actionID / 100;
		log.Type = type;
		log.SubType = subType;
		log.Location = location;
		log.CreateDate = dateTime != null ? dateTime : new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
		log.LangID = getCurLanguage(context);
		log.DeviceID = Secure.getString(context.getContentResolver(), Secure.ANDROID_ID);
		log.VisitorID = context.getSharedPreferences("Login", Context.MODE_PRIVATE).getString("vmid", "");
		log.PreregID = context.getSharedPreferences(SP_FILE, Context.MODE_PRIVATE).getString("PreregID", "");
		log.Platform = "Android";
		JsonObject json = new Gson().toJsonTree(log).getAsJsonObject();
		if (companyID != null)
			json.addProperty("CompanyID", companyID);
		RequestParams rp = new RequestParams();
		rp.put("JsonStr", "[" + json + "]");
		LogUtil.i(TAG, "track " + json);
		App.client.post(Settings.logJson, rp, new AsyncHttpResponseHandler());
	}

	// ---------- the fair's dates ----------

	/**
	 * "yyyy-MM-dd HH:mm" or "yyyy-MM-dd"; null when empty or neither.
	 */
	private static Date parseDate(String text) {
		if (text == null)
			return null;
		for (String pattern : new String[] { "yyyy-MM-dd HH:mm", "yyyy-MM-dd" }) {
			try {
				return new SimpleDateFormat(pattern).parse(text.trim());
			} catch (ParseException e) {
			}
		}
		return null;
	}

	private static boolean isPast(String date) {
		Date d = parseDate(date);
		return d != null && !new Date().before(d);
	}

	/** True once the information file's showClosedDate has come. */
	public static boolean showClose(CpsInformation info) {
		return info != null && isPast(info.showClosedDate);
	}

	/** True once the information file's registration (pre-registration end) date has come. */
	public static boolean PreRegClose(CpsInformation info) {
		return info != null && isPast(info.getRegistration());
	}

	/**
	 * Offers the fair (the information file's date, lasting its days) to the calendar app.
	 */
	public static void addToCalendar(Context context) {
		CpsInformation info = new Gson().fromJson(new String(readTxt(context, App.rootDir + "Information.txt", "information.txt")),
				CpsInformation.class);
		Date begin = info == null ? null : parseDate(info.getDate());
		if (begin == null)
			return;
		int days = 1;
		try {
			days = Integer.parseInt(info.getDays().trim());
		} catch (Exception e) {
		}
		Intent intent = new Intent(Intent.ACTION_INSERT, CalendarContract.Events.CONTENT_URI)
				.putExtra(CalendarContract.Events.TITLE, context.getString(R.string.app_name))
				.putExtra(CalendarContract.EXTRA_EVENT_ALL_DAY, true)
				.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, begin.getTime())
				.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, begin.getTime() + days * 24L * 3600 * 1000);
		context.startActivity(intent);
	}
}
