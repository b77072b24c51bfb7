/*
 * Shows a SocialMediaFragment under a TitleView titled from the Intent's "title" extra.
 * createFragment reads the "DeviceType" preference, adds this screen to a new MyActivityManager,
 * and wires the title's back button. oDeviceType is set in createFragment and is read by every
 * later callback, so createFragment must run first. "Pad" is locked to landscape and fades out on
 * leaving; other values are set to portrait on configuration changes.
 */
package com.garmenex.ChinaPlas.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;

import com.garmenex.ChinaPlas.MyActivityManager;
import com.garmenex.ChinaPlas.R;
import com.garmenex.ChinaPlas.fragment.SocialMediaFragment;
import com.garmenex.ChinaPlas.util.SystemMethod;
import com.garmenex.ChinaPlas.view.TitleView;

public class SocialMediaActivity extends BaseFragmentAty {

    private TitleView mTitleView;
    private String oDeviceType;

    @Override
    protected Fragment createFragment() {
        mContext = this;

        oDeviceType = SystemMethod.getSharedPreferences(mContext, "DeviceType");

        MyActivityManager myActivityManager = new MyActivityManager();
        // The manager is a local, new one on each call; this screen is added to it.
        myActivityManager.add(SocialMediaActivity.this);

        Intent it = getIntent();
        String mTitle = it.getStringExtra("title");

        mTitleView = (TitleView) findViewById(R.id.titleView1);
        mTitleView.setTitle(mTitle);
        mTitleView.setOnBackListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Any value except "Phone" fades out and requests landscape (0) on exit.
                if(oDeviceType.equals("Phone")) {
                    SocialMediaActivity.this.finish();
                }else{
                    SocialMediaActivity.this.finish();
                    SocialMediaActivity.this.overridePendingTransition(R.anim.fade_in,
                            R.anim.fade_out);
                    setRequestedOrientation(0);
                }
            }
        });

        if (oDeviceType.equals("Pad")) {
            SocialMediaActivity.this.setRequestedOrientation(0);
        }

        return new SocialMediaFragment();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Applies the orientation rule again after each change: 0 landscape for "Pad", 1 portrait
        // otherwise.
        if (oDeviceType.equals("Pad")) {
            setRequestedOrientation(0);
        } else {
            setRequestedOrientation(1);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();

            if (oDeviceType.equals("Pad") == true) {
                SocialMediaActivity.this.overridePendingTransition(R.anim.fade_in,
                        R.anim.fade_out);
            }

            // Back finishes, fades only on "Pad", and returns false so the key is reported as not
            // consumed.
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }


}
