/*
 * Shows a ScheduleEditFragment under a TitleView titled from the Intent. "Pad" is locked to
 * landscape and fades out on leaving; other values are set to portrait when the configuration
 * changes. findView copies the company ID, exhibitor name and a parcelled clsScheduleInfo from the
 * Intent into fields. It replaces missing or empty strings with "".
 */
package com.garmenex.ChinaPlas.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.garmenex.ChinaPlas.R;
import com.garmenex.ChinaPlas.database.model.clsScheduleInfo;
import com.garmenex.ChinaPlas.fragment.ScheduleEditFragment;
import com.garmenex.ChinaPlas.util.SystemMethod;
import com.garmenex.ChinaPlas.view.TitleView;

public class ScheduleEditActivity extends BaseFragmentAty {

	private TitleView mTitleView;
	private String oDeviceType;
	/**
	 * Hold the "CompanyID" and "ExhibitorName" extras. After findView runs on a non-null Intent,
	 * they are "" rather than null when the extra is absent or empty.
	 */
	private String mCompanyID;
	private String mExhibitorName;

	private FragmentManager fm;
	private FragmentTransaction ft;
	/**
	 * Stays null when the "ScheduleInfo" extra is missing, because it is not defaulted like the
	 * strings.
	 */
	private clsScheduleInfo mClsScheduleInfo;

	@Override
	protected Fragment createFragment() {

		mContext = this;
		oDeviceType = SystemMethod.getSharedPreferences(mContext, "DeviceType");

		Intent it = getIntent();
		String mTitle = it.getStringExtra("title");

		mTitleView = (TitleView) findViewById(R.id.titleView1);
		mTitleView.setTitle(mTitle);
		mTitleView.setOnBackListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 返回
				if (oDeviceType.equals("Phone")) {
					ScheduleEditActivity.this.finish();
				} else {
					ScheduleEditActivity.this.finish();
					ScheduleEditActivity.this.overridePendingTransition(
							R.anim.fade_in, R.anim.fade_out);
					setRequestedOrientation(0);
				}
			}
		});

		if (oDeviceType.equals("Pad") == true) {
			ScheduleEditActivity.this.setRequestedOrientation(0);
		}

		return new ScheduleEditFragment();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		if (oDeviceType.equals("Pad") == false) {
			// Phone: portrait orientation
			setRequestedOrientation(1);
		} else {
			// Pad: landscape orientation
			setRequestedOrientation(0);
		}
	}

	/**
	 * TextUtils.isEmpty is true for both null and "". If getIntent() returns null, all three
	 * fields keep their earlier values.
	 */
	private void findView() {
		Intent it = getIntent();
		if (it != null) {

			mCompanyID = it.getStringExtra("CompanyID");
			if (TextUtils.isEmpty(mCompanyID)) {
				mCompanyID = "";
			}
			mExhibitorName = it.getStringExtra("ExhibitorName");
			if (TextUtils.isEmpty(mExhibitorName)) {
				mExhibitorName = "";
			}
			mClsScheduleInfo = it.getParcelableExtra("ScheduleInfo");
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();

			if (oDeviceType.equals("Pad") == true) {
				ScheduleEditActivity.this.overridePendingTransition(
						R.anim.fade_in, R.anim.fade_out);
			}

			// Returns false after finishing, so back is reported as not consumed. The fade is set
			// only for "Pad".
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}

	}

}
