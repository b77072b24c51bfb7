/*
 * Customizes the ShareSDK authorization page by hiding the ShareSDK logo before the base onCreate
 * runs.
 */
package com.garmenex.ChinaPlas.adapter;

import cn.sharesdk.framework.authorize.AuthorizeAdapter;

public class MyShareSDKAdapter extends AuthorizeAdapter {

	@Override
	public void onCreate() {
		hideShareSDKLogo();
		super.onCreate();
		
	}

	
}
