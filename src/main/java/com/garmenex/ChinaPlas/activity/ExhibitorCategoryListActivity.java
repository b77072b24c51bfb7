/*
 * Shows an exhibitor category list titled from the launching intent, with a CategoryListFragment
 * as its content. createFragment reads the DeviceType preference, registers with
 * MyActivityManager, reads the intent extras and wires the header back button. On "Pad", onResume
 * runs after creation and rebinds the title and back button. onConfigurationChanged keeps
 * landscape for "Pad" and portrait for everything else. The back key and the header button both
 * finish the activity, with a fade on tablets.
 */
package com.garmenex.ChinaPlas.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.garmenex.ChinaPlas.MyActivityManager;
import com.garmenex.ChinaPlas.R;
import com.garmenex.ChinaPlas.fragment.CategoryListFragment;
import com.garmenex.ChinaPlas.util.LogUtil;
import com.garmenex.ChinaPlas.util.SystemMethod;
import com.garmenex.ChinaPlas.view.TitleView;

public class ExhibitorCategoryListActivity extends BaseFragmentAty {

	public static String TAG = "ExhibitorCategoryListActivity";
	private TitleView mTitleView;
	private CategoryListFragment oCategoryListFragment;
	private String mTitle;
	/**
	 * Starts at -1 but is overwritten in createFragment with the "CategoryType" extra, or 1 when
	 * the intent lacks it.
	 */
	private int mCategoryType = -1;
	private String oDeviceType;
	
	@Override
	protected Fragment createFragment() {
		
		mContext = this;
		
		oDeviceType = SystemMethod.getSharedPreferences(mContext,"DeviceType");
		
		new MyActivityManager().add(this);
		
		Intent intent = this.getIntent();
		
		// Null when the launcher sent no "title" extra, and it is passed to setTitle as is.
		String title = intent.getStringExtra("title"); 
		mCategoryType = intent.getIntExtra("CategoryType", 1);
		
		mTitleView = (TitleView) findViewById(R.id.titleView1);
		mTitleView.setTitle(title);
		mTitleView.setOnBackListener(new View.OnClickListener() {

			public void onClick(View v) {
				
				// peekDecorView returns null if the window has no decor view yet. The null check
				// skips hiding the soft keyboard in that case instead of failing on
				// getWindowToken.
				View view = ExhibitorCategoryListActivity.this.getWindow().peekDecorView();
				
				if(view != null){
					InputMethodManager inputmanger = (InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
				    inputmanger.hideSoftInputFromWindow(view.getWindowToken(),0); 
			    }
				
				// Only "Phone" skips the fade. Every other value fades out and requests landscape
				// (0).
				if(oDeviceType.equals("Phone"))
				{
					ExhibitorCategoryListActivity.this.finish();
				}
				else
				{
					ExhibitorCategoryListActivity.this.finish(); 
					ExhibitorCategoryListActivity.this.overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
					ExhibitorCategoryListActivity.this.setRequestedOrientation(0);
				}
			}
			
		});
		
		
		if(oDeviceType.equals("Pad"))
		{
			ExhibitorCategoryListActivity.this.setRequestedOrientation(0);
		}
		
		return new CategoryListFragment();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
		// 0 requests landscape for "Pad". 1 requests portrait for every other value.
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
	
	
	
	@Override
	public void onResume() {
		super.onResume();
		
		mContext = this;
		
		oDeviceType = SystemMethod.getSharedPreferences(mContext,"DeviceType");
		
		if(oDeviceType.equals("Pad"))
		{
			this.setRequestedOrientation(0);
		
			Intent intent = this.getIntent();
			
			String title = intent.getStringExtra("title");
			
			mTitleView = (TitleView) findViewById(R.id.titleView1);
			mTitleView.setTitle(title);
			mTitleView.setOnBackListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					
					ExhibitorCategoryListActivity.this.finish(); 
					ExhibitorCategoryListActivity.this.overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
					ExhibitorCategoryListActivity.this.setRequestedOrientation(0);
				}
			});
		}
		
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean oBoolean;
		// Finishes on back but fades only for "Pad", whereas the header button fades for any value
		// other than "Phone". Returning false reports the key as not consumed.
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			ExhibitorCategoryListActivity.this.finish();
			if(oDeviceType.equals("Pad"))
			{
				ExhibitorCategoryListActivity.this.overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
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
