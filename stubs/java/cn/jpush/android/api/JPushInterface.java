// Stands in for the JPush push service's JPushInterface; the service can't be had, so no push arrives and no alias
// result comes. init gives the installation a registration id (random, kept in the stand-in's own preferences), as
// the service's registration would.
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class JPushInterface {
	public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";

	private static SharedPreferences prefs(Context context) {
		return context.getApplicationContext().getSharedPreferences("jpush_standin", Context.MODE_PRIVATE);
	}

	public static void setDebugMode(boolean debug) {
	}

	public static void init(Context context) {
		if (!prefs(context).contains("rid")) {
			prefs(context).edit().putString("rid", UUID.randomUUID().toString().replace("-", "").substring(0, 18)).commit();
		}
	}

	public static void setAlias(Context context, String alias, TagAliasCallback callback) {
	}

	/** The id init gave, or "" before init. */
	public static String getRegistrationID(Context context) {
		return prefs(context).getString("rid", "");
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
