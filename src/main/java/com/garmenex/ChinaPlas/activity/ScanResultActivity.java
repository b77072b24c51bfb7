/*
 * Shows a ScanResultFragment under a TitleView titled from the Intent's "title" extra.
 * createFragment also adds this screen to a new MyActivityManager. The "DeviceType" preference is
 * read first in createFragment and drives every later branch. "Pad" locks landscape and fades out
 * on leaving, while other values are set to portrait on configuration changes. The title back
 * button and the hardware back key both finish the screen, but on non-Pad devices they use
 * different exit animations.
 */
package com.garmenex.ChinaPlas.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;

import com.garmenex.ChinaPlas.MyActivityManager;
import com.garmenex.ChinaPlas.R;
import com.garmenex.ChinaPlas.fragment.ScanResultFragment;
import com.garmenex.ChinaPlas.util.LogUtil;
import com.garmenex.ChinaPlas.util.SystemMethod;
import com.garmenex.ChinaPlas.view.TitleView;

public class ScanResultActivity extends BaseFragmentAty {

    public static final String TAG = "ExhibitorActivity";
    private String mTitle;
    private TitleView mTitleView;
    private String oDeviceType;

    private FragmentManager fm;
    private FragmentTransaction ft;

    @Override
    protected Fragment createFragment() {
        mContext = this;
        oDeviceType = SystemMethod.getSharedPreferences(mContext, "DeviceType");

        // A new MyActivityManager is created on each call, and this screen is added to it.
        MyActivityManager myActivityManager = new MyActivityManager();
        myActivityManager.add(ScanResultActivity.this);

        Intent it = getIntent();
        String mTitle = it.getStringExtra("title");

        mTitleView = (TitleView) findViewById(R.id.titleView1);
        mTitleView.setTitle(mTitle);
        // This listener tests for "Pad", not "Phone". Any other stored value takes the slide-right
        // exit from the R.animator resources.
        mTitleView.setOnBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 返回
                if(oDeviceType.equals("Pad") == true){
                    ScanResultActivity.this.finish();
                    ScanResultActivity.this.overridePendingTransition(R.anim.fade_in,
                            R.anim.fade_out);
                    setRequestedOrientation(0);
                }else{
                    ScanResultActivity.this.finish();
                    ScanResultActivity.this.overridePendingTransition(R.animator.slide_right_enter,
                            R.animator.slide_right_exit);
                }
            }
        });


        mBaiduTJ = it.getStringExtra("baiduTJ");

        mContext = this;

        // Only "Pad" gets an orientation request at creation. Portrait is requested only later, in
        // onConfigurationChanged.
        if(oDeviceType.equals("Pad") == true){
            setRequestedOrientation(0);
        }

        return new ScanResultFragment();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogUtil.i(TAG, "onConfigurationChanged");
        if(oDeviceType.equals("Pad")){
            setRequestedOrientation(0);
        }else{
            setRequestedOrientation(1);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // finish() comes before overridePendingTransition because the override applies to the
            // transition just started. Non-Pad devices set no override here, so the hardware key
            // does not use the slide-right animation of the title button.
            finish();

            if (oDeviceType.equals("Pad") == true) {
                ScanResultActivity.this.overridePendingTransition(R.anim.fade_in,
                        R.anim.fade_out);
            }

            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }


}
