/*
 * Shows the QR-code location layout; initData reads the "resultLocation" extra from the host
 * activity's intent and only logs it, using the mContext that initView must set first.
 */
package com.garmenex.ChinaPlas.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.garmenex.ChinaPlas.R;
import com.garmenex.ChinaPlas.util.LogUtil;

public class QRCodeLocationFragment extends MyBaseFragment {
	private static final String TAG = null;
	
	private Context mContext;
	public View initView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.f_qrcode_location, null);
		mContext = getActivity();
		return view;
	}
	public void initData(Bundle savedInstanceState) {
		String resultLocation = ((Activity) mContext).getIntent().getStringExtra("resultLocation");
		LogUtil.i(TAG, "resultLocation=" + resultLocation);
	}
}
