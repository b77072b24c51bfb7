/*
 * Holds app-wide settings and static helpers: server path fragments, the external-storage folder,
 * language codes and preferences, plus routines for files, zips, dates, and syncing notes and
 * favourites with the server. Every preference read or write goes through the default
 * SharedPreferences of CPS16Application.context, so that context must be set before any of these
 * methods runs. File helpers build paths from the external storage root plus AppFolder. Syncing
 * notes is one asynchronous chain: updateComment splits the stored notes and starts updateLoop,
 * which uploads each note; deleteLoop then removes blank ones, and syncComment pulls the server
 * copy back into the same preference keys.
 */
package com.garmenex.ChinaPlas.database.model;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Toast;

import com.garmenex.ChinaPlas.CPS16Application;
import com.garmenex.ChinaPlas.activity.MainActivity;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class Settings {

	public static boolean debugging = true;
	/**
	 * Preference key for the chosen language code. changeLanguage writes it and getCurrentLanguage
	 * reads it, while forceToChangeLocale reads the same literal text directly, so renaming it
	 * means changing both spellings.
	 */
	private static final String CUR_LANGUAGE = "CUR_LANGUAGE";
	/**
	 * Language codes stored under CUR_LANGUAGE. setEventData adds its per-language lists to
	 * CPS16Application.event in this same order, so index ENG is the English list, TC the
	 * traditional Chinese list and SC the simplified Chinese list.
	 */
	public static int ENG = 0, TC = 1, SC = 2;
	public static double mapLat = 31.211, mapLong = 121.565246;
	public static CharSequence[] countryArray, provinceArray;
	public static ArrayList<String> countryName, provinceName;

	/**
	 * Folder relative to the external storage root. It starts and ends with a slash, so the file
	 * helpers can write Environment.getExternalStorageDirectory() + AppFolder + name without
	 * adding a separator.
	 */
	public static String AppFolder = "/Organizer_ChinaPlas_2015/";


	/**
	 * Same folder name, written as a file URI under a fixed mount path instead of the path
	 * Environment reports at run time.
	 */
	public static String SD_AppFolder = "file:///mnt/sdcard/Organizer_ChinaPlas_2015/";


	public static String GCMServer = "http://203.0.113.10:80/ChinaPlas/pn/register.php";
	public static String GCM_SENDER_ID = "YOUR_GCM_SENDER_ID";

	
	/**
	 * The android_asset file URI prefix makes a WebView load this page from the APK's assets
	 * folder rather than from storage or the network.
	 */
	public static String googleMapPath = "file:///android_asset/google_map_v3/map.html";
	/**
	 * Host prefix that getAbsoluteUrl puts in front of the relative paths below. Each of those
	 * paths starts with a slash, so joining them needs no separator.
	 */
	public static String base_url = "http://www.expo-online.example";
	public static String APPS_2015 = "/apps/2015";
	public static String CPS15_MOBILE_HOME = "/CPS15/Mobile/Home";
	public static String CPS15_MEMBERSHIP = "/CPS15/Membership";
	public static String CPS15_INFO = "/CPS15/info";
	
	/**
	 * Suffix inserted before the file extension of each path from checkVersionLink to seminarLink.
	 * Those strings are built once, when the class is initialised, so assigning EDTION later
	 * leaves them unchanged.
	 */
	public static String EDTION = "";

	public static String checkVersionLink = APPS_2015 + "/version"+EDTION+".txt";
	public static String notificationLink = APPS_2015 + "/notification/pushNotification"+EDTION+".txt";
	public static String downloadNews = APPS_2015 + "/news/content"+EDTION+".txt";
	public static String downloadEvents = APPS_2015 + "/event/event_content"+EDTION+".txt";
	public static String downloadAdvertisementM = APPS_2015 + "/advertisement/advertisement"+EDTION+".txt";
	public static String downloadM6AdvertisementContent = APPS_2015 + "/advertisement/m6content"+EDTION+".txt";
	public static String downloadDisplayStrings = APPS_2015 + "/display/displaystring"+EDTION+".csv";
	public static String downloadAppContent = APPS_2015 + "/display/appcontent" +EDTION + ".csv";
	public static String downloadHotelInfo = APPS_2015 + "/travelInfo/hrHotelInfo" +EDTION + ".csv";
	public static String downloadAgentInfo = APPS_2015 + "/travelInfo/agentInfo" +EDTION + ".csv";
	public static String downloadHotelDetailInfo = APPS_2015 + "/travelInfo/hrHotelDetail" +EDTION + ".csv";

	/**
	 * Unlike the paths above, these three already include base_url, so they must not be passed
	 * through getAbsoluteUrl again.
	 */
	public static String exhibitorLink = base_url + APPS_2015 + "/exhibitor/exhibitor" +EDTION + ".zip";
	public static String floorPlanLink = base_url + APPS_2015 + "/floorplan/FloorPlan" +EDTION + ".zip";
	public static String seminarLink = base_url + APPS_2015 + "/technicalSeminar/seminar" +EDTION + ".zip";
	public static String logJson = "http://eform.organizer.example/organizerApi/CpsApp/CPSAddTrackingJson";

	public static String regFormLink = CPS15_MOBILE_HOME + "/###/QuickPreReg.aspxAAAAA";
	public static String eNewsLink = CPS15_MOBILE_HOME + "/###/SubscribeEnews.aspxAAAAA";
	public static String endorsedLink = CPS15_MOBILE_HOME + "/###/TravelInfoDetails.aspx?Tra=321";
	public static String loginPreLink = CPS15_MEMBERSHIP + "/###/MyExhibitor.aspx?istest=321";
	public static String loginLink = CPS15_MEMBERSHIP + "/###/MyExhibitor.aspx?istest=321";
	public static String faqLink = CPS15_MOBILE_HOME + "/###/FAQ.aspx ";

	/**
	 * Folder prefixes that end in a slash, so an image file name is appended directly.
	 */
	public static String downloadEventImg = APPS_2015 + "/event/img/";
	public static String downloadSpeakerImg = APPS_2015 + "/technicalSeminar/speakerImage/";
	public static String downloadInfoImg = APPS_2015 + "/image/";

	/**
	 * Sync endpoints relative to base_url, each carrying a fixed query string.
	 */
	public static String checkFavouriteLink = CPS15_INFO + "/CartSync.aspx?vf=581";
	public static String commentSyncDelete = CPS15_INFO + "/CommentSyncDelete.aspx?vf=365";
	public static String commentSyncUpdate = CPS15_INFO + "/CommentSyncUpdate.aspx?vf=207";
	public static String commentSyncCurrentGet = CPS15_INFO + "/CommentSyncCurrentGet.aspx?vf=601";

	/**
	 * Menu item keys, one array per language. All three hold the same keys in the same order, so
	 * position i names the same item in each array.
	 */
	public static String[] menuListDataTC = { "PreRegForm", "SaturdayPromotion", "ExhibitorList", "MyExhibitor",
			"GeneralInformation", "FloorPlan", "Transportation", "TravelInfo", "Events", "News",
			"ContactUs", "Subscribe", "AgendaNew", "Settings", "Exhibits", "Target", "Related",
			"SpaceApplication", "FAQ" };
	public static String[] menuListDataSC = { "PreRegForm", "SaturdayPromotion", "ExhibitorList", "MyExhibitor",
			"GeneralInformation", "FloorPlan", "Transportation", "TravelInfo", "Events", "News",
			"ContactUs", "Subscribe", "AgendaNew", "Settings", "Exhibits", "Target", "Related",
			"SpaceApplication", "FAQ" };
	public static String[] menuListDataEng = { "PreRegForm", "SaturdayPromotion", "ExhibitorList", "MyExhibitor",
			"GeneralInformation", "FloorPlan", "Transportation", "TravelInfo", "Events", "News",
			"ContactUs", "Subscribe", "AgendaNew", "Settings", "Exhibits", "Target", "Related",
			"SpaceApplication", "FAQ" };

	/**
	 * Returns whether the device counts as large, measuring only once. The first call runs
	 * detectScreenSizeRealy and stores 1 (large) or 0 (small) under sizeMode. Later calls, even
	 * after a restart, return the stored answer without measuring again.
	 */
	public static boolean detectScreenSize() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(CPS16Application.context);
		int sizeMode = prefs.getInt("sizeMode", -1);
		boolean bm = false;

		// -1 is the default returned when sizeMode has never been saved, so it marks the first
		// run.
		if (sizeMode == -1) {
			bm = detectScreenSizeRealy();
			if (bm)
				prefs.edit().putInt("sizeMode", 1).commit();
			else
				prefs.edit().putInt("sizeMode", 0).commit();
		} else {
			if (sizeMode == 1)
				bm = true;
			else
				bm = false;
		}
		return bm;
	}

	/**
	 * Decides large versus small. A configuration in the XLARGE size bucket is large outright.
	 * Otherwise the physical diagonal is computed from pixels and dots per inch, and 6 inches or
	 * more counts as large.
	 */
	public static boolean detectScreenSizeRealy() {
		boolean sizeModel = true; // false is small , true is large
		if ((CPS16Application.context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
			sizeModel = true;
		} else {
			try {
				DisplayMetrics dm = CPS16Application.context.getResources().getDisplayMetrics();
				// Width and height in inches. A 1080×1920 screen at 440 dpi both ways gives about
				// 2.45 and 4.36, a diagonal near 5.0, so it is reported small.
				float x = dm.widthPixels / dm.xdpi;
				float y = dm.heightPixels / dm.ydpi;
				// diagonal in inches
				if (Math.sqrt(Math.pow(x, 2) + Math.pow(y, 2)) >= 6.0) {
					sizeModel = true;
				} else {
					sizeModel = false;
				}
			} catch (Throwable t) {
				Log.e("Error-Settings", "Failed to detect screen size");
				sizeModel = false;
			}
		}
		return sizeModel;
	}

	/**
	 * Plain concatenation with no slash handling, so relativeUrl must begin with a slash, as each
	 * relative path constant here does. A null argument yields the text null appended.
	 */
	public static String getAbsoluteUrl(String relativeUrl) {
		return Settings.base_url + relativeUrl;
	}

	/**
	 * matches() needs the whole string to fit, and the star allows zero digits. So "2015" returns
	 * true; "12a", "-5" and "1.5" return false; and a string with no characters returns true. A
	 * null argument throws.
	 */
	public static boolean isNumeric(String str) {
		Pattern pattern = Pattern.compile("[0-9]*");
		Matcher isNum = pattern.matcher(str);
		return isNum.matches();
	}

	/**
	 * Looks only at the active network. It reports true only when that network's type is Wi-Fi or
	 * mobile and it is connected or still connecting. Any other type, such as Ethernet, or no
	 * active network at all, gives false.
	 */
	public static boolean checkNetworkConnectivity() {
		boolean haveConnectedWifi = false;
		boolean haveConnectedMobile = false;

		ConnectivityManager cm = (ConnectivityManager) CPS16Application.context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null) {
			if (netInfo.getType() == ConnectivityManager.TYPE_WIFI)
				if (netInfo.isConnectedOrConnecting())
					haveConnectedWifi = true;
			if (netInfo.getType() == ConnectivityManager.TYPE_MOBILE)
				if (netInfo.isConnectedOrConnecting())
					haveConnectedMobile = true;
		}
		return haveConnectedWifi || haveConnectedMobile;
	}

	/**
	 * Switches the locale for the process default and for this context's resources, then stores
	 * languageCode so forceToChangeLocale can reapply it.
	 */
	public static void changeLanguage(Context context, Locale locale, int languageCode) {
		Locale.setDefault(locale);
		// The new Configuration sets only the locale field before it is handed to
		// updateConfiguration.
		Configuration config = new Configuration();
		config.locale = locale;
		context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
		saveValue(Settings.CUR_LANGUAGE, languageCode);
	}

	/**
	 * Defaults to 0 (ENG) when nothing has been saved.
	 */
	public static int getCurrentLanguage() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(CPS16Application.context);
		return prefs.getInt(Settings.CUR_LANGUAGE, 0);
	}

	/**
	 * These getters return the given fallback when the key is absent. A key saved with a different
	 * type makes SharedPreferences throw ClassCastException.
	 */
	public static String getStringValue(String key, String value) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(CPS16Application.context);
		return prefs.getString(key, value);
	}

	public static int getIntValue(String key, int value) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(CPS16Application.context);
		return prefs.getInt(key, value);
	}

	public static boolean getBoolValue(String key, boolean value) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(CPS16Application.context);
		return prefs.getBoolean(key, value);
	}

	/**
	 * commit() writes to disk on the calling thread before returning; its boolean result is
	 * ignored here.
	 */
	public static void saveValue(String key, String value) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(CPS16Application.context);
		prefs.edit().putString(key, value).commit();
	}
	
	public static void saveValue(String key, int value) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(CPS16Application.context);
		prefs.edit().putInt(key, value).commit();
	}
	
	public static String getVmid(){
		return PreferenceManager.getDefaultSharedPreferences(CPS16Application.context).getString("vmid", "");
	}

	public static void saveValue(String key, boolean value) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(CPS16Application.context);
		prefs.edit().putBoolean(key, value).commit();
	}

	/**
	 * Reapplies the stored language: 0 gives English, 1 gives traditional Chinese, and anything
	 * else gives simplified Chinese, including the -1 used when nothing is stored. Each branch
	 * goes through changeLanguage, so the chosen code is written back. After a first run with
	 * nothing stored, CUR_LANGUAGE holds 2, even though getCurrentLanguage would have reported 0
	 * before.
	 */
	public static void forceToChangeLocale(Context context) {

		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(CPS16Application.context);
		int languageCode = pref.getInt("CUR_LANGUAGE", -1);
		if (languageCode == 0) // english
		{
			Settings.changeLanguage(context, Locale.ENGLISH, 0);

		} else if (languageCode == 1) // TC
		{
			Settings.changeLanguage(context, Locale.TRADITIONAL_CHINESE, 1);

		} else {
			Settings.changeLanguage(context, Locale.SIMPLIFIED_CHINESE, 2);

		}
	}

	/**
	 * True when a file exists at storage root + AppFolder + folderName + "/" + imageName. This is
	 * the same layout saveFile writes.
	 */
	public static boolean checkFile(String imageName, String folderName) {
		String path = Environment.getExternalStorageDirectory() + Settings.AppFolder + folderName + "/" + imageName;
		File file = new File(path);
		return file.exists();
	}

	/**
	 * Resolves the name directly under AppFolder. File.delete removes only a file or an empty
	 * directory, so a directory with content stays, and the result is not reported.
	 */
	public static void deleteFolder(String imageName) {
		String path = Environment.getExternalStorageDirectory() + Settings.AppFolder + imageName;
		File file = new File(path);
		file.delete();
	}

	/**
	 * Writes data to AppFolder/folderName/imageName. It first creates the folder and a .nomedia
	 * marker and replaces any existing file. An IOException is logged, and the caller gets no
	 * return value.
	 */
	public static void saveFile(String imageName, String folderName, byte[] data) {

		String path = Environment.getExternalStorageDirectory() + Settings.AppFolder + folderName;
		File file = new File(path);
		if (!file.exists()) {
			file.mkdirs();
		}

		// An empty .nomedia file tells the Android media scanner not to index this folder, so
		// saved images stay out of the gallery.
		String nomediaFilePath = Environment.getExternalStorageDirectory() + Settings.AppFolder + folderName
				+ "/.nomedia";
		File nomediaFile = new File(nomediaFilePath);
		if (!nomediaFile.exists()) {
			try {
				nomediaFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}

		File photo = new File(Environment.getExternalStorageDirectory() + Settings.AppFolder + folderName + "/",
				imageName);
		if (photo.exists()) {
			photo.delete();
		}
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(photo.getPath());
			fos.write(data);
			fos.close();
		} catch (IOException e) {
			Log.e("Error", "Exception in photoCallback", e);
		} finally {
			// Covers the case where write throws before the explicit close. After a normal close,
			// the second close has no further effect.
			closeQuietly(fos);
		}
	}

	/**
	 * Copies an asset into AppFolder + outputpath, but only when the target file does not already
	 * exist, so a newer asset never replaces an earlier copy. Returns false only when an
	 * IOException occurs, such as a missing asset. An existing target still counts as success.
	 */
	public static boolean extrackDataToExternalfromAssets(Activity activity, String filename, String outputpath) {
		InputStream input = null;
		OutputStream output = null;
		boolean isSuccess = true;
		try {
			input = activity.getAssets().open(filename);
			File file = new File(Environment.getExternalStorageDirectory() + Settings.AppFolder + outputpath);
			if (!file.exists()) {
				file.mkdirs();
			}

			// Here .nomedia is made with mkdirs, so it becomes a directory rather than the empty
			// file saveFile creates.
			File nomediaFile = new File(Environment.getExternalStorageDirectory() + Settings.AppFolder + outputpath
					+ "/.nomedia");
			if (!nomediaFile.exists()) {
				nomediaFile.mkdirs();
			}

			// outputpath and filename are joined with no separator, so outputpath must end with a
			// slash. "db/" and "data.db" give AppFolder/db/data.db, while "db" would give
			// AppFolder/dbdata.db beside the folder.
			File file1 = new File(Environment.getExternalStorageDirectory() + Settings.AppFolder + outputpath
					+ filename);
			// copy only when the target is not there yet
			if (!file1.exists()) {
				output = new FileOutputStream(file1);
				copyFile(input, output);
				output.flush();
				output.close();
			}
			input.close();
		} catch (IOException e) {
			Log.e("tag", "Failed to copy asset file: " + filename, e);
			isSuccess = false;
		} finally {
			closeQuietly(output);
			closeQuietly(input);
		}
		return isSuccess;
	}

	/**
	 * Closes a stream if one was opened, logging instead of throwing, so a cleanup failure cannot
	 * replace an exception that is already propagating.
	 */
	private static void closeQuietly(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
				Log.e("Error-Settings", "Failed to close stream", e);
			}
		}
	}

	/**
	 * Copies in 1 KB chunks until read returns -1. It neither flushes nor closes, leaving both
	 * streams to the caller.
	 */
	private static void copyFile(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[1024];
		int read;
		while ((read = in.read(buffer)) != -1) {
			out.write(buffer, 0, read);
		}

	}

	/**
	 * True only while the current moment lies strictly between the two dates, both given in
	 * dd/MM/yyyy form. A date that cannot be parsed makes it return false.
	 */
	@SuppressLint("SimpleDateFormat")
	public static boolean detectDateRange(String startDateStirng, String endDateString) {

		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
		try {
			Date startDate = sdf.parse(startDateStirng);
			Date endDate = sdf.parse(endDateString);
			Date today = new Date(); // current time

			// Each parsed date is 00:00 of that day in the default time zone, and both comparisons
			// are strict. So the range starts just after the start day begins and ends at the
			// first moment of the end day: with end day D, any time on D returns false.
			if (today.after(startDate) && today.before(endDate)) {
				return true;
			} else {
				return false;
			}

		} catch (ParseException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Extracts each file entry of the zip into destinationPath, overwriting files already there.
	 * It returns nothing. The first exception is logged and stops the remaining entries, leaving
	 * the earlier ones in place.
	 */
	public static void unzip(String zipFilePath, String destinationPath) {
		ZipFile zipFile = null;
		try {
			zipFile = new ZipFile(zipFilePath);
			for (Enumeration<?> enumeration = zipFile.entries(); enumeration.hasMoreElements();) {
				ZipEntry zipEntry = (ZipEntry) enumeration.nextElement();
				// File(parent, child) joins the entry name onto the destination, so a name such as
				// ../x would point one level above it. The check below compares canonical paths to
				// catch that.
				File destinationFilePath = new File(destinationPath, zipEntry.getName());

				// skip entries that would end up outside the destination folder
				if (!destinationFilePath.getCanonicalPath().startsWith(
						new File(destinationPath).getCanonicalPath() + File.separator)) {
					continue;
				}

				// Directory entries produce nothing themselves; folders are created from each
				// file's parent path instead.
				if (!zipEntry.isDirectory()) {
					if (!destinationFilePath.exists()) {
						destinationFilePath.getParentFile().mkdirs();
						destinationFilePath.createNewFile();
					}

					System.out.println(destinationFilePath.getAbsolutePath());
					// Each entry's stream is closed in the finally below, whether the copy
					// succeeds or not.
					InputStream inputStream = zipFile.getInputStream(zipEntry);
					OutputStream outputStream = null;
					try {
						outputStream = new FileOutputStream(destinationFilePath);

						byte[] buf = new byte[4096];
						int len;
						while ((len = inputStream.read(buf)) != -1)
							outputStream.write(buf, 0, len);

						outputStream.close();
					} finally {
						closeQuietly(outputStream);
						closeQuietly(inputStream);
					}

				}
			}

		} catch (Exception e) {
			Log.e("Error-Settings", "Failed to unzip " + zipFilePath, e);
		} finally {
			// The zip file is closed even when extraction fails part way.
			if (zipFile != null) {
				try {
					zipFile.close();
				} catch (IOException e) {
					Log.e("Error-Settings", "Failed to close zip file", e);
				}
			}
		}
	}

	/**
	 * Uploads stored notes one at a time, asynchronously: the request for index currentData
	 * starts, and only its success handler recurses with currentData + 1. With three notes the
	 * order is update 0, 1, 2, then deleteLoop from index 0. A failed request or any reply other
	 * than 1 dismisses pb, shows a toast and ends the chain, so later notes are not sent and no
	 * sync follows.
	 */
	public static void updateLoop(final Activity activity, final int totalData,
			final int currentData, final String vmid, final String[] token,
			final String[] tokenData, final String[] tokenDataTime,
			final ProgressDialog pb, final int textType) {

		// token, tokenData and tokenDataTime are parallel: index i in each describes the same
		// note. All three must have at least totalData entries.
		if (currentData < totalData) {
			Helper.postUpdateCommentData(vmid, token[currentData],
					tokenData[currentData], tokenDataTime[currentData],
					new AsyncHttpResponseHandler() {

						@Override
						public void onFailure(int statusCode,
								Header[] headers, byte[] responseBody,
								Throwable error) {
							super.onFailure(statusCode, headers, responseBody,
									error);
							pb.dismiss();
							Toast.makeText(
									activity,
									CPS16Application
											.getDisplayString(CPS16Application.DisplayStringEnum.connection_failed),
									Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onSuccess(int statusCode,
								Header[] headers, byte[] responseBody) {
							super.onSuccess(statusCode, headers, responseBody);
							String result = "";
							try {
								result = findCurrentData(new String(
										responseBody, "UTF-8"));
								// The server's answer is read from the KVal label by
								// findCurrentData, and only the text 1 counts as accepted.
								if (result.equals("1")) {
									int data = currentData + 1;
									updateLoop(activity, totalData, data, vmid, token, tokenData,
											tokenDataTime, pb, textType);
								} else {
									Toast.makeText(
											activity,
											CPS16Application
													.getDisplayString(CPS16Application.DisplayStringEnum.connection_failed),
											Toast.LENGTH_SHORT).show();
									pb.dismiss();
								}
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
						}
					});
		} else {
			// for delete data
			deleteLoop(activity, token.length, 0, vmid, token,
					tokenData, tokenDataTime, pb, textType);
		}
	}

	/**
	 * Second pass over the same notes. Any note whose text is empty or equals the marker string is
	 * deleted on the server; the others are skipped. Skips recurse immediately on the calling
	 * thread, deletions continue from the success handler, and reaching totalData hands over to
	 * syncComment. A failure or a non-1 reply ends the chain as in updateLoop.
	 */
	public static void deleteLoop(final Activity activity, final int totalData,
			final int currentData, final String vmid, final String[] token,
			final String[] tokenData, final String[] tokenDataTime,
			final ProgressDialog pb, final int textType) {

		// Example: tokenData ["a", "", "b"] skips 0 and deletes 1. After that reply it skips 2 and
		// calls syncComment.
		if (currentData < totalData
				&& !tokenData[currentData].equals("")
				&& !tokenData[currentData]
						.equals("space_Chinaplas_2014_dummyTag_1304")) {
			// note still has text, move on to the next one
			deleteLoop(activity, totalData, currentData + 1, vmid, token,
					tokenData, tokenDataTime, pb, textType);
		} else if (currentData < totalData
				&& (tokenData[currentData].equals("")
						|| tokenData[currentData]
								.equals("space_Chinaplas_2014_dummyTag_1304"))) {
			// for delete
			Helper.postDeleteCommentData(vmid, token[currentData], "",
					tokenDataTime[currentData],
					new AsyncHttpResponseHandler() {

						@Override
						public void onFailure(int statusCode,
								Header[] headers, byte[] responseBody,
								Throwable error) {
							super.onFailure(statusCode, headers,
									responseBody, error);
							pb.dismiss();
							Toast.makeText(
									activity,
									CPS16Application
											.getDisplayString(CPS16Application.DisplayStringEnum.connection_failed),
									Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onSuccess(int statusCode,
								Header[] headers, byte[] responseBody) {
							super.onSuccess(statusCode, headers,
									responseBody);
							String result = "";
							try {

								result = findCurrentData(new String(
										responseBody, "UTF-8"));
								if (result.equals("1")) {
									int data = currentData + 1;
									deleteLoop(activity, totalData, data,
											vmid, token,
											tokenData, tokenDataTime, pb,
											textType);
								} else {
									Toast.makeText(
											activity,
											CPS16Application
													.getDisplayString(CPS16Application.DisplayStringEnum.connection_failed),
											Toast.LENGTH_SHORT).show();
									pb.dismiss();
								}
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
						}
					});

		} else {
			syncComment(activity, vmid, pb, textType);
		}
	}

	/**
	 * Fetches the server's current notes and rebuilds the notesID, notesData and notesDataTime
	 * preferences from them. It then shows a message chosen by textType and returns to
	 * MainActivity.
	 */
	public static void syncComment(final Activity activity, String vmid,
			final ProgressDialog pb, final int textType) {
		Helper.postCurrentData(vmid, new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
				pb.dismiss();
				Toast.makeText(
						activity,
						CPS16Application
								.getDisplayString(CPS16Application.DisplayStringEnum.connection_failed),
						Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				String result = "";
				try {
					// The dialog is dismissed as soon as any reply arrives, before parsing.
					pb.dismiss();
					result = findCurrentData(new String(responseBody, "UTF-8"));
					// Records are split on #|# and fields on #,#, with the pipe escaped because
					// split takes a regular expression. So 5#,#hi#,#t1#|#6#,#yo#,#t2 becomes
					// notesID 5###6, notesData hi###yo and notesDataTime t1###t2, the same ###
					// layout that updateComment splits.
					String[] resultToken = result.split("#\\|#");
					String notesID = "";
					String notesData = "";
					String notesTime = "";
					for (int i = 0; i < resultToken.length; i++) {
						String[] data = resultToken[i].split("#,#");

						// Records with fewer than three fields add nothing, and fields past the
						// third are ignored.
						if (data.length > 2) {
							notesID = notesID
									+ ((i == 0) ? "" : "###") + data[0];
							notesData = notesData + ((i == 0) ? "" : "###")
									+ data[1];
							notesTime = notesTime + ((i == 0) ? "" : "###")
									+ data[2];
						}
					}
					PreferenceManager.getDefaultSharedPreferences(CPS16Application.context)
							.edit().putString("notesID", notesID).commit();
					PreferenceManager.getDefaultSharedPreferences(CPS16Application.context)
							.edit().putString("notesData", notesData).commit();
					PreferenceManager.getDefaultSharedPreferences(CPS16Application.context)
							.edit().putString("notesDataTime", notesTime)
							.commit();

					// textType 0 shows the success text and 1 shows the updated-list text. 2, or
					// any other value, shows no toast.
					if (textType == 0) {

						Toast.makeText(
								activity,
								CPS16Application
										.getDisplayString(CPS16Application.DisplayStringEnum.success),
								Toast.LENGTH_SHORT).show();
					} else if (textType == 1) {
						Toast.makeText(
								activity,
								CPS16Application
										.getDisplayString(CPS16Application.DisplayStringEnum.updated_exb_list),
								Toast.LENGTH_SHORT).show();

					}

					// Every textType except 2 restarts MainActivity. FLAG_ACTIVITY_CLEAR_TOP
					// removes the activities above an existing MainActivity in the task.
					if (textType != 2) {
						Intent intent = new Intent(activity, MainActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						activity.startActivity(intent);
					}

				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		});
	}

	// returns the text of the <label id="KVal"> element, or "" if there is none
	public static String findCurrentData(String result) {
		String link = "";
		Elements es = Jsoup.parse(result).getElementsByTag("label");
		for (Element e : es) {
			// attr returns an empty string when id is missing, so only a label whose id is exactly
			// KVal matches, and the first such label wins.
			if (e.attr("id").equals("KVal")) {
				link = e.text();
				break;
			}
		}
		return link;
	}

	/**
	 * Entry point of the note sync. Reads the three ###-joined preference strings written by
	 * syncComment and starts updateLoop at index 0, with one step per note id.
	 */
	@SuppressLint("SimpleDateFormat")
	public static void updateComment(final Activity activity,
			final ProgressDialog pb, String vmidString, final int textType) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(CPS16Application.context);
		String favouriteNotesIDToken = prefs.getString("notesID", "");
		String favouriteNotesDataToken = prefs.getString("notesData", "");
		String favouriteNotesDataTimeToken = prefs.getString("notesDataTime",
				"");

		// Splitting gives parallel arrays. notesData and notesDataTime must split into at least as
		// many pieces as notesID, or the loops index past their end.
		String[] token = favouriteNotesIDToken.split("###");
		String[] tokenData = favouriteNotesDataToken.split("###");
		String[] tokenDataTime = favouriteNotesDataTimeToken.split("###");

		updateLoop(activity, token.length, 0, vmidString, token, tokenData,
				tokenDataTime, pb, textType);
	}

	/**
	 * Builds the event lists for all three languages from one JSON object and replaces
	 * CPS16Application.event with them, ordered English, traditional, simplified. For each
	 * language, the name array sets the count, and eventData[i] and eventCellImgPath[i] must exist
	 * for each index.
	 */
	public static void setEventData(JSONObject reponseJsonObject){
		try {
			JSONArray eventCellImgPathEN = reponseJsonObject.getJSONArray("eventCellImgPathEng"); 
	    	JSONArray eventCellImgPathSC = reponseJsonObject.getJSONArray("eventCellImgPathSC"); 
	    	JSONArray eventCellImgPathTC = reponseJsonObject.getJSONArray("eventCellImgPathTC");
	    	// These three lookups keep no value. But getJSONArray throws JSONException when a key
	    	// is missing or not an array, so the payload must still contain them.
	    	reponseJsonObject.getJSONArray("eventCellImgPushLinkEng"); 
	    	reponseJsonObject.getJSONArray("eventCellImgPushLinkSC"); 
	    	reponseJsonObject.getJSONArray("eventCellImgPushLinkTC");
	    	 JSONArray eventDataEng = reponseJsonObject.getJSONArray("eventDataEng");
	    	 JSONArray eventDataSC = reponseJsonObject.getJSONArray("eventDataSC");
	    	 JSONArray eventDataTC = reponseJsonObject.getJSONArray("eventDataTC");
			 JSONArray nameEng = reponseJsonObject.getJSONArray("eventEng"); 
			 JSONArray nameSC = reponseJsonObject.getJSONArray("eventSC");
			 JSONArray nameTC = reponseJsonObject.getJSONArray("eventTC");
			
			
			ArrayList<Event> engEvent = new ArrayList<Event>();
			ArrayList<Event> tcEvent = new ArrayList<Event>();
			ArrayList<Event> scEvent = new ArrayList<Event>();
			
			// eventData[i] holds five arrays in fixed order: topics, descriptions, image paths,
			// image links and image descriptions. Each of the last three is an array of string
			// arrays.
			for (int i = 0; i < nameTC.length(); i++) {
				
	    		JSONArray eachEventDataTC = (JSONArray) eventDataTC.get(i);
				JSONArray eachEventTopicTC = (JSONArray) eachEventDataTC.get(0);
				JSONArray eachEventDescriptionTC = (JSONArray) eachEventDataTC.get(1);
				JSONArray eachEventImgTC = (JSONArray) eachEventDataTC.get(2);
				JSONArray eachEventImgLinkTC = (JSONArray) eachEventDataTC.get(3);
				JSONArray eachEventImgDescriptionTC = (JSONArray) eachEventDataTC.get(4);
				
				ArrayList<String> topicTC = new ArrayList<String>();
				ArrayList<String> descriptionTC = new ArrayList<String>();
				ArrayList<ArrayList<String>> imgTC = new ArrayList<ArrayList<String>>();
				ArrayList<ArrayList<String>> imgLinkTC = new ArrayList<ArrayList<String>>();
				ArrayList<ArrayList<String>> imgDescriptionTC = new ArrayList<ArrayList<String>>();
				
				for(int j = 0; j < eachEventTopicTC.length(); j++){
					// Each leaf must be a JSON string. Any other type throws ClassCastException,
					// which the JSONException handler below does not catch.
					topicTC.add((String) eachEventTopicTC.get(j));
				}
				
				for(int j = 0; j < eachEventDescriptionTC.length(); j++){
					descriptionTC.add((String) eachEventDescriptionTC.get(j));
				}
				
				for(int j = 0; j < eachEventImgTC.length(); j++){
					ArrayList<String> temp = new ArrayList<String>();
					JSONArray imgData = (JSONArray) eachEventImgTC.get(j);
					for(int k = 0; k < imgData.length(); k++){
						temp.add((String) imgData.get(k));
					}
					imgTC.add(temp);
				}
				
				for(int j = 0; j < eachEventImgLinkTC.length(); j++){
					ArrayList<String> temp = new ArrayList<String>();
					JSONArray imgData = (JSONArray) eachEventImgLinkTC.get(j);
					for(int k = 0; k < imgData.length(); k++){
						temp.add((String) imgData.get(k));
					}
					imgLinkTC.add(temp);
				}
				
				for(int j = 0; j < eachEventImgDescriptionTC.length(); j++){
					ArrayList<String> temp = new ArrayList<String>();
					JSONArray imgData = (JSONArray) eachEventImgDescriptionTC.get(j);
					for(int k = 0; k < imgData.length(); k++){
						temp.add((String) imgData.get(k));
					}
					imgDescriptionTC.add(temp);
				}
				
				Event eachTCEvent = new Event((String) nameTC.get(i), topicTC, descriptionTC, imgTC, imgLinkTC, imgDescriptionTC, 
						eventCellImgPathTC.getString(i));
				tcEvent.add(eachTCEvent);
	    	}
			
			for (int i = 0; i < nameSC.length(); i++) {
				JSONArray eachEventDataSC = (JSONArray) eventDataSC.get(i);
				JSONArray eachEventTopicSC = (JSONArray) eachEventDataSC.get(0);
				JSONArray eachEventDescriptionSC = (JSONArray) eachEventDataSC.get(1);
				JSONArray eachEventImgSC = (JSONArray) eachEventDataSC.get(2);
				JSONArray eachEventImgLinkSC = (JSONArray) eachEventDataSC.get(3);
				JSONArray eachEventImgDescriptionSC = (JSONArray) eachEventDataSC.get(4);
				
				
				ArrayList<String> topicSC = new ArrayList<String>();
				for(int j = 0; j < eachEventTopicSC.length(); j++){
					topicSC.add((String) eachEventTopicSC.get(j));
				}
				
				ArrayList<String> descriptionSC = new ArrayList<String>();
				for(int j = 0; j < eachEventDescriptionSC.length(); j++){
					descriptionSC.add((String) eachEventDescriptionSC.get(j));
				}
				
				ArrayList<ArrayList<String>> imgSC = new ArrayList<ArrayList<String>>();
				ArrayList<ArrayList<String>> imgLinkSC = new ArrayList<ArrayList<String>>();
				ArrayList<ArrayList<String>> imgDescriptionSC = new ArrayList<ArrayList<String>>();
				
				for(int j = 0; j < eachEventImgSC.length(); j++){
					ArrayList<String> temp = new ArrayList<String>();
					JSONArray imgData = (JSONArray) eachEventImgSC.get(j);
					for(int k = 0; k < imgData.length(); k++){
						temp.add((String) imgData.get(k));
					}
					imgSC.add(temp);
				}
				
				for(int j = 0; j < eachEventImgLinkSC.length(); j++){
					ArrayList<String> temp = new ArrayList<String>();
					JSONArray imgData = (JSONArray) eachEventImgLinkSC.get(j);
					for(int k = 0; k < imgData.length(); k++){
						temp.add((String) imgData.get(k));
					}
					imgLinkSC.add(temp);
				}
				
				for(int j = 0; j < eachEventImgDescriptionSC.length(); j++){
					ArrayList<String> temp = new ArrayList<String>();
					JSONArray imgData = (JSONArray) eachEventImgDescriptionSC.get(j);
					for(int k = 0; k < imgData.length(); k++){
						temp.add((String) imgData.get(k));
					}
					imgDescriptionSC.add(temp);
				}
				
				Event eachSCEvent = new Event((String) nameSC.get(i), topicSC, descriptionSC, imgSC, imgLinkSC, imgDescriptionSC, 
						eventCellImgPathSC.getString(i));
				scEvent.add(eachSCEvent);
			}
			
			for(int i = 0; i < nameEng.length(); i++){
				JSONArray eachEventDataEng = (JSONArray) eventDataEng.get(i);
				JSONArray eachEventTopicEng = (JSONArray) eachEventDataEng.get(0);
				JSONArray eachEventDescriptionEng = (JSONArray) eachEventDataEng.get(1);
				JSONArray eachEventImgEng = (JSONArray) eachEventDataEng.get(2);
				JSONArray eachEventImgLinkEng = (JSONArray) eachEventDataEng.get(3);
				JSONArray eachEventImgDescriptionEng = (JSONArray) eachEventDataEng.get(4);
				
				ArrayList<String> topicEng = new ArrayList<String>();
				for(int j = 0; j < eachEventTopicEng.length(); j++){
					topicEng.add((String)eachEventTopicEng.get(j));
				}
				
				ArrayList<String> descriptionEng = new ArrayList<String>();
				for(int j = 0; j < eachEventDescriptionEng.length(); j++){
					descriptionEng.add((String)eachEventDescriptionEng.get(j));
				}
				
				ArrayList<ArrayList<String>> imgEng = new ArrayList<ArrayList<String>>();
				ArrayList<ArrayList<String>> imgLinkEng = new ArrayList<ArrayList<String>>();
				ArrayList<ArrayList<String>> imgDescriptionEng = new ArrayList<ArrayList<String>>();
				
				for(int j = 0; j < eachEventImgEng.length(); j++){
					ArrayList<String> temp = new ArrayList<String>();
					JSONArray imgData = (JSONArray) eachEventImgEng.get(j);
					for(int k = 0; k < imgData.length(); k++){
						temp.add((String) imgData.get(k));
					}
					imgEng.add(temp);
				}
				for(int j = 0; j < eachEventImgLinkEng.length(); j++){
					ArrayList<String> temp = new ArrayList<String>();
					JSONArray imgData = (JSONArray) eachEventImgLinkEng.get(j);
					for(int k = 0; k < imgData.length(); k++){
						temp.add((String) imgData.get(k));
					}
					imgLinkEng.add(temp);
				}
				
				for(int j = 0; j < eachEventImgDescriptionEng.length(); j++){
					ArrayList<String> temp = new ArrayList<String>();
					JSONArray imgData = (JSONArray) eachEventImgDescriptionEng.get(j);
					for(int k = 0; k < imgData.length(); k++){
						temp.add((String) imgData.get(k));
					}
					imgDescriptionEng.add(temp);
				}
				
				Event eachEngEvent = new Event((String) nameEng.get(i), topicEng, descriptionEng, imgEng, imgLinkEng, imgDescriptionEng,
						eventCellImgPathEN.getString(i));
				engEvent.add(eachEngEvent);
			}
			Log.d("AAAAA", "engEvent.size():"+engEvent.size());
			Log.d("AAAAA", "tcEvent.size():"+tcEvent.size());
			Log.d("AAAAA", "scEvent.size():"+scEvent.size());
			// The old list is cleared before a new one is assigned, so any code still holding the
			// previous reference sees it empty.
			if(CPS16Application.event != null){
				CPS16Application.event.clear();
			}
			CPS16Application.event = new ArrayList<ArrayList<Event>>();
			CPS16Application.event.add(engEvent);
			CPS16Application.event.add(tcEvent);
			CPS16Application.event.add(scEvent);
			
		} catch (JSONException e) {
			// A JSON error leaves CPS16Application.event as it was, since the assignment above
			// comes last, and the partly built lists are dropped.
			e.printStackTrace();
			Log.e("", "error",e);
		}		
	}
	
	/**
	 * Replaces the stored favourite exhibitors with the server's list. All four favourite keys are
	 * cleared first, including the two removal keys that are never refilled here, so an empty
	 * result leaves every favourite key empty.
	 */
	public static void setFavouriteData(String result){
		    	PreferenceManager.getDefaultSharedPreferences(CPS16Application.context).edit()
		    			.putString("favouriteExhibitor", "").commit();
		    	PreferenceManager.getDefaultSharedPreferences(CPS16Application.context).edit()
		    			.putString("favouriteExhibitorTime", "").commit();
		    	PreferenceManager.getDefaultSharedPreferences(CPS16Application.context).edit()
		    			.putString("favouriteRemoveExhibitor", "").commit();
		    	PreferenceManager.getDefaultSharedPreferences(CPS16Application.context).edit()
		    			.putString("favouriteRemoveExhibitorTime", "").commit();

		String[] resultToken;
		if (!result.equals("")) {	
			// Records are split on an escaped pipe and fields on a comma. So 12,t1|34,t2 stores
			// favouriteExhibitor 12###34 and favouriteExhibitorTime t1###t2.
			resultToken = result.split("\\|");
			String favouriteExhibitor = "";
			String favouriteExhibitorTime = "";
			for (int i = 0; i < resultToken.length; i++) {
				// A record without a comma throws ArrayIndexOutOfBoundsException at data[1]. The
				// keys were already cleared, so the favourites stay empty and the exception
				// reaches the caller.
				String[] data = resultToken[i].split(",");
				
				favouriteExhibitor = favouriteExhibitor
						+ ((favouriteExhibitor.equals("")) ? "" : "###")
						+ data[0];
				favouriteExhibitorTime = favouriteExhibitorTime
						+ ((favouriteExhibitorTime.equals("")) ? "" : "###")
						+ data[1];
			}

			PreferenceManager.getDefaultSharedPreferences(CPS16Application.context).edit()
					.putString("favouriteExhibitor", favouriteExhibitor)
					.commit();
			PreferenceManager.getDefaultSharedPreferences(CPS16Application.context).edit()
					.putString("favouriteExhibitorTime",
							favouriteExhibitorTime).commit();
		}
	}
}
