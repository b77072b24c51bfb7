package com.garmenex.ChinaPlas.util;

import android.content.Context;

import com.garmenex.ChinaPlas.R;

import java.io.File;

import cn.sharesdk.onekeyshare.OnekeyShare;

/**
 * Opens the share sheet for a text, a link and the app's icon.
 */
public class ShareSDKDialog {

	/**
	 * imagePath is the icon copied to the app's folder; it is shared only when the file is there.
	 * imageUrl is where that icon is published.
	 */
	public void showDialog(Context context, String text, String imageUrl, String url, String imagePath) {
		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();
		oks.setTitle(context.getString(R.string.app_name));
		oks.setTitleUrl(url);
		oks.setText(text);
		if (imagePath != null && new File(imagePath).exists())
			oks.setImagePath(imagePath);
		else
			oks.setImageUrl(imageUrl);
		oks.setUrl(url);
		oks.setSite(context.getString(R.string.app_name));
		oks.setSiteUrl(url);
		oks.show(context);
	}
}
