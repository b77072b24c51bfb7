/*
 * Lays out seminars as one flat list: an optional ad banner, an AM header, the AM seminars, a PM
 * header, then the PM seminars. A header is left out when its list is empty. getCount adds the
 * banner and header rows to the two list sizes, and getView maps each position back to the banner,
 * a header, or an item in listsAM or listsPM. The lists are held in static fields, so each new
 * instance replaces them for all instances. getCount uses the sizes captured at construction while
 * getView reads the live lists, so the lists should keep their sizes for the adapter's lifetime.
 */
package com.garmenex.ChinaPlas.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmenex.ChinaPlas.R;
import com.garmenex.ChinaPlas.database.model.SeminarInfo;
import com.garmenex.ChinaPlas.fragment.TechnicalSeminarFragment;
import com.garmenex.ChinaPlas.util.DensityUtil;
import com.garmenex.ChinaPlas.util.LogUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class SeminarInfoADT extends BaseAdapter {
	// 数据集合
	public static ArrayList<SeminarInfo> listsAM;
	public static ArrayList<SeminarInfo> listsPM;
	private ArrayList<SeminarInfo> listsAll;
	
	private int resource;//item的id
	private int sizeAM,sizePM;
	private int count;
	private Context mContext;
	private SeminarInfo mInfo;
	private TextView tv;

	private LayoutInflater inflater;
	private ViewHolder holder;
	private DisplayImageOptions imgOptions;
	private ImageLoader imgloader;
	/**
	 * Offset of 1 when the ad banner row occupies position 0, otherwise 0; getCount sets it and
	 * getView reads it, so getCount must run before any getView.
	 */
	private int i = 0;
	private static final String TAG = "SeminarInfoADT";
	private String adCompanyID;
	/**
	 * Read from the "Config" preferences; the banner also needs a version other than "0".
	 */
	private boolean isAdOpen;
	private String version;
	private int color;
	public void updateListView() {
		notifyDataSetChanged();
	}

	public SeminarInfoADT(ArrayList<SeminarInfo> listsAM,
			ArrayList<SeminarInfo> listsPM, Context mContext, int resource,
			String adCompanyId, String ver) {
		SeminarInfoADT.listsAM = listsAM;
		SeminarInfoADT.listsPM = listsPM;
		this.mContext = mContext;
		this.resource = resource;
		this.adCompanyID = adCompanyId;
		this.version = ver;
		inflater = LayoutInflater.from(mContext);
		LogUtil.i(TAG, "adCompanyID=" + adCompanyID);
		SharedPreferences pre = mContext.getSharedPreferences("Config", Context.MODE_PRIVATE);
		isAdOpen = pre.getBoolean("isAdOpen", false);
		LogUtil.i(TAG, "isAdOpen="+isAdOpen+",version="+version);
		imgOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		imgloader = ImageLoader.getInstance();
		sizeAM = listsAM.size() ;
		sizePM = listsPM.size();
		LogUtil.i(TAG, TAG+"构造方法::"+listsAM.size());
	
	}

	@Override
	public int getCount() {
		// 广告栏与AM/PM分隔栏之外的额外条目数
		count = 0;
		i = 0;
		if (isAdOpen&& !version.equals("0")) {
			i = 1;
		}
		// Adds one header row per non-empty list. With the ad on, 3 AM and 2 PM items, count is 3
		// and the total is 8: banner, AM header, 3 AM rows, PM header, 2 PM rows.
		if (sizeAM>0&&sizePM>0) {
			count = i + 2;
		}else if(sizeAM == 0&&sizePM==0){
			count = i + 0;
		}else {
			count = i + 1;
		}
		
		return sizeAM +sizePM+ count;

	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int p, View convertView, ViewGroup parent) {
		int position = p;
		// A new row is inflated on every call and convertView is ignored, so banner and header
		// views are never recycled into seminar rows.
		View view = inflater.inflate(resource, null);
		ImageView iv_bar = (ImageView) view.findViewById(R.id.iv_seminar_bar);
		ImageView iv_logo = (ImageView) view
				.findViewById(R.id.iv_seminar_logo);
		TextView tv_topic = (TextView) view
				.findViewById(R.id.tv_seminar_topic);
		
		//显示广告
		if (isAdOpen&&!version.equals("0")&&position == 0) {
			ImageView iv = new ImageView(mContext);
			iv.setAdjustViewBounds(true);
			iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
			iv.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(mContext, 70)));
			imgloader.displayImage(TechnicalSeminarFragment.m6UrlHeader.toString(), iv, imgOptions);
				view = iv;
			return view;
		}
		
		
		//AM或者PM栏
		if (position == 0 + i) {
			if (listsAM.size()>0) {
				TextView tv = new TextView(mContext);
				view = tv;
				setTV(tv,"AM");
			}else{
				TextView tv = new TextView(mContext);
				view = tv;
				setTV(tv,"PM");
			}
			return view;
		}
		
		//Seminar条目栏
		if (listsAM.size()>0&&listsPM.size()==0) {
			mInfo = listsAM.get(position-1-i);
		}else if (listsPM.size()>0&&listsAM.size()==0) {
			mInfo = listsPM.get(position-1-i);
		}else if (listsAM.size()>0&&listsPM.size()>0) {
			// The PM header follows the last AM row. With the ad on and 3 AM items it is at
			// position 5, and position 6 maps to listsPM.get(6-2-3-1) = index 0.
			if (position == 1+i+listsAM.size()) {
				TextView tv = new TextView(mContext);
				view = tv;
				setTV(tv,"PM");
				return view;
			}else if(position<=listsAM.size()+i){
				mInfo = listsAM.get(position-1-i);
			}else {
				mInfo = listsPM.get(position-2-listsAM.size()-i);
			}
		}
		
		if (mInfo!=null) {
				// The hall string selects the side bar color, checked in the order W red, N green,
				// E blue; any other hall hides the bar.
				if (mInfo.hall.contains("W")) {
					color = R.color.red;
					iv_bar.setBackgroundResource(color);
				}else if (mInfo.hall.contains("N")) {
					color = R.color.green;
					iv_bar.setBackgroundResource(color);
				} else if (mInfo.hall.contains("E")) {
					color = R.color.blue;
					iv_bar.setBackgroundResource(color);
				} else {
					iv_bar.setVisibility(View.INVISIBLE);
				}
				// Only the seminar whose company matches adCompanyID shows the small logo.
				if (mInfo.companyID.equals(adCompanyID)) {
					iv_logo.setVisibility(View.VISIBLE);
					imgloader.displayImage(TechnicalSeminarFragment.m6UrlLogo.toString(), iv_logo, imgOptions);
					LogUtil.i(TAG, "id相同，显示小Logo");
				}
				
				// When the topic contains "待定" or "TBC", the presenting company is shown instead;
				// in both cases each double space becomes a line break.
				if (mInfo.topic.contains("待定")||mInfo.topic.contains("TBC")) {
					tv_topic.setText(mInfo.presentCompany.replaceAll("  ", "\n"));
				}else {
					tv_topic.setText(mInfo.topic.replaceAll("  ", "\n"));
				}
				tv_topic.setTextSize(13);
				
		}
		
		return view;
	}
	
	/**
	 * Styles a header row with a gray background and black text, then appends a fixed time range:
	 * 10:00-12:00 for "AM" and 14:00-16:00 for any other type.
	 */
	public void setTV(TextView tv,String type){
		tv.setBackgroundColor(mContext.getResources().getColor(R.color.seminar_gray));
		tv.setTextColor(Color.BLACK);
		if (type.equals("AM")) {
			tv.setText(mContext.getString(R.string.siminar_time_am)+" (10:00-12:00)");
		}else {
			tv.setText(mContext.getString(R.string.siminar_time_pm)+" (14:00-16:00)");
		}
		tv.setPadding(DensityUtil.dip2px(mContext, 15), 0, 0, 0);
	}
	
}
