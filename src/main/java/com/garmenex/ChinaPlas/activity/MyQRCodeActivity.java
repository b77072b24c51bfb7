/*
 * Hosts a MyQRCodeFragment under a title bar and sets the screen orientation from the stored
 * "DeviceType" preference: landscape for "Pad", and portrait for any other value when the
 * configuration changes. createFragment must run first, because it sets oDeviceType, which the
 * back handlers and onConfigurationChanged then call equals on. Back from the title bar or the
 * hardware key finishes the activity, with a fade on "Pad". A static helper streams one file to
 * another path, and copyDBToSDcrad uses it to copy Card.db.
 */
package com.garmenex.ChinaPlas.activity;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;

import com.garmenex.ChinaPlas.R;
import com.garmenex.ChinaPlas.database.model.NameCard;
import com.garmenex.ChinaPlas.fragment.MyQRCodeFragment;
import com.garmenex.ChinaPlas.util.LogUtil;
import com.garmenex.ChinaPlas.util.SystemMethod;
import com.garmenex.ChinaPlas.view.TitleView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.List;

import sanvio.libs.util.FileUtils;

// 我的名片二维码页面
public class MyQRCodeActivity extends BaseFragmentAty {

    public static final String TAG = "MyQRCodeActivity";

    private TitleView mTitleView;
    /**
     * Compared against "Phone" and "Pad" with equals everywhere, so it must be non-null once
     * createFragment has run.
     */
    private String oDeviceType;
    public static List<NameCard> mCardLists;

    /**
     * Reads the device type, sets the title bar's text and back handler, and returns a new
     * fragment. findViewById finds titleView1 only if the layout holding it is already set;
     * otherwise mTitleView is null and setTitle throws.
     */
    protected Fragment createFragment() {
        oDeviceType = SystemMethod.getSharedPreferences(this, "DeviceType");
        String title = getString(R.string.my_qrcode);
        if (TextUtils.isEmpty(title))
            title = getString(R.string.my_qrcode);
        mContext = this;

        mTitleView = (TitleView) findViewById(R.id.titleView1);
        mTitleView.setTitle(title);
        // The title-bar back tests for "Phone", so any other value takes the fade path and
        // requests landscape, while the hardware back tests for "Pad" instead.
        mTitleView.setOnBackListener(new OnClickListener() {
            public void onClick(View v) {
                if (oDeviceType.equals("Phone")) {
                    finish();
                    MyQRCodeActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    finish();
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    MyQRCodeActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
            }
        });
		// 手机竖屏，Pad横屏
		if (oDeviceType.equals("Pad"))
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		return new MyQRCodeFragment();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// 手机竖屏，Pad横屏
		if (oDeviceType.equals("Pad")) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			LogUtil.i(TAG, "onConfigurationChanged:Phone");
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

	/**
	 * Builds the source path of Card.db under the package's databases folder and the target path
	 * as FileUtils' root directory plus the same name. The root string needs a trailing separator
	 * for the name to land inside it.
	 */
	private void copyDBToSDcrad() {
		String DATABASE_NAME = "Card.db";
		String path = "data/data/com.garmenex.ChinaPlas/databases/" + DATABASE_NAME;
		String newPath = FileUtils.getFileRootDir(mContext) + DATABASE_NAME;
		copyFile(path, newPath);
	}

	/**
	 * Creates the target file first, so when the source is missing the target is left empty or
	 * unchanged and nothing else happens. Any exception, for example from a missing parent folder
	 * of the target, is caught and printed, and the caller receives no failure signal.
	 */
	public static void copyFile(String oldPath, String newPath) {
		try {
			int bytesum = 0;
			int byteread = 0;
			File oldfile = new File(oldPath);
			File newfile = new File(newPath);
			if (!newfile.exists()) {
				newfile.createNewFile();
			}
			if (oldfile.exists()) {//文件存在时
				InputStream inStream = new FileInputStream(oldPath);//读入原文件
				try {
					FileOutputStream fs = new FileOutputStream(newPath);
					try {
						// Copies in 1444-byte chunks. A 3000-byte file is read as 1444, 1444 and
						// 112 when each read fills the buffer, and only byteread bytes of each
						// chunk are written.
						byte[] buffer = new byte[1444];
						while ((byteread = inStream.read(buffer)) != -1) {
							bytesum += byteread;//字节数 文件大小
							fs.write(buffer, 0, byteread);
						}
					} finally {
						fs.close();
					}
				} finally {
					inStream.close();
				}
			}

		} catch (Exception e) {
			System.out.println("复制单个文件操作出错");
			e.printStackTrace();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes and returns false. Any other key goes to the superclass, and its result is
		// returned.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			if (oDeviceType.equals("Pad")) {
				overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			}
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return false;
	}
}
