/*
 * Shows a SeminarDetailsFragment under a TitleView with a fixed string-resource title. Leaving by
 * the title button or the hardware back key first starts MainActivity when the Intent carries a
 * non-empty "LoadingCls" extra, then finishes. The "DeviceType" preference adds the landscape lock
 * and fade for "Pad". Other values are set to portrait on configuration changes.
 */
package com.garmenex.ChinaPlas.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.garmenex.ChinaPlas.R;
import com.garmenex.ChinaPlas.fragment.SeminarDetailsFragment;
import com.garmenex.ChinaPlas.util.SystemMethod;
import com.garmenex.ChinaPlas.view.TitleView;

public class SeminarDetailsAty extends BaseFragmentAty {

	private String oDeviceType;
	private TitleView mTitleView;

	@Override
	protected Fragment createFragment() {
		mContext = this;
		oDeviceType = SystemMethod.getSharedPreferences(mContext, "DeviceType");

		mTitleView = (TitleView) findViewById(R.id.titleView1);
		mTitleView.setTitle(R.string.title_technical_seminar);
		mTitleView.setOnBackListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 返回
				Intent it = getIntent();
				// Read again on each click. A null or empty value skips starting MainActivity.
				String tString = it.getStringExtra("LoadingCls");

				// Both branches start MainActivity the same way. Only non-Phone values also fade
				// out and request landscape.
				if (oDeviceType.equals("Phone")) {
					if (!TextUtils.isEmpty(tString)) {
						Intent intent = new Intent(mContext, MainActivity.class);
						startActivity(intent);
					}
					SeminarDetailsAty.this.finish();
				} else {
					if (!TextUtils.isEmpty(tString)) {
						Intent intent = new Intent(mContext, MainActivity.class);
						startActivity(intent);
					}
					SeminarDetailsAty.this.finish();
					// Called after finish() so the fade applies to this screen's exit.
					SeminarDetailsAty.this.overridePendingTransition(
							R.anim.fade_in, R.anim.fade_out);
					setRequestedOrientation(0);
				}
			}
		});

		if(oDeviceType.equals("Pad")){
			setRequestedOrientation(0);
		}

		return new SeminarDetailsFragment();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// Applies the rule again on each change: landscape (0) for "Pad", portrait (1) for any
		// other value.
		if(oDeviceType.equals("Pad")){
			setRequestedOrientation(0);
		}else{
			setRequestedOrientation(1);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Like the title button, hardware back opens MainActivity first when "LoadingCls" is set.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!TextUtils.isEmpty(getIntent().getStringExtra("LoadingCls"))) {
				startActivity(new Intent(mContext, MainActivity.class));
			}
			finish();

			if (oDeviceType.equals("Pad") == true) {
				SeminarDetailsAty.this.overridePendingTransition(R.anim.fade_in,
						R.anim.fade_out);
			}

			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}

	}

}
