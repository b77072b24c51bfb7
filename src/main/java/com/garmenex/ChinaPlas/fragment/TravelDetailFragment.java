/*
 * Shows a travel-information detail screen built from string extras on the hosting activity's
 * intent. It picks a tablet or phone layout from a stored device type. initView inflates the
 * layout and injects the annotated views, so it must run before initData, which fills them in.
 * initData also loads the logo through the image loader and posts handler messages that hide the
 * fax and extra-remark rows when those values are missing. Taps on the phone or email text start a
 * call or email through SystemMethod.
 */
package com.garmenex.ChinaPlas.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garmenex.ChinaPlas.R;
import com.garmenex.ChinaPlas.activity.TravelInfoActivity;
import com.garmenex.ChinaPlas.util.LogUtil;
import com.garmenex.ChinaPlas.util.SystemMethod;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * @Description:旅游信息detail
 *
 */
public class TravelDetailFragment extends MyBaseFragment implements View.OnClickListener{
	private static final String TAG = "TravelDetailFragment";
	@ViewInject(R.id.tv_travel_detail_address)private TextView tv_address;
	@ViewInject(R.id.tv_travel_detail_contactor)private TextView tv_contactor;
	@ViewInject(R.id.tv_travel_detail_email)private TextView tv_email;//邮件地址
	@ViewInject(R.id.tv_travel_detail_tel)private TextView tv_tel;//電話號碼
	@ViewInject(R.id.tv_travel_detail_fax)private TextView tv_travel_detail_fax;//传真
	@ViewInject(R.id.tv_travel_detail_website)private TextView tv_website;
	@ViewInject(R.id.iv_travle_detail_logo)private ImageView iv_logo;
	@ViewInject(R.id.tv_travel_detail_remark)private TextView tv_remark;
	@ViewInject(R.id.tv_travel_detail_remarkMore)private TextView tv_remarkMore;
	@ViewInject(R.id.remarkMore)private TextView remarkMore;
	@ViewInject(R.id.tv_fax)private TextView tv_fax;//传真
	private View view;
	private Context mContext;
	private String tel;
	private String email;
	private String oDeviceType;
	/**
	 * Message codes for the handler: each one hides both the label and the value view of a single
	 * optional row.
	 */
	private static final int NOT_SHOW_FAX = 0;
	private static final int NOT_SHOW_REMARK = 1;
	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the fragment. The
	 * hide requests therefore run after initData returns, not inline.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case NOT_SHOW_FAX:
				tv_fax.setVisibility(View.GONE);
				tv_travel_detail_fax.setVisibility(View.GONE);
				break;
			case NOT_SHOW_REMARK:
				tv_remarkMore.setVisibility(View.GONE);
				remarkMore.setVisibility(View.GONE);
				break;
			}
		}
	};
    
    
	@Override
	public View initView(LayoutInflater inflater) {	
		mContext = getActivity();
		// The stored device type must be non-null, since equals is called on it directly. Only
		// "Pad" selects the tablet layout.
		oDeviceType = SystemMethod.getSharedPreferences(mContext, "DeviceType");
		if (oDeviceType.equals("Pad")) {
			view = inflater.inflate(R.layout.f_travel_detail_tablet, null);
		} else {
			view = inflater.inflate(R.layout.f_travel_detail, null);
		}
		// Binds every @ViewInject field to the inflated view; the fields stay null until this
		// runs.
		ViewUtils.inject(this, view);
		String headerWidth = SystemMethod.getSharedPreferences(mContext, "headerWidth");
		RelativeLayout rl = (RelativeLayout)view.findViewById(R.id.rl);
		// headerWidth is parsed on every device type, so a missing or non-numeric stored value
		// throws NumberFormatException here even on phones.
		RelativeLayout.LayoutParams rl_params = new RelativeLayout.LayoutParams(Integer.valueOf(headerWidth),RelativeLayout.LayoutParams.MATCH_PARENT);
		rl_params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// Any device type other than "Phone", including "Pad", gets a centered column with the
		// stored header width instead of the layout's own width.
		if (!oDeviceType.equals("Phone")) {
			rl.setLayoutParams(rl_params);
		}
		return view;
	}
	@Override
	public void initData(Bundle savedInstanceState) {
		// Reads the extras from the activity's intent, so the values must be put on the intent
		// that launched the activity.
		Intent intent = ((Activity)mContext).getIntent();
		String address = intent.getStringExtra("address");
		tel = intent.getStringExtra("tel");
		String fax = intent.getStringExtra("fax");
		email = intent.getStringExtra("email");
		String contactor = intent.getStringExtra("contactor");
		intent.getStringExtra("title");
		String logo = intent.getStringExtra("logo");
		String website = intent.getStringExtra("website");
		String remark = intent.getStringExtra("remark");
		String remarkMore = intent.getStringExtra("remarkMore");
		tv_address.setText(address);
		tv_tel.setText(tel);
		tv_website.setText(website);
		tv_email.setText(email);
		tv_contactor.setText(contactor);
		tv_remark.setText(remark);
		tv_tel.setOnClickListener(this);
		tv_email.setOnClickListener(this);
		SystemMethod.setUnderLine(tv_tel);
		SystemMethod.setUnderLine(tv_email);
		
		//如果某一项没有显示，则这个Title也不显示
		if (fax==null) {
			Message msg = new Message();
			msg.what = NOT_SHOW_FAX;
			handler.sendMessage(msg);
			LogUtil.i(TAG, "fax=' '");
		}else if(fax.equals(" ")){
			Message msg = new Message();
			msg.what = NOT_SHOW_FAX;
			handler.sendMessage(msg);
		}else{
			tv_travel_detail_fax.setText(fax);
		}
		
		
		// Uses the same rule as fax: null or " " hides both remark-more views, and anything else
		// is shown.
		if (remarkMore==null) {
			Message msg = new Message();
			msg.what = NOT_SHOW_REMARK;
			handler.sendMessage(msg);
		}else if(remarkMore.equals(" ")){
			Message msg = new Message();
			msg.what = NOT_SHOW_REMARK;
			handler.sendMessage(msg);
		}else{
			tv_remarkMore.setText(remarkMore);
		}
		
		// Shows a placeholder while loading and caches in memory and on disk. RGB_565 uses 2 bytes
		// per pixel, so a 200×100 logo takes 40,000 bytes.
		DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.loadingimg)
    			.cacheInMemory(true).cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).build();
    	ImageLoader.getInstance().displayImage(logo, iv_logo, options);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_travel_detail_tel:
			SystemMethod.callPhoneIntent(mContext, tel);
			break;
		case R.id.tv_travel_detail_email:
			SystemMethod.sendEmailIntent(mContext, email);
			break;
		// Opens the travel list activity. Only on "Pad" does it swap the default transition for a
		// fade.
		case R.id.txtBarBack:
			Intent intent = new Intent(mContext, TravelInfoActivity.class);
			mContext.startActivity(intent);
			if (oDeviceType.equals("Pad")) {
				((Activity)mContext).overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
			}
			break;
		default:
			break;
		}
	}
	
}
