package com.garmenex.ChinaPlas;

import android.content.Context;
import android.widget.ImageView;

/**
 * The event list's image loader; hands each request on to universal-image-loader, which App
 * initialises.
 */
public class ImageLoader {

	public ImageLoader(Context context) {
	}

	public void DisplayImage(String url, ImageView imageView) {
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(url, imageView);
	}
}
