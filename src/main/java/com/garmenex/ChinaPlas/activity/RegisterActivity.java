/*
 * Shows a RegisterFragment under a TitleView whose title comes from the launching Intent.
 * createFragment reads the stored "DeviceType" preference into oDeviceType.
 * onConfigurationChanged, onKeyDown and the title's back listener all call equals on that value,
 * so createFragment must run first and the value must be non-null. A "Pad" device is held in
 * landscape and fades out on leaving. Any other value is set to portrait whenever the
 * configuration changes.
 */
package com.garmenex.ChinaPlas.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;

import com.garmenex.ChinaPlas.R;
import com.garmenex.ChinaPlas.fragment.RegisterFragment;
import com.garmenex.ChinaPlas.util.LogUtil;
import com.garmenex.ChinaPlas.util.SystemMethod;
import com.garmenex.ChinaPlas.view.TitleView;

public class RegisterActivity extends BaseFragmentAty {

    public static final String TAG = "RegisterActivity";
    private TitleView mTitleView;
    private String mTitle;
    private String oDeviceType;

    @Override
    protected Fragment createFragment() {

        Intent it = getIntent();
        // Kept in a local variable, so the mTitle field of the same name is not set by this
        // method.
        String mTitle = it.getStringExtra("title");
        mBaiduTJ = it.getStringExtra("baiduTJ");
        mContext=this;

        oDeviceType = SystemMethod.getSharedPreferences(mContext, "DeviceType");

        // Needs the layout holding titleView1 to be in place before createFragment runs; otherwise
        // findViewById returns null and the next call throws.
        mTitleView = (TitleView) findViewById(R.id.titleView1);
        mTitleView.setTitle(mTitle);
        // "Phone" only finishes. Any other value, not just "Pad", fades out and requests
        // orientation 0 (SCREEN_ORIENTATION_LANDSCAPE).
        mTitleView.setOnBackListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 返回
                if(oDeviceType.equals("Phone")) {
                    RegisterActivity.this.finish();
                }else{
                    RegisterActivity.this.finish();
                    RegisterActivity.this.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    RegisterActivity.this.setRequestedOrientation(0);
                }
            }
        });

        if(oDeviceType.equals("Pad")==true){
            RegisterActivity.this.setRequestedOrientation(0);
        }

        return new RegisterFragment();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogUtil.i(TAG, "onConfigurationChanged()");



        // Applies the rule again after each change: 0 (landscape) for "Pad", 1 (portrait) for
        // every other value.
        if(oDeviceType.equals("Pad")){
                setRequestedOrientation(0);
        }else{
                setRequestedOrientation(1);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();

            if (oDeviceType.equals("Pad") == true) {
                RegisterActivity.this.overridePendingTransition(R.anim.fade_in,
                        R.anim.fade_out);
            }

            // Back finishes the screen and returns false, so the key is reported as not consumed.
            // Other keys get the default handling.
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }


}
