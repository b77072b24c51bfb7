package com.garmenex.ChinaPlas.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.baidu.mobstat.StatService;
import com.garmenex.ChinaPlas.R;

/**
 * A screen of a title bar (R.id.titleView1) over one fragment. The layout is set before
 * createFragment runs, so subclasses can find the title bar there.
 */
public abstract class BaseFragmentAty extends FragmentActivity {

	protected Context mContext;
	/** Page name for the analytics page start and end; null records nothing. */
	protected String mBaiduTJ;
	protected String mEventID;

	protected abstract Fragment createFragment();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.activity_fragment);
		FragmentManager fm = getSupportFragmentManager();
		Fragment fragment = fm.findFragmentById(R.id.mainLayout);
		// createFragment also sets up the title bar, so it runs on every creation
		Fragment created = createFragment();
		if (fragment == null && created != null) {
			fm.beginTransaction().add(R.id.mainLayout, created).commit();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mBaiduTJ != null)
			StatService.onPageStart(this, mBaiduTJ);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mBaiduTJ != null)
			StatService.onPageEnd(this, mBaiduTJ);
	}
}
