/*
 * Shows the exhibitor navigation screen: a six-row list where each row opens a different
 * exhibitor-browsing activity, plus an optional M3 banner ad whose tap opens an exhibitor, event,
 * seminar or news page. initView inflates the layout, reads the device type and widths from
 * preferences and resizes the content on non-phone devices; initData then builds the list and
 * calls showAd, so initView must run first because it sets listView, mContext and oDeviceType.
 * showAd fills adObj and adCompanyId, which onClick later reads. Every navigation also sends a
 * statistics event and, on "Pad" devices, a fade transition.
 */
package com.garmenex.ChinaPlas.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.garmenex.ChinaPlas.App;
import com.garmenex.ChinaPlas.R;
import com.garmenex.ChinaPlas.activity.EventDetailAty;
import com.garmenex.ChinaPlas.activity.ExhibitorApplicationListActivity;
import com.garmenex.ChinaPlas.activity.ExhibitorCategoryListActivity;
import com.garmenex.ChinaPlas.activity.ExhibitorCountryListActivity;
import com.garmenex.ChinaPlas.activity.ExhibitorDetailActivity;
import com.garmenex.ChinaPlas.activity.ExhibitorFloorListActivity;
import com.garmenex.ChinaPlas.activity.ExhibitorListActivity;
import com.garmenex.ChinaPlas.activity.MainActivity;
import com.garmenex.ChinaPlas.activity.MyExhibitorListActivity;
import com.garmenex.ChinaPlas.activity.NewsDetailActivity;
import com.garmenex.ChinaPlas.activity.SeminarDetailsAty;
import com.garmenex.ChinaPlas.adapter.NavListADT;
import com.garmenex.ChinaPlas.database.ExhibitorDBHelper;
import com.garmenex.ChinaPlas.database.ExhibitorIndustryDtlDBHelper;
import com.garmenex.ChinaPlas.database.model.adAdvertisementObj;
import com.garmenex.ChinaPlas.database.model.clsExhibitor;
import com.garmenex.ChinaPlas.util.LogUtil;
import com.garmenex.ChinaPlas.util.SystemMethod;
import com.baidu.mobstat.StatService;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class ExhibitorNavFragment extends MyBaseFragment implements
		View.OnClickListener {
	/**
	 * The hosting activity, cast to Activity wherever a transition or orientation change is
	 * needed.
	 */
	private Context mContext;
	private View mBaseView;
	private String mTitle;
	/**
	 * Parallel arrays: index i holds the icon and label of list row i, and the same index selects
	 * the case in itemClickListener.
	 */
	private int[] mFunctionPics;
	private String[] mFunctionName;

	@ViewInject(R.id.adM3)
	private ImageView iv_adM3;
	/**
	 * Both widths are stored as strings and parsed with Integer.valueOf on non-phone devices, so
	 * there they must hold decimal integers or a NumberFormatException is thrown.
	 */
	private String adWidth;
	private String headerWidth;
	/**
	 * Assigned only in showAd when ads are enabled; the ad click listener is registered after
	 * that, so onClick never sees it unset.
	 */
	private adAdvertisementObj adObj;
	private ExhibitorDBHelper oExhibitorDBHelper;

	private Intent intent;
	private boolean isAdOpen;
	private int mLanguage;
	private ImageLoader imgloader;
	private DisplayImageOptions imgOptions;

	/**
	 * Company id matching the current language, chosen in showAd and passed on when the ad is
	 * tapped.
	 */
	private String adCompanyId;
	private ListView listView;
	private String oDeviceType;
	private ExhibitorIndustryDtlDBHelper oExhibitorIndustryDtlDBHelper;

	/**
	 * Prefix for statistics event names, giving for example "ExNavFAllExhibitors" for the first
	 * row.
	 */
	public static final String EVENTID = "ExNavF";
	public static final String TAG = "ExhibitorNavFragment";

	/* 导航列表点击事件 */
	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			switch (position) {

			case 0:
				/* 所有参展商 */
				StatService.onEvent(mContext, EVENTID + "AllExhibitors", "pass",
				1);
				// This local Intent hides the field of the same name, and it stays in scope for
				// the whole switch, so cases 1 to 5 assign to it rather than to the field.
				Intent intent = new Intent(mContext, ExhibitorListActivity.class);
				// CLEAR_TOP finishes any activities above an existing instance of the target
				// instead of stacking a duplicate.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("title", mFunctionName[position]);
				startActivity(intent);
				// Only "Pad" devices get the fade animation; every other device type keeps the
				// default transition.
				if (oDeviceType.equals("Pad"))
					((Activity) mContext).overridePendingTransition(
							R.anim.fade_in, R.anim.fade_out);
				break;
			case 1:
				/* 依产品 */
				StatService.onEvent(mContext, EVENTID + "SearchByProduct",
				"pass", 1);
				SystemMethod.trackViewLog(mContext, 113, "Page",
						"SearchByProduct", null, null);
				intent = new Intent(mContext, ExhibitorCategoryListActivity.class);
				// ExhibitorCategoryListActivity receives CategoryType 1 here, while case 5 passes
				// CategoryType 2 and From 2 to MyExhibitorListActivity.
				intent.putExtra("CategoryType", 1);
				intent.putExtra("title", mFunctionName[position]);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				if (oDeviceType.equals("Pad"))
					((Activity) mContext).overridePendingTransition(
							R.anim.fade_in, R.anim.fade_out);
				break;
			case 2:
				/* 依应用 */
				StatService.onEvent(mContext, EVENTID + "SearchByApplication",
				"pass", 1);
				SystemMethod.trackViewLog(mContext, 111, "Page",
						"SearchByApplication", null, null);
				intent = new Intent(mContext, ExhibitorApplicationListActivity.class);
				intent.putExtra("title", mFunctionName[position]);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				if (oDeviceType.equals("Pad"))
					((Activity) mContext).overridePendingTransition(
							R.anim.fade_in, R.anim.fade_out);
				break;
			case 3:
				/* 依展馆 */
				StatService.onEvent(mContext, EVENTID + "SearchByHall", "pass",
				1);
				// The hall and region rows log through trackLogJson, while the other rows after
				// the first use trackViewLog.
				SystemMethod.trackLogJson(mContext, 100, "Page", "SearchByHall", null);
				intent = new Intent(mContext, ExhibitorFloorListActivity.class);
				intent.putExtra("title", mFunctionName[position]);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				if (oDeviceType.equals("Pad"))
					((Activity) mContext).overridePendingTransition(
							R.anim.fade_in, R.anim.fade_out);
				break;
			case 4:
				/* 依地区 */
				StatService.onEvent(mContext, EVENTID + "SearchByRegion",
				"pass", 1);
				SystemMethod.trackLogJson(mContext, 100, "Page", "SearchByRegion", null);
				intent = new Intent(mContext, ExhibitorCountryListActivity.class);
				intent.putExtra("title", mFunctionName[position]);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				if (oDeviceType.equals("Pad"))
					((Activity) mContext).overridePendingTransition(
							R.anim.fade_in, R.anim.fade_out);
				break;
			case 5:
				/* 我的参展商 */
				StatService.onEvent(mContext, EVENTID + "MyExhibitor", "pass",
				1);
				SystemMethod.trackViewLog(mContext, 111, "Page", "MyExhibitor", null, null);
				intent = new Intent(mContext, MyExhibitorListActivity.class);
				intent.putExtra("CategoryType", 2);
				intent.putExtra("title", mFunctionName[position]);
				intent.putExtra("From", 2);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				if (oDeviceType.equals("Pad"))
					((Activity) mContext).overridePendingTransition(
							R.anim.fade_in, R.anim.fade_out);
				break;
			}
		}

	};

	@Override
	public View initView(LayoutInflater inflater) {

		// Inflated without a parent, so the layout parameters declared on the root in XML are not
		// applied.
		View view = inflater.inflate(R.layout.f_exhibitor_nav, null);
		// Fills the @ViewInject fields such as iv_adM3; it must come before any use of them below.
		ViewUtils.inject(this, view);
		listView = (ListView) view.findViewById(R.id.listView1);
		mContext = getActivity();
		mLanguage = SystemMethod.getCurLanguage(mContext);
		oDeviceType = SystemMethod.getSharedPreferences(mContext, "DeviceType");
		headerWidth = SystemMethod.getSharedPreferences(mContext,
				"headerWidth");// 获取屏幕宽度
		adWidth = SystemMethod.getSharedPreferencesSelf(mContext, "Config",
				"adWidth");// 获取广告宽度
		LogUtil.i(TAG,"headerWidth=" + headerWidth);
		LogUtil.i(TAG,"adWidth=" + adWidth);
		RelativeLayout rl = (RelativeLayout) view.findViewById(R.id.rl);
		// Width is the stored header width and height -1, which is MATCH_PARENT, centred
		// horizontally inside the parent.
		RelativeLayout.LayoutParams rl_params = new RelativeLayout.LayoutParams(Integer.valueOf(headerWidth),
				-1);
		rl_params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// Phones keep the XML sizes; all other device types get fixed widths for the content and
		// the ad.
		if (!oDeviceType.equals("Phone")) {
			rl.setLayoutParams(rl_params);
			ViewGroup.LayoutParams params = iv_adM3.getLayoutParams();
			params.width = Integer.valueOf(adWidth);
			iv_adM3.setLayoutParams(params);
		}
		return view;
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		// Resets the shared counter each time the screen's data is set up.
		App.SearchIndustryCount = 0;
		// The order must match the exhibitor_nav string array and the switch cases, because
		// position alone decides which activity opens.
		mFunctionPics = new int[] { R.drawable.met_01, R.drawable.met_02,
				R.drawable.application, R.drawable.met_04, R.drawable.region,
				R.drawable.met_03 };
		mFunctionName = getResources().getStringArray(R.array.exhibitor_nav);

		NavListADT adapter = new NavListADT(mContext, mFunctionPics,
				mFunctionName, TAG);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);

		oExhibitorDBHelper = new ExhibitorDBHelper(mContext);
		oExhibitorIndustryDtlDBHelper = new ExhibitorIndustryDtlDBHelper(
				mContext);
		showAd();// 广告的显示与点击事件跳转
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.adM3:
		
			// Function codes: "1" exhibitor, "2" event, "3" seminar, "4" news; any other value
			// opens nothing but the click is still logged below.
			String function = adObj.M3.function;
			if (function.equals("1"))
			{
				// Looks up the exhibitor in the language current at tap time; if none is found, a
				// toast is shown instead of navigating.
				clsExhibitor mclsExhibitor = new ExhibitorDBHelper(mContext)
						.getExhibitor(adCompanyId,
								SystemMethod.getCurLanguage(mContext));
				if (mclsExhibitor == null) {
					Toast.makeText(mContext, "找不到对应参展商",
							Toast.LENGTH_SHORT).show();
				} else {
					LogUtil.i(TAG,"function=" + function + ",companyID="
							+ adCompanyId);
					intent = new Intent(mContext, ExhibitorDetailActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("CompanyID", adCompanyId);
					intent.putExtra("title", getString(R.string.title_exhibitor_deti));
					startActivity(intent);
					if (oDeviceType.equals("Pad"))
						((Activity) mContext).overridePendingTransition(
								R.anim.fade_in, R.anim.fade_out);
				}
			} else if (function.equals("2")) {
				// The loop is bounded by htmlUrlLists but reads eventLists at the same index, so
				// the two lists must be aligned and eventLists at least as long.
				int size = MainActivity.htmlUrlLists.size();
				if (size > 0) {
					for (int i = 0; i < size; i++) {
						// The first event with a matching ID wins; the break ends only the for
						// loop, so the click is still logged.
						if (MainActivity.eventLists.get(i).getEventID()
								.equals(adObj.M3.action_eventID)) {
							intent = new Intent(mContext, EventDetailAty.class);
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							intent.putExtra("EventID", adObj.M3.action_eventID);
							intent.putExtra("title",getString(R.string.title_event));
							intent.putExtra("htmlUrl",MainActivity.htmlUrlLists.get(i));
							startActivity(intent);
							if (oDeviceType.equals("Pad")) {
								((Activity) mContext).overridePendingTransition(
										R.anim.fade_in, R.anim.fade_out);
								((Activity) mContext)
										.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
							}
							break;
						}
					}
				}
			} else if (function.equals("3")) {
				intent = new Intent(mContext, SeminarDetailsAty.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("SeminarID", adObj.M3.action_seminariD);
				LogUtil.i(TAG,"M:seminarID=" + adObj.M3.action_seminariD);
				intent.putExtra("title", getString(R.string.title_technical_seminar));
				intent.putExtra("adCompanyID", adCompanyId);
				startActivity(intent);
				if (oDeviceType.equals("Pad"))
					((Activity) mContext).overridePendingTransition(
							R.anim.fade_in, R.anim.fade_out);
			} else if (function.equals("4")) {
				intent = new Intent(mContext, NewsDetailActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("NewsID", adObj.M3.action_newsID);
				intent.putExtra("title", getString(R.string.title_news));
				startActivity(intent);
				if (oDeviceType.equals("Pad"))
					((Activity) mContext).overridePendingTransition(
							R.anim.fade_in, R.anim.fade_out);
			}
			// Logged for every function code, whether or not a page was opened.
			SystemMethod.trackViewLog(mContext, 415, "CA", "M3", "0", null);// 记录M3广告点击
			break;
		default:
			break;
		}
	}

	private void showAd() {
		new BitmapFactory.Options();
		// ARGB_4444 uses half the memory per pixel of ARGB_8888, and EXACTLY_STRETCHED scales the
		// bitmap to the exact target size, enlarging it if needed.
		imgOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.ARGB_4444)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).build();
		imgloader = ImageLoader.getInstance();
		// Defaults to false, so no ad is shown unless the flag has been stored.
		isAdOpen = mContext.getSharedPreferences("Config", 0).getBoolean(
				"isAdOpen", false);// 取出判断是否显示广告的标记
		LogUtil.i(TAG,"isAdOpen=" + isAdOpen);
		if (isAdOpen)// 如果为true，显示广告
		{
			adObj = App.mAdObj;
			String languageType;
			// Language 1 maps to "en", 2 to "sc", and any other value to "tc"; the same choice
			// selects the company id.
			switch (mLanguage) {
			case 1:
				languageType = "en";
				adCompanyId = adObj.M3.action_companyID_en;
				break;

			case 2:
				languageType = "sc";
				adCompanyId = adObj.M3.action_companyID_sc;
				break;

			default:
				languageType = "tc";
				adCompanyId = adObj.M3.action_companyID_tc;
				break;
			}

			LogUtil.i(TAG,"adObj.M3.version=" + adObj.M3.version);
			// A version of "0" means no ad: the view keeps its layout visibility and gets no click
			// listener.
			if (!adObj.M3.version.equals("0"))// 广告的判断条件
			{
				iv_adM3.setVisibility(View.VISIBLE);
				StringBuffer m3Url = new StringBuffer();
				// The URL is baseUrl + filepath + phone or tablet segment + language + "_" +
				// version + format; for example, with language "en", version "3" and format ".jpg"
				// it ends in "en_3.jpg".
				m3Url.append(adObj.Common.baseUrl).append(adObj.M3.filepath);
				if (oDeviceType.equals("Phone"))
					m3Url.append(adObj.Common.phone);
				else
					m3Url.append(adObj.Common.tablet);
				m3Url.append(languageType).append("_").append(adObj.M3.version)
						.append(adObj.M3.format);
				imgloader.displayImage(m3Url.toString(), iv_adM3, imgOptions);
				LogUtil.i(TAG,"m3Url=" + m3Url);
				// The only place the click listener is attached, which is what keeps onClick from
				// running without adObj.
				iv_adM3.setOnClickListener(this);
				// One impression is logged each time showAd displays the ad.
				SystemMethod.trackViewLog(mContext, 203, "Ad", "M3", "0", adCompanyId);
			}
		}
	}

}
