/*
 * Turns camera frames into a scanned-code result. initView registers for surface callbacks,
 * surfaceCreated opens the camera and starts a preview that delivers each frame to onPreviewFrame,
 * and the first frame that decodes releases the camera and passes its text to route, which opens
 * the matching screen and finishes the host activity. mSize must be set by surfaceCreated before
 * any frame can be read.
 */
package com.garmenex.ChinaPlas.fragment;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.garmenex.ChinaPlas.R;
import com.garmenex.ChinaPlas.activity.QRCodeLocationActivity;
import com.garmenex.ChinaPlas.activity.QrCodeDetailActivity;
import com.garmenex.ChinaPlas.activity.ScanResultActivity;
import com.garmenex.ChinaPlas.util.LogUtil;
import com.garmenex.ChinaPlas.util.SystemMethod;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

/**
 * 扫描二维码: the back camera's preview, each frame (NV21, its first plane the grey image) decoded
 * by zxing. The first text found is routed and the scanner closes: a name card (MyQRCodeFragment's
 * prefix) to QrCodeDetailActivity, a location (geo:) to QRCodeLocationActivity, anything else to
 * ScanResultActivity.
 */
@SuppressWarnings("deprecation")
public class CaptureFragment extends MyBaseFragment implements SurfaceHolder.Callback, Camera.PreviewCallback {
	public static final String TAG = "CaptureFragment";
	public static final String LOCATION_PREFIX = "geo:";
	private String oDeviceType;
	private SurfaceHolder mHolder;
	private Camera mCamera;
	private Camera.Size mSize;
	private final MultiFormatReader mReader = new MultiFormatReader();

	@Override
	public View initView(LayoutInflater inflater) {
		// Read once here. A missing preference reads as "1", so only an explicit "Pad" keeps the
		// preview unrotated and turns on the tablet fade when leaving.
		oDeviceType = SystemMethod.getSharedPreferences(mContext, "DeviceType");
		view = inflater.inflate(R.layout.f_capture, null);
		mHolder = ((SurfaceView) view.findViewById(R.id.sv_preview)).getHolder();
		mHolder.addCallback(this);
		return view;
	}

	@Override
	public void initData(Bundle savedInstanceState) {
	}

	// The camera is held while the preview surface exists.
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			mCamera = Camera.open();
			// The 90° phone rotation below turns only the on-screen image. Preview frames keep the
			// sensor orientation, which QR decoding tolerates.
			mCamera.setPreviewDisplay(holder);
			// 手机竖屏
			if (!oDeviceType.equals("Pad"))
				mCamera.setDisplayOrientation(90);
			// Kept for onPreviewFrame, which reads the first width×height bytes of each NV21 frame
			// as the grey image.
			mSize = mCamera.getParameters().getPreviewSize();
			mCamera.setPreviewCallback(this);
			mCamera.startPreview();
		} catch (Exception e) {
			// A failure is only logged. The preview callback may then never be set, so nothing is
			// decoded.
			LogUtil.e(TAG, "camera: " + e);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (mCamera != null) {
			// Clearing the callback first stops frames reaching a released camera. Nulling mCamera
			// makes a second call, such as the system's after onPreviewFrame's own, do nothing.
			mCamera.setPreviewCallback(null);
			mCamera.stopPreview();
			mCamera.release();
			mCamera = null;
		}
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		Result result;
		try {
			// The whole frame is read, unmirrored. NotFoundException means this frame held no
			// readable code.
			result = mReader.decode(new BinaryBitmap(new HybridBinarizer(new PlanarYUVLuminanceSource(data,
					mSize.width, mSize.height, 0, 0, mSize.width, mSize.height, false))));
		} catch (NotFoundException e) {
			return; // no code in this frame
		}
		surfaceDestroyed(mHolder);
		route(result.getText());
	}

	private void route(String text) {
		LogUtil.i(TAG, "result=" + text);
		Intent intent;
		// Tested in this order: "NameCard:..." opens the card detail, "geo:22.3,114.1" the
		// location screen, and any other text, such as a web address, the plain result screen.
		if (text.startsWith(MyQRCodeFragment.CARD_PREFIX)) {
			intent = new Intent(mContext, QrCodeDetailActivity.class);
			intent.putExtra("title", getString(R.string.qrcode_all));
			intent.putExtra("resultCard", text);
		} else if (text.startsWith(LOCATION_PREFIX)) {
			intent = new Intent(mContext, QRCodeLocationActivity.class);
			intent.putExtra("title", getString(R.string.lbl_location));
			intent.putExtra("resultLocation", text);
		} else {
			intent = new Intent(mContext, ScanResultActivity.class);
			intent.putExtra("title", getString(R.string.qrcode_scanner));
			intent.putExtra("result", text);
		}
		startActivity(intent);
		((Activity) mContext).finish();
		SystemMethod.setTabletTransition(mContext, oDeviceType);
	}
}
