// Stands in for the JPush push service's JPushInterface; the service can't be had, so nothing registers,
// the registration id is empty and no alias result arrives.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
	public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";

	public static void setDebugMode(boolean debug) {
	}

	public static void init(Context context) {
	}

	public static void setAlias(Context context, String alias, TagAliasCallback callback) {
	}

	public static String getRegistrationID(Context context) {
		return "";
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
