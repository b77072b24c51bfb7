package com.garmenex.ChinaPlas.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmenex.ChinaPlas.R;
import com.garmenex.ChinaPlas.activity.AllNameCardActivity;
import com.garmenex.ChinaPlas.activity.CaptureActivity;
import com.garmenex.ChinaPlas.activity.QRCodeEditActivity;
import com.garmenex.ChinaPlas.util.AESCrypt;
import com.garmenex.ChinaPlas.util.SystemMethod;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

/**
 * 我的名片二维码: the card stored under "My_NameCard" as a QR code whose text is CARD_PREFIX and
 * the encrypted card (QrCodeDetailFragment splits the prefix off at ':'), with the card's name.
 * From here the visitor edits the card, scans a code or opens the saved cards.
 */
public class MyQRCodeFragment extends MyBaseFragment implements View.OnClickListener {
	public static final String TAG = "MyQRCodeFragment";
	public static final String CARD_PREFIX = "NameCard:";
	private String oDeviceType;
	private ImageView iv_qrcode;
	private TextView tv_name;

	@Override
	public View initView(LayoutInflater inflater) {
		oDeviceType = SystemMethod.getSharedPreferences(mContext, "DeviceType");
		view = inflater.inflate(R.layout.f_my_qrcode, null);
		iv_qrcode = (ImageView) view.findViewById(R.id.iv_qrcode);
		tv_name = (TextView) view.findViewById(R.id.tv_name);
		view.findViewById(R.id.btn_edit_card).setOnClickListener(this);
		view.findViewById(R.id.btn_scan).setOnClickListener(this);
		view.findViewById(R.id.btn_all_card).setOnClickListener(this);
		return view;
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		SharedPreferences sp = mContext.getSharedPreferences("My_NameCard", Context.MODE_PRIVATE);
		String name = sp.getString("strName", "");
		try {
			name = AESCrypt.decrypt("YOUR_AES_KEY", name);
		} catch (Exception e) {
			e.printStackTrace();
		}
		tv_name.setText(name);
		// 二维码: two thirds of the screen width, one pixel per dot of the matrix
		int size = getResources().getDisplayMetrics().widthPixels * 2 / 3;
		try {
			BitMatrix matrix = new QRCodeWriter().encode(CARD_PREFIX + sp.getString("strContents", ""), BarcodeFormat.QR_CODE, size, size);
			int[] pixels = new int[size * size];
			for (int y = 0; y < size; y++)
				for (int x = 0; x < size; x++)
					pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
			iv_qrcode.setImageBitmap(Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888));
		} catch (WriterException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each target's back path reopens this screen, so it closes as it opens them.
	 */
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.btn_edit_card:
			intent = new Intent(mContext, QRCodeEditActivity.class);
			intent.putExtra("title", getString(R.string.edit_card));
			break;
		case R.id.btn_scan:
			intent = new Intent(mContext, CaptureActivity.class);
			break;
		default:
			intent = new Intent(mContext, AllNameCardActivity.class);
			intent.putExtra("QRCode", "QRCode");
			break;
		}
		startActivity(intent);
		((Activity) mContext).finish();
		SystemMethod.setTabletTransition(mContext, oDeviceType);
	}
}
