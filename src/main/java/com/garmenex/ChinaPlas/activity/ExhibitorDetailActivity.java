/*
 * Hosts the exhibitor detail screen, whose content comes from an ExhibitorDetailFragment.
 * createFragment reads the DeviceType preference and the optional "LoadingCls" intent extra,
 * registers with MyActivityManager, and sets the header title and back handler. When "LoadingCls"
 * is non-empty, both the header back button and the device back key start MainActivity before
 * finishing. Closing then lands on the main screen rather than on whatever was below. DeviceType
 * chooses the fade exit and the landscape or portrait lock.
 */
package com.garmenex.ChinaPlas.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.garmenex.ChinaPlas.MyActivityManager;
import com.garmenex.ChinaPlas.R;
import com.garmenex.ChinaPlas.database.model.clsExhibitor;
import com.garmenex.ChinaPlas.fragment.ExhibitorDetailFragment;
import com.garmenex.ChinaPlas.util.LogUtil;
import com.garmenex.ChinaPlas.util.SystemMethod;
import com.garmenex.ChinaPlas.view.TitleView;

public class ExhibitorDetailActivity extends BaseFragmentAty {

	private static final String TAG = "ExhibitorDetailActivity";
	private ExhibitorDetailFragment oFragment;
	private TitleView mTitleView;

	/**
	 * Not assigned or read anywhere in this class.
	 */
	private clsExhibitor mClsExhibitor;
	
	private String loadingAty;
	private String oDeviceType;

	@Override
	protected Fragment createFragment() {

		new MyActivityManager().add(this);
		
		mContext = this;

		oDeviceType = SystemMethod.getSharedPreferences(mContext,"DeviceType");

		Intent intent = this.getIntent();

		String title = this.getString(R.string.title_exhibitor_deti);

		// Kept in a field so the back listener and onKeyDown can check it later. TextUtils.isEmpty
		// treats both null and "" as absent, so only a non-empty value triggers the MainActivity
		// launch.
		loadingAty = intent.getStringExtra("LoadingCls");

		LogUtil.i(TAG, "loadingAty=" + loadingAty);

		mTitleView = (TitleView) findViewById(R.id.titleView1);

		// getString on a resource does not return null, so this fallback fetches the same string
		// again.
		if(title==null)
		{
			title = this.getString(R.string.title_exhibitor_deti);
		}
		mTitleView.setTitle(title);
		mTitleView.setOnBackListener(new View.OnClickListener() {

			public void onClick(View v) {

				// The two branches differ only in the fade and the landscape request. Both
				// relaunch MainActivity first when loadingAty is set.
				if(oDeviceType.equals("Phone"))
				{
					if(!TextUtils.isEmpty(loadingAty))
					{
						Intent intent = new Intent(mContext, MainActivity.class);
						startActivity(intent);
					}

					ExhibitorDetailActivity.this.finish();

				}
				else
				{

					if(!TextUtils.isEmpty(loadingAty))
					{
						Intent intent = new Intent(mContext, MainActivity.class);
						startActivity(intent);
					}

					ExhibitorDetailActivity.this.finish();
					ExhibitorDetailActivity.this.overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
					ExhibitorDetailActivity.this.setRequestedOrientation(0);
				}
			}
		});

		if(oDeviceType.equals("Pad"))
		{
			this.setRequestedOrientation(0);
		}

		return new ExhibitorDetailFragment();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// 0 keeps "Pad" in landscape. Any other value is forced to 1 (portrait).
		if(oDeviceType.equals("Pad"))
		{
			this.setRequestedOrientation(0);
		}
		else
		{
			LogUtil.i(TAG, "onConfigurationChanged:Phone");
			this.setRequestedOrientation(1);
		}

	}


	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean oBoolean;
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			// Mirrors the header back button: relaunch MainActivity if loadingAty is set, then
			// finish, adding the fade and a landscape request (0) for non-"Phone" devices.
			// Returning false reports the key as not consumed.
			if(oDeviceType.equals("Phone"))
			{
				if(!TextUtils.isEmpty(loadingAty))
				{
					Intent intent = new Intent(mContext, MainActivity.class);
					startActivity(intent);
				}

				this.finish();

			}
			else
			{

				if(!TextUtils.isEmpty(loadingAty))
				{
					Intent intent = new Intent(mContext, MainActivity.class);
					startActivity(intent);
				}

				this.finish();
				overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
				setRequestedOrientation(0);
			}
			oBoolean = false;
		}
		else
		{
			oBoolean = super.onKeyDown(keyCode, event);
		}
		return oBoolean;
	}


}
