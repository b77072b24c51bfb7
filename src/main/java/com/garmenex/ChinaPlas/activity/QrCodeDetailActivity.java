/*
 * Hosts a QrCodeDetailFragment titled by the "title" extra. Leaving from either the title bar or
 * the hardware back key opens MyQRCodeActivity with a "QRCode" extra and then finishes.
 * createFragment reads the "DeviceType" preference, registers the activity with a new
 * MyActivityManager and wires the back handler, and the later handlers rely on the values it sets.
 * onResume resets mContext to the activity, so the back intents are built with the activity as
 * their context. "Pad" gets landscape and a fade, while other values get portrait on configuration
 * changes and a slide-right transition.
 */
package com.garmenex.ChinaPlas.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;

import com.garmenex.ChinaPlas.MyActivityManager;
import com.garmenex.ChinaPlas.R;
import com.garmenex.ChinaPlas.fragment.QrCodeDetailFragment;
import com.garmenex.ChinaPlas.util.LogUtil;
import com.garmenex.ChinaPlas.util.SystemMethod;
import com.garmenex.ChinaPlas.view.TitleView;

public class QrCodeDetailActivity extends BaseFragmentAty {

    public static final String TAG = "QrCodeDetailActivity";

    private TitleView mTitleView;
    private String oDeviceType;



    protected Fragment createFragment() {
        Intent intent = getIntent();
        // get the parameters
        String title = intent.getStringExtra("title");
        LogUtil.i(TAG, "title=" + title);
        mContext = this;
        // At this point mContext is this activity, so the logged class name is
        // QrCodeDetailActivity's.
        LogUtil.i(TAG, "mContext=" + mContext.getClass().getName());
        // A new MyActivityManager is made on each call and receives this activity through add.
        MyActivityManager manager = new MyActivityManager();
        manager.add(this);
        oDeviceType = SystemMethod.getSharedPreferences(mContext, "DeviceType");
        mTitleView = (TitleView) findViewById(R.id.titleView1);
        mTitleView.setTitle(title);
        mTitleView.setOnBackListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "QRCode" extra travels with the intent to MyQRCodeActivity, and both back
                // paths set the same key and value.
                Intent intent = new Intent(mContext, MyQRCodeActivity.class);
				intent.putExtra("QRCode","QRCode");
                startActivity(intent);
                finish();
                // "Pad" is tested here, so every other value takes the slide-right transition and
                // makes no orientation request.
                if (oDeviceType.equals("Pad")) {
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    QrCodeDetailActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else {
                    overridePendingTransition(R.animator.slide_right_enter, R.animator.slide_right_exit);
                }
            }
        });

        // 手机竖屏，Pad横屏
        if (oDeviceType.equals("Pad")) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        return new QrCodeDetailFragment();
    }

    /**
     * Puts mContext back to this activity on each resume, so later back handling and the
     * class-name logs see the activity.
     */
    protected void onResume() {
        super.onResume();
        mContext = this;
        LogUtil.i(TAG, "onResume():mContext=" + mContext.getClass().getName());
    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Logs the context class before choosing the orientation, and again for "Pad", then
        // requests landscape for "Pad" and portrait otherwise.
        LogUtil.i(TAG, "onConfigurationChanged:mContext2=" + mContext.getClass().getName());
        // 手机竖屏，Pad横屏
        if (oDeviceType.equals("Pad")) {
            LogUtil.i(TAG, "onConfigurationChanged:mContext3=" + mContext.getClass().getName());
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Mirrors the title-bar listener: the same intent and extra, then finish, with the
            // fade on "Pad" and the slide pair elsewhere.
            Intent intent = new Intent(mContext, MyQRCodeActivity.class);
			intent.putExtra("QRCode","QRCode");
            startActivity(intent);
            finish();
            if (oDeviceType.equals("Pad")) {
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            } else {
                overridePendingTransition(R.animator.slide_right_enter, R.animator.slide_right_exit);
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
        // Reached only for the back key, which returns false; other keys return the superclass
        // result above.
        return false;
    }

}
