/*
 * Hosts CompanyProductImgFragement under a title taken from the intent's title extra. Back from
 * the title bar or the hardware key only finishes the screen. The title bar fades for any value
 * but "Phone", while the key fades only for "Pad"; all other cases keep the default animation. Pad
 * is held in landscape at creation and after configuration changes, and other devices are set to
 * portrait after a change. Baidu page statistics use the Page_NewsPhoto name with a language
 * suffix.
 */
package com.garmenex.ChinaPlas.activity;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;

import com.garmenex.ChinaPlas.MyActivityManager;
import com.garmenex.ChinaPlas.R;
import com.garmenex.ChinaPlas.fragment.CompanyProductImgFragement;
import com.garmenex.ChinaPlas.util.LogUtil;
import com.garmenex.ChinaPlas.util.SystemMethod;
import com.garmenex.ChinaPlas.view.TitleView;
import com.baidu.mobstat.StatService;

public class CompanyProductImgAty extends BaseFragmentAty {
	private static final String TAG = "EventActivity";
	private TitleView mTitleView;
	private String oDeviceType;
	@Override
	protected Fragment createFragment() {

		oDeviceType = SystemMethod.getSharedPreferences(this, "DeviceType");
		new MyActivityManager().add(this);

		mContext = CompanyProductImgAty.this;
		mTitleView = (TitleView) findViewById(R.id.titleView1);

		String title = (String) getIntent().getStringExtra("title");
		mTitleView.setTitle(title);
		mTitleView.setOnBackListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Phone finishes with the default transition; any other value fades out and
				// requests landscape.
				if(oDeviceType.equals("Phone")){
					finish();
				}
				else{
					finish();
					overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				}
			}
		});
		// Only Pad is locked at creation; phones are first set to portrait in
		// onConfigurationChanged.
		if (oDeviceType.equals("Pad")) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		return new CompanyProductImgFragement();
	}

	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		LogUtil.i(TAG, "onConfigurationChanged()");
		if(oDeviceType.equals("Pad")){
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		else{
			LogUtil.i(TAG, "onConfigurationChanged:Phone");
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// mContext is refreshed after the base resume, before the language lookup below uses it.
		mContext = CompanyProductImgAty.this;
		// Code 1 gives en, 2 gives sc, and any other value gives tc, so code 2 reports
		// Page_NewsPhoto_sc_Android.
		String lan = "tc";
		if(SystemMethod.getCurLanguage(mContext) == 1 ){
			lan = "en";
		} else if(SystemMethod.getCurLanguage(mContext) == 2 ){
			lan = "sc";
		} else {
			lan = "tc";
		}
        StatService.onPageStart(this, "Page_NewsPhoto_" + lan + "_Android");// 统计
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		String lan = "tc";
		if(SystemMethod.getCurLanguage(mContext) == 1 ){
			lan = "en";
		} else if(SystemMethod.getCurLanguage(mContext) == 2 ){
			lan = "sc";
		} else {
			lan = "tc";
		}
        StatService.onPageEnd(this, "Page_NewsPhoto_" + lan + "_Android");// 统计
	}

	/**
	 * Back finishes without calling super. Only Pad overrides the exit animation, so phones get
	 * the default one.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
	    	finish();
	    	if(oDeviceType.equals("Pad")){
	    		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			}

	        return false;
	    } else {
	    	return super.onKeyDown(keyCode, event);
	    }
	}
}
