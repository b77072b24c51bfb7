/*
 * Shows a seminar programme split over three date pages in a ViewPager, each page holding its own
 * ListView. Dates are chosen by swiping or by three circle buttons. Both paths set currIndex, and
 * getCSV and showList read it. getCSV filters the shared App.mSenimarInfos into morning and
 * afternoon lists for that date. showList binds those lists to the page's ListView through
 * SeminarInfoADT. When the "isAdOpen" config flag is set, an M6 advert per date adds a leading
 * row, and showM6Ad builds its image URLs. Tapping a row opens SeminarDetailsAty with the event
 * ID, the advert company ID and the banner URL.
 */
package com.garmenex.ChinaPlas.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.garmenex.ChinaPlas.App;
import com.garmenex.ChinaPlas.R;
import com.garmenex.ChinaPlas.activity.SeminarDetailsAty;
import com.garmenex.ChinaPlas.adapter.SeminarInfoADT;
import com.garmenex.ChinaPlas.database.model.SeminarInfo;
import com.garmenex.ChinaPlas.database.model.SeminarSpeaker;
import com.garmenex.ChinaPlas.database.model.adAdvertisementObj;
import com.garmenex.ChinaPlas.util.DateUtil;
import com.garmenex.ChinaPlas.util.GetCsvDatas;
import com.garmenex.ChinaPlas.util.LogUtil;
import com.garmenex.ChinaPlas.util.SystemMethod;
import com.baidu.mobstat.StatService;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TechnicalSeminarFragment extends MyBaseFragment implements View.OnClickListener,AdapterView.OnItemClickListener,AbsListView.OnScrollListener{
	protected static final String TAG = "TechnicalSeminarFragment";
	private ListView mLV_Seminar1,mLV_Seminar2,mLV_Seminar3;
	/**
	 * Morning and afternoon seminars for the selected date; getCSV clears and refills them in
	 * place, and they are handed to the list adapter.
	 */
	private ArrayList<SeminarInfo> mSenimarInfosAM;
	private ArrayList<SeminarInfo> mSenimarInfosPM;
	/**
	 * In onItemClick this points at whichever of the AM or PM lists the tapped row came from.
	 */
	private ArrayList<SeminarInfo> mSenimarInfos;
	private ArrayList<SeminarSpeaker> mSpeakerLists;
	private SeminarInfoADT mSeminarInfoAdapter1,mSeminarInfoAdapter2,mSeminarInfoAdapter3;
	private Context mContext;
	private int position;
	private SharedPreferences sp;

    @ViewInject(R.id.view_pager)
    private NoScrollViewPager viewPager;
	
	private adAdvertisementObj adObj;
	private int resource;
	private String adCompanyID;
	/**
	 * Read once in initData from the "Config" preferences, defaulting to false, so adverts stay
	 * off unless the flag was stored.
	 */
	private boolean isAdOpen;//控制廣告開關

	int[] dateID  = {R.id.date1,R.id.date2,R.id.date3};
	@ViewInject(R.id.date1)
	private Button date1;
	@ViewInject(R.id.date2)
	private Button date2;
	@ViewInject(R.id.date3)
	private Button date3;
	
	private int currLang;
	private String oDeviceType;
	private View view;
	private View view1, view2,view3;
	/**
	 * Selected page, 0 to 2. It indexes the per-date M6 arrays (version, companyID, event IDs) and
	 * picks the date string that getCSV filters on.
	 */
	private int currIndex = 0;
	
	private List<View> listViews;

	private String companyId,eventID, function;
	/**
	 * Rebuilt by every showM6Ad call; the banner URL is passed on as the "imgUrl" extra when a row
	 * is opened.
	 */
	public static StringBuilder m6UrlLogo, m6UrlHeader, m6BannerUrl;
	public static String description;

	@Override
	public View initView(LayoutInflater inflater) {
		view = inflater.inflate(R.layout.technical_seminar_activity_phone, null);
		ViewUtils.inject(this, view);
		mContext = getActivity();
		
		currLang = SystemMethod.getCurLanguage(mContext);
		SystemMethod.switchLanguage(mContext, currLang);

		
		view1 = inflater.inflate(R.layout.f_viewpager1,null);
		view2 = inflater.inflate(R.layout.f_viewpager2,null);
		view3 = inflater.inflate(R.layout.f_viewpager3,null);		

		mLV_Seminar1 = (ListView) view1.findViewById(R.id.lv_seminar1);
		mLV_Seminar2 = (ListView) view2.findViewById(R.id.lv_seminar2);
		mLV_Seminar3 = (ListView) view3.findViewById(R.id.lv_seminar3);
		
		
		// Compared against "Phone" and "Pad" to pick the image prefix and the screen transition.
		oDeviceType = SystemMethod.getSharedPreferences(mContext, "DeviceType");

		
		//设置RelativeLayout宽度和靠中
		String headerWidth = SystemMethod.getSharedPreferences(mContext, "headerWidth");
		RelativeLayout rl = (RelativeLayout) view.findViewById(R.id.rl);
		// headerWidth must hold an integer string, because it is parsed before the device check,
		// even on phones.
		android.widget.RelativeLayout.LayoutParams rl_params = new RelativeLayout.LayoutParams(Integer.valueOf(headerWidth), android.widget.RelativeLayout.LayoutParams.MATCH_PARENT);
		rl_params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		if(!oDeviceType.equals("Phone")){
			rl.setLayoutParams(rl_params);//不是Phone才做處理
		}		
		
		return view;
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		// These "LastModified" preferences are only read below for the "seminarSpeaker" timestamp
		// that gets logged.
		sp = mContext.getSharedPreferences("LastModified", Context.MODE_PRIVATE);

		date1.setOnClickListener(this);
		date2.setOnClickListener(this);
		date3.setOnClickListener(this);
		
		listViews = new ArrayList<View>();
		listViews.add(view1);
		listViews.add(view2);
		listViews.add(view3);	
		
        // The page order matches the buttons date1 to date3 and the currIndex values 0 to 2.
        viewPager.setAdapter(new MyPagerAdapter(listViews));
        viewPager.setCurrentItem(0);
        viewPager.setOnPageChangeListener(pageChangeListener);
        currLang = SystemMethod.getCurLanguage(mContext);
        // The shared seminar list must be loaded for the current language before getCSV, which
        // sorts and filters it.
        App.mSenimarInfos = GetCsvDatas.getSeminarInfoCSV(currLang);
        getCSV();
    	String time2 = sp.getString("seminarSpeaker", "");
        System.out.println("time2="+time2);
        
		isAdOpen = mContext.getSharedPreferences("Config",
				Context.MODE_PRIVATE).getBoolean("isAdOpen", false);
		
		if (isAdOpen) {
			adObj = App.mAdObj;
			if(adObj == null){
				adObj = GetCsvDatas.getADJson(mContext);
			}
			
			// currIndex is still 0 here, so only the first date's advert version decides whether
			// URLs are built now; a version of "0" means that date has no advert.
			if(!adObj.M6.version[currIndex].equals("0")){
				showM6Ad();
			}
		}
        
        // Runs after getCSV so the adapter receives the already filtered AM and PM lists.
        showList();
      
	}

	ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

		
		public void onPageSelected(int position) {
			
			LogUtil.i(TAG, "onPageSelected:"+position);
			String date = "";
			
			// Hours above 12 tag the tracking log as PM, anything else as AM; the value only
			// affects logging.
			int time = DateUtil.timeOnly3();
			String subType = "";
			if (time > 12)
				subType = "PM";
			else
				subType = "AM";
			
			// Each page maps to a day string ("25", "26", "27") used in the statistics event name
			// and the view log.
			if (position == 0) {
				viewPager.setCurrentItem(0);
				setCircleColor(date1, date2, date3);
				date = "25";
			}else if( position == 1){
				viewPager.setCurrentItem(1);
				setCircleColor(date2, date1, date3);
				date = "26";
			}else if(position == 2){
				viewPager.setCurrentItem(2);
				setCircleColor(date3, date2, date1);	
				date = "27";
			}
			
			// Must be set before getCSV and showList, since both read currIndex to choose the date
			// and the ListView.
			currIndex = position;
			getCSV();
			showList();
			
			StatService.onEvent(mContext, "Technical", "Date"+date);
			SystemMethod.trackViewLog(mContext,302,"Technical",date+subType,null,null);
			
			if (isAdOpen && adObj != null) {
				// position and currIndex hold the same value here, so the version check and the
				// companyID lookup refer to the same date.
				if(!adObj.M6.version[position].equals("0")){
					showM6Ad();
					SystemMethod.trackViewLog(mContext,206,"Ad","M6",date+subType,adObj.M6.companyID[currIndex]);

				}
			}

		}

		
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		
		public void onPageScrollStateChanged(int arg0) {
			LogUtil.i(TAG, "onPageScrollStateChanged:"+currIndex);
			
		}

		@Override
		protected Object clone() throws CloneNotSupportedException {
			return super.clone();
		}
	};
	
	/**
	 * Highlights button1 with a white label on the black circle and resets the other two; a
	 * background resource of 0 removes their drawable.
	 */
	public void setCircleColor(Button button1,Button button2,Button button3){
		//selected
		button1.setTextColor(getResources().getColor(R.color.white));
		button1.setBackgroundResource(R.drawable.black_circle);
		
		//unselected
		button2.setTextColor(getResources().getColor(R.color.black));
		button2.setBackgroundResource(0);
		
		//unselected
		button3.setTextColor(getResources().getColor(R.color.black));
		button3.setBackgroundResource(0);
	}

	private void showM6Ad(){
		new DisplayImageOptions.Builder()
		.cacheInMemory(true).cacheOnDisk(true)
		.bitmapConfig(Bitmap.Config.ARGB_4444).build();
		ImageLoader.getInstance();
		
		m6UrlLogo = new StringBuilder();
		m6UrlHeader = new StringBuilder();
		m6BannerUrl = new StringBuilder();
		
		// Each URL is baseUrl + filepath + companyID + "/" + device prefix + image name + "_" +
		// version + format. For example, version "3" with format ".png" ends the logo URL in logo
		// name + "_3.png". Device types other than Phone or Pad leave all three builders empty.
		String baseUrl = adObj.Common.baseUrl + adObj.M6.filepath + adObj.M6.companyID[currIndex] + "/";
		if(oDeviceType.equals("Phone")){
			m6UrlLogo.append(baseUrl).append(adObj.Common.phone)
			.append(adObj.M6.logo).append("_").append(adObj.M6.version[currIndex]).append(adObj.M6.format);
			m6UrlHeader.append(baseUrl).append(adObj.Common.phone)
			.append(adObj.M6.header).append("_").append(adObj.M6.version[currIndex]).append(adObj.M6.format);
			m6BannerUrl.append(baseUrl).append(adObj.Common.phone)
			.append(adObj.M6.banner).append("_").append(adObj.M6.version[currIndex]).append(adObj.M6.format);				
		}else if(oDeviceType.equals("Pad")){
			m6UrlLogo.append(baseUrl).append(adObj.Common.tablet)
			.append(adObj.M6.logo).append("_").append(adObj.M6.version[currIndex]).append(adObj.M6.format);
			m6UrlHeader.append(baseUrl).append(adObj.Common.tablet)
			.append(adObj.M6.header).append("_").append(adObj.M6.version[currIndex]).append(adObj.M6.format);
			m6BannerUrl.append(baseUrl).append(adObj.Common.tablet)
			.append(adObj.M6.banner).append("_").append(adObj.M6.version[currIndex]).append(adObj.M6.format);		
		}
		
		LogUtil.i(TAG, "m6Url=" + m6UrlLogo);
		
		adCompanyID = adObj.M6.companyID[currIndex];
		// description is static, so it is shared with other code that reads it after this call.
		description = adObj.M6.description.get(currIndex).getDescription(currLang);
		function = adObj.M6.function[0];
		
		// Language 0 picks the TC event IDs and 1 the EN ones; every other value falls back to SC.
		if (currLang  == 0) {
			eventID = adObj.M6.advertisementEventID_TC[currIndex];
		}else if (currLang == 1) {
			eventID = adObj.M6.advertisementEventID_EN[currIndex];
		}else{
			eventID = adObj.M6.advertisementEventID_SC[currIndex];
		}

		LogUtil.i(TAG,
				"function=" + function + ",index:"
						+ "companyId=" + currIndex + "."+ companyId + ",eventID="+eventID
						);

	}
	
	
	
	
	@Override
	public void onClick(View v) {
		int time = DateUtil.timeOnly3();
		LogUtil.i(TAG, "time="+time);
		
		switch (v.getId()) {
		case R.id.date1:
			// Each button sets currIndex, moves the pager, restyles the buttons, refreshes the
			// advert URLs if that date has an advert, and redraws the list for that index.
			currIndex = 0;
			viewPager.setCurrentItem(0);
			setCircleColor(date1, date2, date3);
			
			if (isAdOpen && adObj != null) {
				if(!adObj.M6.version[0].equals("0")){
					showM6Ad();
				}
			}
			showList();
			break;
		case R.id.date2:
			viewPager.setCurrentItem(1);
			setCircleColor(date2, date1, date3);
			currIndex = 1;
			
			if (isAdOpen && adObj != null) {
				if(!adObj.M6.version[1].equals("0")){
					showM6Ad();
				}
			}
			showList();
			break;
		case R.id.date3:
			currIndex = 2;
			viewPager.setCurrentItem(2);	
			setCircleColor(date3, date2, date1);
			
			if (isAdOpen && adObj != null) {
				if(!adObj.M6.version[2].equals("0")){
					showM6Ad();
				}
			}
			showList();
			break;
			
		default:
			break;
		}
		
		
	}
	
	
	/**
	 * Opens the advert's seminar. It scans App.mSenimarInfos for the first entry whose companyID
	 * and eventID both match the advert and passes its index as "position". If nothing matches, no
	 * activity starts, but the tracking log is still written.
	 */
	private void m6Intent() {
		LogUtil.i(TAG, "跳轉到廣告：" + function);
		Intent intent = new Intent(mContext, SeminarDetailsAty.class);
		intent.putExtra("SeminarID", eventID);
		intent.putExtra("adCompanyID", adCompanyID);
		intent.putExtra("imgUrl", m6BannerUrl.toString());
		intent.putExtra("function", function);
		
		LogUtil.i(TAG, "adCompanyID=" + adCompanyID);
		LogUtil.i(TAG, "mSenimarInfos="+mSenimarInfos.size());
		LogUtil.i(TAG, "App.mSenimarInfos="+App.mSenimarInfos.size());
		System.out.println("eventID="+eventID);
		
		for (int i = 0; i < App.mSenimarInfos.size(); i++) {
			if (App.mSenimarInfos.get(i).companyID.equals(adCompanyID)&&App.mSenimarInfos.get(i).eventID.equals(eventID)) {
				LogUtil.i(TAG,"mSenimarInfos.get(i).companyID=" + App.mSenimarInfos.get(i).companyID);
				position = i;
				LogUtil.i(TAG, "position=" + position);
				intent.putExtra("position",position);
				startActivity(intent);
				if(oDeviceType.equals("Pad")){
					((Activity) mContext).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
				}
				break;
			}
		}
		
		SystemMethod.trackViewLog(mContext,415,"CA","M6","0",null);

	}	

	
	/**
	 * Sorts App.mSenimarInfos with SeminarInfo's natural order, then keeps only entries whose date
	 * string contains the day for currIndex. Each kept entry is split on startTime.
	 */
	private void getCSV() {
		
		if (mSenimarInfos != null) {
			mSenimarInfos.clear();
			mSenimarInfosAM.clear();
			mSenimarInfosPM.clear();
		}else{
			mSenimarInfos = new ArrayList<SeminarInfo>();
			mSenimarInfosAM = new ArrayList<SeminarInfo>();
			mSenimarInfosPM = new ArrayList<SeminarInfo>();
		}
		
		LogUtil.e(TAG, "currIndex=" +currIndex);
		
		// Sorting the shared list also reorders it for m6Intent, whose "position" extra is an
		// index into this same list.
		Collections.sort(App.mSenimarInfos);
		int size = App.mSenimarInfos.size();
		LogUtil.i(TAG, "SIZE=" + size);
		for (int i = 0; i < size; i++) {
			SeminarInfo s = App.mSenimarInfos.get(i);

			if(currIndex == 0){
				if (s.date.contains("25")) {
					// compareTo < 1 means startTime sorts at or before "12:00", so "12:00" counts
					// as AM and "12:30" as PM. The comparison is on strings, so times must be
					// zero-padded: "09:30" falls in AM, but "9:30" sorts after "12:00" and lands
					// in PM.
					if (s.startTime.compareTo("12:00") < 1) {
						mSenimarInfosAM.add(s);
					} else {
						mSenimarInfosPM.add(s);
					}
				}
			}else if(currIndex == 1){
				if (s.date.contains("26")) {
					if (s.startTime.compareTo("12:00") < 1) {
						mSenimarInfosAM.add(s);
					} else {
						mSenimarInfosPM.add(s);
					}
				}		
			}else if(currIndex == 2){
				if (s.date.contains("27")) {
					if (s.startTime.compareTo("12:00") < 1) {
						mSenimarInfosAM.add(s);
					} else {
						mSenimarInfosPM.add(s);
					}
				}
			}else if(currIndex == 3){
				if (s.date.contains("28")) {
					if (s.startTime.compareTo("12:00") < 1) {
						mSenimarInfosAM.add(s);
					} else {
						mSenimarInfosPM.add(s);
					}
				}
			}

		}
		LogUtil.i(TAG, "mSenimarInfosAM=" + mSenimarInfosAM.size());
		LogUtil.d(TAG, "mSenimarInfosPM=" + mSenimarInfosPM.size());
		
	}
	
	/**
	 * Only indices 0 to 2 have a ListView, so any other currIndex leaves every list untouched.
	 */
	private void showList() {
		resource = R.layout.view_seminar_item;
		if (currIndex ==0) {
			setSemianrLV(mSeminarInfoAdapter1, mLV_Seminar1,currIndex);
		}else if (currIndex == 1) {
			setSemianrLV(mSeminarInfoAdapter2, mLV_Seminar2,currIndex);
		}else if(currIndex == 2){
			setSemianrLV(mSeminarInfoAdapter3, mLV_Seminar3,currIndex);
		}
	}
	
	
	/**
	 * Binds the current AM and PM lists to lv, with the advert company and version for page index.
	 * Assigning adapter only changes this local parameter, not the field passed in.
	 */
	private void setSemianrLV(SeminarInfoADT adapter,ListView lv,int index){

		if(isAdOpen && adObj != null){
			adCompanyID = adObj.M6.companyID[index];
			LogUtil.i(TAG, "adCompanyID22222=" + adCompanyID);
		}else{
			adCompanyID = "";
		}
		
		LogUtil.i(TAG, index+":adCompanyID="+adCompanyID);
		if (adapter == null) {
			// without ad data, version "0" means no ad
			adapter = new SeminarInfoADT(mSenimarInfosAM, mSenimarInfosPM,mContext, resource, adCompanyID,adObj != null ? adObj.M6.version[index] : "0");
		}
		lv.setAdapter(adapter);	
		// Called after setAdapter so the adapter rebuilds its rows from the freshly filtered
		// lists.
		adapter.updateListView();
		lv.setOnItemClickListener(this);
		lv.setOnScrollListener(this);

	}
	


	/**
	 * Maps a list position to a seminar. Rows run: optional advert (offset i = 1), date header, AM
	 * items, time header, PM items. For example, with amSize 3, pmSize 2 and an advert: 0 is the
	 * advert, 1 the date header, 2 to 4 AM items 0 to 2, 5 the time header, and position 6 gives 6
	 * - 2 - 3 - 1 = 0, the first PM item.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The sizes come from the adapter's static lists, so they reflect the last list the
		// adapter built.
		int amSize = SeminarInfoADT.listsAM.size();
		int pmSize = SeminarInfoADT.listsPM.size();
		int pos;
		int i = 0;
		Intent intent = new Intent(mContext, SeminarDetailsAty.class);
		if (isAdOpen && adObj != null) {
			LogUtil.i(TAG, "version="+adObj.M6.version[currIndex]);
			if (!adObj.M6.version[currIndex].equals("0")) {
				i = 1;
				if (position == 0) {// ad
					m6Intent();
					return;
				}
			}
		}
		LogUtil.i(TAG, "i=" + i);

		if (amSize > 0 && pmSize > 0) {// AM,PM
			if (position == 0 + i) {// Date Header
				return;
			} else if (position > 0 + i && position <= amSize + i) {// AM item
				pos = position - 1 - i;
				mSenimarInfos = mSenimarInfosAM;
			} else if (position == amSize + 1 + i) {// Time Header
				return;
			} else {// PM item
				pos = position - 2 - amSize - i;
				mSenimarInfos = mSenimarInfosPM;
			}
		} else {// AM,PM only one
			if (position == 0 + i) {// Date Header
				return;
			} else {// item
				pos = position - 1 - i;
				if (amSize > 0) {
					mSenimarInfos = mSenimarInfosAM;
				} else if (pmSize > 0) {
					mSenimarInfos = mSenimarInfosPM;
				}
			}
		}
		LogUtil.i(TAG, "pos=" + pos);


		String eventID = mSenimarInfos.get(pos).eventID;
			intent.putExtra("SeminarID", eventID);
		intent.putExtra("adCompanyID", adCompanyID);
		if(m6BannerUrl!=null)	intent.putExtra("imgUrl", m6BannerUrl.toString());
		
			LogUtil.i(TAG, "eventID=" + eventID+",adCompanyID="+adCompanyID);
		SystemMethod.trackViewLog(mContext,303,"Technical",eventID,null,null);
		
		// Ordinary rows send function[1], while the advert row in m6Intent sends function[0].
		if (adObj != null) {
			intent.putExtra("function", adObj.M6.function[1]);
		}

		mContext.startActivity(intent);
		// Only tablets get the fade transition; mContext is cast because it was set from
		// getActivity.
		if(oDeviceType.equals("Pad")){
			((Activity) mContext).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
		}
		return;
		
		
	
	}
	

	@SuppressWarnings("unused")
	private void getSpeakerCSV() {
		mSpeakerLists = App.mSenimarSpeakers;
		LogUtil.i(TAG, "speaklists=" + mSpeakerLists.size()+"..."+mSpeakerLists.toString());

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
	}
	
	/**
	 * Serves the three prebuilt page views; no page is inflated on demand.
	 */
	public class MyPagerAdapter extends PagerAdapter {
	
	    public List<View> mListViews;
	
	    public MyPagerAdapter(List<View> mListViews) {
	        this.mListViews = mListViews;
	    }
	
	    @Override
	    public int getCount() {
	
	        return mListViews.size();
	    }
	
	    @Override
	    public boolean isViewFromObject(View arg0, Object arg1) {
	
	        // Identity comparison works because instantiateItem returns the page view itself as
	        // its key.
	        return arg0 == arg1;
	    }
	
	    /**
	     * Removes the view from the pager but keeps it in mListViews, so it can be added again
	     * later.
	     */
	    @Override
	    public void destroyItem(View container, int position, Object object) {
	
	        ((ViewPager) container).removeView(mListViews.get(position));
	
	    }
	
	    /**
	     * Adds the stored view at child index 0 and returns that same view as the page key.
	     */
	    @Override
	    public Object instantiateItem(View container, int position) {
	    	
	        ((ViewPager) container).addView(mListViews.get(position), 0);
	
	        return mListViews.get(position);
	
	    }
	
	}


}
