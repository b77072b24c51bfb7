/*
 * Shows a MapFloorFragment under a TitleView titled from the "title" intent extra and keeps the
 * "baiduTJ" extra in the inherited mBaiduTJ field. Its title-bar back button does not finish the
 * activity but starts MainActivity, while the hardware back key does finish it. Orientation comes
 * from the "DeviceType" preference held in oDeviceType, which createFragment sets and the other
 * handlers read.
 */
package com.garmenex.ChinaPlas.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;

import com.garmenex.ChinaPlas.R;
import com.garmenex.ChinaPlas.fragment.MapFloorFragment;
import com.garmenex.ChinaPlas.util.LogUtil;
import com.garmenex.ChinaPlas.util.SystemMethod;
import com.garmenex.ChinaPlas.view.TitleView;

public class MapFloorActivity extends BaseFragmentAty {
	private static final String TAG="MapFloorActivity";//LOG tag
	private TitleView mtitleView;
	private String oDeviceType;
	@Override
	protected Fragment createFragment() 
	{
			//获得intent
			Intent intent = getIntent();
			String title = intent.getStringExtra("title");
			// Kept on the base-class field instead of a local; it is null when the extra is
			// absent.
			mBaiduTJ =intent.getStringExtra("baiduTJ");

			mContext=this;
			oDeviceType = SystemMethod.getSharedPreferences(mContext,"DeviceType");
			

			mtitleView = (TitleView) findViewById(R.id.titleView1);
			
			mtitleView.setTitle(title);	
			mtitleView.setOnBackListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Both branches start MainActivity with mContext and neither calls finish;
					// only non-"Phone" devices also fade and request landscape.
					if(oDeviceType.equals("Phone"))
					{
						Intent intent = new Intent(mContext,MainActivity.class);
						startActivity(intent);
					}else{

						Intent intent = new Intent(mContext,MainActivity.class);
						startActivity(intent);
						
						overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					}
				}
			});
			
			if(oDeviceType.equals("Pad"))
			{
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
			
			return new MapFloorFragment();
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
        // Re-locks after each configuration change: "Pad" to landscape, anything else to portrait.
        if(oDeviceType.equals("Pad"))
		{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		else{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Unlike the title-bar button, the back key finishes this activity, fades only on "Pad"
		// and returns false.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			if(oDeviceType.equals("Pad"))
			{
				overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			}
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onDestroy() {
		// Logs the teardown before handing over to the base class.
		LogUtil.i(TAG, "onDestroy()");
		super.onDestroy();
	}
	
}
