// Stands in for the ShareSDK share service's ShareSDK entry point; the service can't be had, so init and stop do nothing.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	public static void initSDK(Context context) {
	}

	public static void initSDK(Context context, String appKey) {
	}

	public static void stopSDK(Context context) {
	}
}
