/*
 * Hosts EventDetailFragment, a web page screen whose event ID is derived from the htmlUrl extra.
 * The title back button and the hardware back key both step back through the fragment's static
 * mWebView history first. Only when no history is left do they finish, starting MainActivity
 * beforehand if a non-empty LoadingCls extra was passed. The DeviceType preference gives Pad
 * landscape and a fade, and phones portrait after configuration changes.
 */
package com.garmenex.ChinaPlas.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.garmenex.ChinaPlas.MyActivityManager;
import com.garmenex.ChinaPlas.R;
import com.garmenex.ChinaPlas.fragment.EventDetailFragment;
import com.garmenex.ChinaPlas.util.LogUtil;
import com.garmenex.ChinaPlas.util.SystemMethod;
import com.garmenex.ChinaPlas.view.TitleView;

public class EventDetailAty extends BaseFragmentAty {
	private static final String TAG = "EventDetailAty";
	private TitleView mTitleView;
	private String oDeviceType;

	@Override
	protected Fragment createFragment() {
		LogUtil.i(TAG, "EventDetailAty");
		mContext = EventDetailAty.this;
		LogUtil.i(TAG, "EventDetailAty:" + mContext);

		oDeviceType = SystemMethod.getSharedPreferences(mContext, "DeviceType");
		new MyActivityManager().add(this);

		Intent intent = getIntent();
		String title = intent.getStringExtra("title");
		
		String eventUrl = getIntent().getStringExtra("htmlUrl");
		
		// Takes everything after the last slash; for a/b/E12.htm the result is E12.htm.
		String eventHtmlName = eventUrl.substring(eventUrl.lastIndexOf("/") + 1, eventUrl.length());
		final String loadingAty = intent.getStringExtra("LoadingCls");
		// Drops the last four characters, so E12.htm gives E12. The name must be at least four
		// characters long.
		mEventID = eventHtmlName.substring(0, eventHtmlName.length()-4);
		
		LogUtil.i(TAG, "loadingAty=" + loadingAty);

		mTitleView = new TitleView(mContext);
		mTitleView = (TitleView) findViewById(R.id.titleView1);
		mTitleView.setTitle(title);

		mTitleView.setOnBackListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Both branches share the history check and the LoadingCls handling. Only the
				// non-Phone branch adds the fade and the landscape request after finishing.
				if(oDeviceType.equals("Phone")){
					// While the WebView has history, the button only navigates back inside the
					// page, and the activity stays open.
					if (EventDetailFragment.mWebView.canGoBack()) {
						EventDetailFragment.mWebView.goBack();
					} else {
						if (!TextUtils.isEmpty(loadingAty)) {
							LogUtil.i(TAG, "loadingAty:phone=" + loadingAty);
							Intent intent = new Intent(mContext, MainActivity.class);
							startActivity(intent);
						}
						finish();
					}
				}
				else{
					if (EventDetailFragment.mWebView.canGoBack()) {
						EventDetailFragment.mWebView.goBack();
					} else {
						if (!TextUtils.isEmpty(loadingAty)) {
							LogUtil.i(TAG, "loadingAty:pad=" + loadingAty);
							Intent intent = new Intent(mContext, MainActivity.class);
							startActivity(intent);
						}
						finish();
						overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					}
				}
				
			}
		});
		// Only Pad is locked at creation; phones are first set to portrait in
		// onConfigurationChanged.
		if (oDeviceType.equals("Pad")) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		
		return new EventDetailFragment();
		
	}

	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if(oDeviceType.equals("Pad")){
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		else{
			LogUtil.i(TAG, "onConfigurationChanged:Phone");
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			LogUtil.i(TAG, "onKeyDown");
			// Like the title button, hardware back starts MainActivity first when LoadingCls was passed.
			if (EventDetailFragment.mWebView.canGoBack()) {
				EventDetailFragment.mWebView.goBack();
			} else {
				if (!TextUtils.isEmpty(getIntent().getStringExtra("LoadingCls"))) {
					startActivity(new Intent(mContext, MainActivity.class));
				}
				finish();
				// Only Pad overrides the exit animation; phones keep the default one.
				if(oDeviceType.equals("Pad")){
					overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
				}
			}
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	@Override
	protected void onDestroy() {
		LogUtil.i(TAG, "onDestroy()");
		super.onDestroy();
	}

}
