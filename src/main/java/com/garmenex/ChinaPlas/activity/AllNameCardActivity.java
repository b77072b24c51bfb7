/*
 * Hosts AllNameCardFragment and sets up the title bar, orientation and activity registration in
 * createFragment before returning the fragment. The DeviceType preference decides the behaviour:
 * the value "Pad" gets landscape and fade transitions, and any other value gets portrait and slide
 * transitions. The title back button always returns to MyQRCodeActivity. The hardware back key
 * does so only when a QRCode extra was passed. onResume and onPause report the page to Baidu
 * statistics under a name tagged with the language.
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
import com.garmenex.ChinaPlas.database.model.NameCard;
import com.garmenex.ChinaPlas.fragment.AllNameCardFragment;
import com.garmenex.ChinaPlas.util.LogUtil;
import com.garmenex.ChinaPlas.util.SystemMethod;
import com.garmenex.ChinaPlas.view.TitleView;
import com.baidu.mobstat.StatService;

import java.util.List;

public class AllNameCardActivity extends BaseFragmentAty {
	 public static List<NameCard> mCardLists;
	private TitleView mTitleView;
	public static final String TAG = "AllNameCardActivity";
	/**
	 * Holds the DeviceType preference; only an exact match with "Pad" selects landscape and fade,
	 * and every other value takes the phone path.
	 */
	private String oDeviceType;
	
	@Override
	protected Fragment createFragment() {
		String title = getString(R.string.btn_all_card);
		// mContext is the application context here rather than the activity; the intents and
		// language lookups below use it.
		mContext = getApplicationContext();
		new MyActivityManager().add(this);
		
		oDeviceType = SystemMethod.getSharedPreferences(mContext, "DeviceType");
		Intent myIntent = getIntent();
		
		String qrcode = myIntent.getStringExtra("QRCode");
		
		mTitleView = (TitleView) findViewById(R.id.titleView1);
		mTitleView.setTitle(title);

		// The title back button always reopens MyQRCodeActivity, whether or not a QRCode extra was
		// passed.
		mTitleView.setOnBackListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(mContext, MyQRCodeActivity.class);
				startActivity(intent);
				finish();
				// Each transition is set right after finish() so it applies to this exit. Pad
				// fades and stays landscape; any other value slides right and is set to portrait.
				if(oDeviceType.equals("Pad")){
					overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				}
				else{
					overridePendingTransition(R.animator.slide_right_enter, R.animator.slide_right_exit);
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				}
				
			}
		});
		
		// Only Pad is forced at creation. Other devices are not set to portrait here, only in
		// onConfigurationChanged.
		if (oDeviceType.equals("Pad")) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		return new AllNameCardFragment();
	}

	/**
	 * Re-applies the device's fixed orientation after each configuration change, so a rotation
	 * does not leave the screen in the other orientation.
	 */
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if(oDeviceType.equals("Pad")){
			LogUtil.i(TAG, "onConfigurationChanged:Pad");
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
		// Language code 1 gives en, 2 gives sc, and anything else gives tc, so code 1 reports
		// Page_AllNameCard_en_Android.
		String lan = "tc";
		if(SystemMethod.getCurLanguage(mContext) == 1 ){
			lan = "en";
		} else if(SystemMethod.getCurLanguage(mContext) == 2 ){
			lan = "sc";
		} else {
			lan = "tc";
		}
        StatService.onPageStart(this, "Page_AllNameCard_" + lan + "_Android");// 统计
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
        StatService.onPageEnd(this, "Page_AllNameCard_" + lan + "_Android");// 统计
	}

	/**
	 * Back is handled here without calling super, and the activity finishes in every case.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
	    	Intent myIntent = getIntent();
			String qrcode = myIntent.getStringExtra("QRCode");
			// With a non-empty QRCode extra, back first reopens MyQRCodeActivity. With a missing
			// or empty extra it just finishes.
			if (!TextUtils.isEmpty(qrcode)) {
				Intent intent = new Intent(mContext, MyQRCodeActivity.class);
				startActivity(intent);
			}
	    	finish();
	    	if(oDeviceType.equals("Pad")){
	    		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			}
	    	else{
	    		overridePendingTransition(R.animator.slide_right_enter, R.animator.slide_right_exit);
			}
	        return false;
	    } else {
	    	return super.onKeyDown(keyCode, event);
	    }
	}
	
	
}
