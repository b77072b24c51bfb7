/*
 * Shows one product image in a zoomable view, reading it from a local file path passed as the
 * "imgUrl" extra of the host activity's intent. initView finds the image view and, on a Pad,
 * narrows the container to the stored header width. initData relies on the mContext set in
 * initView, then decodes the file and attaches PhotoViewAttacher.
 */
package com.garmenex.ChinaPlas.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.garmenex.ChinaPlas.R;
import com.garmenex.ChinaPlas.util.SystemMethod;

import uk.co.senab.photoview.PhotoViewAttacher;

public class CompanyProductImgFragement extends MyBaseFragment {
	private ImageView iv;
	private PhotoViewAttacher mAttacher;

	@Override
	public View initView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.f_productimg, null);

		iv = (ImageView) view
				.findViewById(R.id.productImg);

		mContext = getActivity();
		String oDeviceType = SystemMethod.getSharedPreferences(mContext,
				"DeviceType");
		String headerWidth = SystemMethod.getSharedPreferences(mContext,
				"headerWidth");

		RelativeLayout rl = (RelativeLayout) view.findViewById(R.id.rl);

		// The header width is parsed on every device, although the params are only applied on a
		// Pad.
		RelativeLayout.LayoutParams rl_params = new RelativeLayout.LayoutParams(
				Integer.valueOf(headerWidth), RelativeLayout.LayoutParams.MATCH_PARENT);
		rl_params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		if (oDeviceType.equals("Pad")) {
			rl.setLayoutParams(rl_params);
		}
		return view;
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		String imgPath = ((Activity) mContext).getIntent().getStringExtra(
				"imgUrl");
	
		// The extra is decoded as a file path on the device, not fetched as a URL.
		Bitmap bitmap = BitmapFactory.decodeFile(imgPath);
		iv.setImageBitmap(bitmap);
		PhotoViewAttacher mAttacher = new PhotoViewAttacher(iv);
		// Zoom is capped at a scale of 4.
		mAttacher.mMaxScale = 4f;


	}

}
