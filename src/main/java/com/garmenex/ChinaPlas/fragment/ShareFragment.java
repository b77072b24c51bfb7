/*
 * Inflates a single share button. On tap it opens the share sheet with the app's share text and
 * link, using the local icon if that file exists, otherwise the published one.
 */
package com.garmenex.ChinaPlas.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.garmenex.ChinaPlas.R;
import com.garmenex.ChinaPlas.util.ShareSDKDialog;
import com.garmenex.ChinaPlas.util.network.Constant;

/**
 * One button that shares the app, as the settings row does.
 */
public class ShareFragment extends MyBaseFragment {

	@Override
	public View initView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.f_share, null);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		// view is the base-class field that onCreateView fills from initView's return, so it is
		// ready here.
		view.findViewById(R.id.btn_share).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new ShareSDKDialog().showDialog(mContext, getString(R.string.share_setting_text), "http://www.expo-online.example/apps/2016/images/icon.png",
						getString(R.string.share_setting_url), Constant.SHARE_IMAGE_PATH);
			}
		});
	}
}
