/*
 * Wraps the app's HTTP calls to the exhibition server around the shared static AsyncHttpClient
 * held by CPS16Application. get and post resolve a relative path through Settings.getAbsoluteUrl,
 * while postUrl, getFile and getFullLink send the URL unchanged; the named helpers build
 * RequestParams and route through one of these. Every call is asynchronous and reports its outcome
 * only through the caller's response handler. loginFormPrelink replaces the shared client, so
 * every helper called afterwards uses the new instance. dip2px is a separate screen-unit
 * conversion.
 */
package com.garmenex.ChinaPlas.database.model;

import android.annotation.SuppressLint;
import android.content.Context;

import com.garmenex.ChinaPlas.CPS16Application;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class Helper {

	/**
	 * Takes a relative path; the absolute URL comes from Settings.getAbsoluteUrl and the reply
	 * goes to responseHandler.
	 */
	public static void get(String url, RequestParams rp, AsyncHttpResponseHandler responseHandler) {
		CPS16Application.client.get(Settings.getAbsoluteUrl(url), rp, responseHandler);
	}

	public static void post(String url, RequestParams rp, AsyncHttpResponseHandler responseHandler) {
		CPS16Application.client.post(Settings.getAbsoluteUrl(url), rp, responseHandler);
	}
	
	/**
	 * Unlike post, the url is sent as given, so it must already be absolute.
	 */
	public static void postUrl(String url, RequestParams rp, AsyncHttpResponseHandler responseHandler) {
		CPS16Application.client.post(url, rp, responseHandler);
	}

	/**
	 * Binary download; the url is used as given and the binary handler receives the raw bytes.
	 */
	public static void getFile(String url, RequestParams rp, BinaryHttpResponseHandler responseHandler) {
		CPS16Application.client.get(url, rp, responseHandler);
	}

	/**
	 * This helper and those down to getMapImage send an empty parameter set: the text ones go
	 * through get with a relative Settings path, while getExhibitionData, getFloorPlanData,
	 * getSeminarData and getMapImage go through getFile, which adds no base URL.
	 */
	public static void checkVersionNumber(AsyncHttpResponseHandler responseHandler) {
		RequestParams rp = new RequestParams();
		get(Settings.checkVersionLink, rp, responseHandler);
	}

	public static void getAdvertisementFile(AsyncHttpResponseHandler responseHandler) {
		RequestParams rp = new RequestParams();
		get(Settings.downloadAdvertisementM, rp, responseHandler);
	}

	public static void getNotificationFile(AsyncHttpResponseHandler responseHandler) {
		RequestParams rp = new RequestParams();
		get(Settings.notificationLink, rp, responseHandler);
	}

	public static void getEventFile(AsyncHttpResponseHandler responseHandler) {
		RequestParams rp = new RequestParams();
		get(Settings.downloadEvents, rp, responseHandler);
	}

	public static void getNews(AsyncHttpResponseHandler responseHandler) {
		RequestParams rp = new RequestParams();
		get(Settings.downloadNews, rp, responseHandler);
	}

	public static void getExhibitionData(BinaryHttpResponseHandler responseHandler) {
		RequestParams rp = new RequestParams();
		getFile(Settings.exhibitorLink, rp, responseHandler);
	}

	public static void getFloorPlanData(BinaryHttpResponseHandler responseHandler) {
		RequestParams rp = new RequestParams();
		getFile(Settings.floorPlanLink, rp, responseHandler);
	}

	public static void getSeminarData(BinaryHttpResponseHandler responseHandler) {
		RequestParams rp = new RequestParams();
		getFile(Settings.seminarLink, rp, responseHandler);
	}

	public static void getMapImage(String url, BinaryHttpResponseHandler responseHandler) {
		RequestParams rp = new RequestParams();
		getFile(url, rp, responseHandler);
	}

	@SuppressLint("SimpleDateFormat")
	public static void postFavouriteData(String txtMID, String txtLogUpdate, String txtLogDelete, AsyncHttpResponseHandler responseHandler) {
		// Stamped with the device's current time in its default time zone, to the second on a
		// 24-hour clock.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String formattedDate = df.format(Calendar.getInstance().getTime());

		RequestParams rp = new RequestParams();
		rp.put("txtMID", txtMID);// Member ID
		rp.put("txtLogUpdate", txtLogUpdate);
		rp.put("txtLogDelete", txtLogDelete);
		rp.put("txtLUDate", formattedDate);// Last Sync Date
		// Fixed action code sent with this request; each post helper sends its own value.
		rp.put("hidAct", "6872");
		post(Settings.checkFavouriteLink, rp, responseHandler);
	}

	/**
	 * The caller supplies the date string, unlike postFavouriteData, which stamps its own.
	 */
	public static void postUpdateCommentData(String txtMID, String txtCID, String txtComment, String formattedDate,
			AsyncHttpResponseHandler responseHandler) {

		RequestParams rp = new RequestParams();
		rp.put("txtMID", txtMID);// Member ID
		rp.put("txtCID", txtCID);
		rp.put("txtComment", txtComment);
		rp.put("txtLUDate", formattedDate);// Last Sync Date
		rp.put("hidAct", "1206");
		post(Settings.commentSyncUpdate, rp, responseHandler);
	}

	/**
	 * Sends the same fields as postUpdateCommentData; only the action code and target link differ.
	 */
	public static void postDeleteCommentData(String txtMID, String txtCID, String txtComment, String formattedDate,
			AsyncHttpResponseHandler responseHandler) {

		RequestParams rp = new RequestParams();
		rp.put("txtMID", txtMID);// Member ID
		rp.put("txtCID", txtCID);
		rp.put("txtComment", txtComment);
		rp.put("txtLUDate", formattedDate);// Last Sync Date
		rp.put("hidAct", "861");
		post(Settings.commentSyncDelete, rp, responseHandler);
	}

	/**
	 * Only the member ID and an action code are sent.
	 */
	public static void postCurrentData(String txtMID, AsyncHttpResponseHandler responseHandler) {

		RequestParams rp = new RequestParams();
		rp.put("txtMID", txtMID);// Member ID
		rp.put("hidAct", "9981");
		post(Settings.commentSyncCurrentGet, rp, responseHandler);
	}

	public static void postRegForm(String url, String name, String company, String email, String countryCode, String phoneNum,
			String country, String province, String checked, AsyncHttpResponseHandler responseHandler) {
		// The url passes through post, so it is resolved against the base URL like the Settings
		// paths.
		RequestParams rp = new RequestParams();
		rp.put("mContact", name);
		rp.put("mCName", company);
		rp.put("mEmail", email);
		rp.put("mCellCC", countryCode);
		rp.put("mCellNM", phoneNum);
		rp.put("Country_id", country);
		rp.put("Province_id", province);
		// The hidden-form flag is always "1"; consent and opt-out follow the caller's checked state.
		rp.put("WhiddenFlag", "1");
		rp.put("WantPromote", checked);
		rp.put("IsOptOut", checked);
		post(url, rp, responseHandler);
	}

	/**
	 * Every "###" in url is replaced with lang before posting, because String.replace substitutes
	 * all occurrences.
	 */
	public static void loginForm(String lang, String url, String email, String password, AsyncHttpResponseHandler responseHandler) {
		RequestParams rp = new RequestParams();
		rp.put("globalSaveLogin", "1");
		rp.put("hd_LoginType", "1");
		rp.put("globalLogin", email);
		rp.put("globalPassword", password);
		post(url.replace("###", lang), rp, responseHandler);

	}

	public static void loginFormPrelink(String lang, AsyncHttpResponseHandler responseHandler) {
		// The new client starts without the old one's configuration, which is why the user agent
		// is applied again before the request is queued.
		CPS16Application.client = new AsyncHttpClient();
		CPS16Application.setClientUserAgent();
		RequestParams rp = new RequestParams();
		rp.put("hd_LoginType", "2");
		post(Settings.loginPreLink.replace("###", lang), rp, responseHandler);
	}

	/**
	 * Posts the three fields with a fixed WAct code to url, resolved through
	 * Settings.getAbsoluteUrl by post.
	 */
	public static void postENew(String url, String company, String eName, String email, AsyncHttpResponseHandler responseHandler) {
		RequestParams rp = new RequestParams();
		rp.put("CompName", company);
		rp.put("EName", eName);
		rp.put("Email", email);
		rp.put("WAct", "9105");
		post(url, rp, responseHandler);
	}

	/**
	 * The text downloads from here on follow the same empty-parameter get pattern.
	 */
	public static void getDisplayStringFile(AsyncHttpResponseHandler responseHandler) {
		RequestParams rp = new RequestParams();
		get(Settings.downloadDisplayStrings, rp, responseHandler);
	}

	public static void getAppContentFile(AsyncHttpResponseHandler responseHandler) {
		RequestParams rp = new RequestParams();
		get(Settings.downloadAppContent, rp, responseHandler);
	}

	public static void getHotelInfoFile(AsyncHttpResponseHandler responseHandler) {
		RequestParams rp = new RequestParams();
		get(Settings.downloadHotelInfo, rp, responseHandler);
	}

	public static void getAgentInfoFile(AsyncHttpResponseHandler responseHandler) {
		RequestParams rp = new RequestParams();
		get(Settings.downloadAgentInfo, rp, responseHandler);
	}

	public static void getHotelDetailInfoFile(AsyncHttpResponseHandler responseHandler) {
		RequestParams rp = new RequestParams();
		get(Settings.downloadHotelDetailInfo, rp, responseHandler);
	}

	/**
	 * Same as getFile but for text handlers; the url is not resolved against the base.
	 */
	public static void getFullLink(String url,RequestParams rp,AsyncHttpResponseHandler responseHandler) {
		CPS16Application.client.get(url, rp, responseHandler);
	}

	/**
	 * density is the screen's pixels per dp, and adding 0.5 before truncating rounds non-negative
	 * results to the nearest pixel, e.g. 7 dp at density 1.5 gives 10.5 + 0.5 = 11 px.
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
	
	/**
	 * The JSON text goes as a single form field, posted via postUrl, so url must be absolute.
	 */
	public static void postLog(String url, String JsonStr, AsyncHttpResponseHandler responseHandler) {
		RequestParams rp = new RequestParams();
		rp.put("JsonStr", JsonStr);
		postUrl(url, rp, responseHandler);
	}

}
