/*
 * Shows the floor list from FloorDBHelper and, when the Config preference isAdOpen is true, an M3
 * advertisement image. Picking a floor starts ExhibitorPartListActivity with Type 2 and the
 * floor's category ID, which ExhibitorPartListFragment turns into a Floor query. showM3Ad sets
 * adObj and adCompanyId, and onClick reads both, so the ad's click listener is attached only after
 * showM3Ad has run. A click on the ad switches on the ad's function code to open an exhibitor,
 * event, seminar or news page, and every ad click is logged.
 */
package com.garmenex.ChinaPlas.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garmenex.ChinaPlas.App;
import com.garmenex.ChinaPlas.R;
import com.garmenex.ChinaPlas.activity.EventDetailAty;
import com.garmenex.ChinaPlas.activity.ExhibitorDetailActivity;
import com.garmenex.ChinaPlas.activity.ExhibitorPartListActivity;
import com.garmenex.ChinaPlas.activity.MainActivity;
import com.garmenex.ChinaPlas.activity.NewsDetailActivity;
import com.garmenex.ChinaPlas.activity.SeminarDetailsAty;
import com.garmenex.ChinaPlas.adapter.FloorAdapter;
import com.garmenex.ChinaPlas.database.ExhibitorDBHelper;
import com.garmenex.ChinaPlas.database.FloorDBHelper;
import com.garmenex.ChinaPlas.database.model.ICategory;
import com.garmenex.ChinaPlas.database.model.adAdvertisementObj;
import com.garmenex.ChinaPlas.database.model.clsExhibitor;
import com.garmenex.ChinaPlas.util.LogUtil;
import com.garmenex.ChinaPlas.util.SystemMethod;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class FloorListFragment extends MyBaseFragment  implements View.OnClickListener{

	private Context mContext; // 这是一个fragment,以后获取上下文都用这个成员变量
	private ListView lstFloor;
	private FloorAdapter mFloorAdapter;
	private List<ICategory> mcolCategory;

	public static String TAG = "FloorListFragment";
	private TextView txtNoData;
	private String oDeviceType;
	private String headerWidth;
	/**
	 * Reused for each ad-click launch; floor item clicks build their own local Intent.
	 */
	private Intent intent;
	/**
	 * Taken from App.mAdObj in showM3Ad and read by onClick; it stays null until showM3Ad runs.
	 */
	private adAdvertisementObj adObj;
	/**
	 * Language code from SystemMethod.getCurLanguage: showM3Ad maps 1 to "en", 2 to "sc" and any
	 * other value to "tc".
	 */
	private int mLanguage = 0;
	/**
	 * M3 company ID for the current language, set in showM3Ad and used by onClick for the
	 * exhibitor lookup.
	 */
	private String adCompanyId;
	@ViewInject(R.id.adM3)
	private ImageView iv_adM3;
	private String m3Url;

	@Override
	public View initView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.f_floorlist, null);
		ViewUtils.inject(this, view);
		mContext = getActivity();
		lstFloor = (ListView) view.findViewById(R.id.lstFloor);
		txtNoData = (TextView) view.findViewById(R.id.txtNoData);
		oDeviceType = SystemMethod.getSharedPreferences(mContext,
				"DeviceType");
		headerWidth = SystemMethod.getSharedPreferences(mContext,
				"headerWidth");
		RelativeLayout rl = (RelativeLayout) view.findViewById(R.id.rl);
		// headerWidth must parse as an integer on every device, because these params are built
		// before the device check.
		RelativeLayout.LayoutParams rl_params = new RelativeLayout.LayoutParams(Integer.valueOf(headerWidth),
				RelativeLayout.LayoutParams.MATCH_PARENT);
		rl_params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// Any device type other than "Phone" gets the centered fixed-width layout and the Config
		// adWidth, while transitions elsewhere test for "Pad", so a third type gets the wide
		// layout but no fade.
		if (!oDeviceType.equals("Phone")) {
			rl.setLayoutParams(rl_params);
			ViewGroup.LayoutParams adParams = iv_adM3.getLayoutParams();
			adParams.width = Integer
					.valueOf(SystemMethod.getSharedPreferencesSelf(mContext,
							"Config", "adWidth"));
			iv_adM3.setLayoutParams(adParams);
		}
		return view;
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		mLanguage = SystemMethod.getCurLanguage(mContext);
		FloorDBHelper oFloorDBHelper = new FloorDBHelper(mContext);
		// The adapter shows whatever FloorDBHelper returns; when that is empty, txtNoData is shown
		// in its place.
		mcolCategory = oFloorDBHelper.getFloorList();
		mFloorAdapter = new FloorAdapter(mContext, mLanguage, mcolCategory);
		lstFloor.setAdapter(mFloorAdapter);
		lstFloor.setEmptyView(txtNoData);
		lstFloor.setOnItemClickListener(mItemClickListener);
		// 判断版图为M3的广告是否显示，需要显示的话加载M3图片
		SharedPreferences sp = mContext.getSharedPreferences("Config",
				Context.MODE_PRIVATE);
		// The preference defaults to false, so a missing key hides the ad and leaves the image
		// without a click listener.
		boolean isAdOpen = sp.getBoolean("isAdOpen", false);
		if (isAdOpen) {
			showM3Ad();
			iv_adM3.setOnClickListener(this);
		}
	}

	/**
	 * Sets adObj and the language-specific adCompanyId first, then loads the image and logs a view
	 * only when M3.version is not "0".
	 */
	private void showM3Ad() {
		// 显示M3广告版图
		DisplayImageOptions imgOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.ARGB_4444)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).build();
		ImageLoader imgloader = ImageLoader.getInstance();
		adObj = App.mAdObj;
		String languageType;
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
		// Version "0" skips loading and the view log, but adObj and adCompanyId are already set
		// and initData still attaches the click listener.
		if (!adObj.M3.version.equals("0")) {
			// The URL is baseUrl + filepath + device segment + language + "_" + version + format;
			// with baseUrl "h/", filepath "ad/", tablet "t", language 1, version "3" and format
			// ".png" it becomes "h/ad/ten_3.png". This local shadows the m3Url field.
			StringBuffer m3Url = new StringBuffer();
			m3Url.append(adObj.Common.baseUrl);
			m3Url.append(adObj.M3.filepath);
			if (oDeviceType.equals("Phone")) {
				m3Url.append(adObj.Common.phone);
			} else {
				m3Url.append(adObj.Common.tablet);
			}
			m3Url.append(languageType);
			m3Url.append("_");
			m3Url.append(adObj.M3.version);
			m3Url.append(adObj.M3.format);
			imgloader.displayImage(m3Url.toString(), iv_adM3, imgOptions);
			LogUtil.i(TAG, "m3Url=" + m3Url);
			// 加载M3,成功
			SystemMethod.trackViewLog(mContext, 203, "Ad", "M3", "0",
					adCompanyId);
		}

	}

	/**
	 * Type 2 tells ExhibitorPartListFragment to filter by the Floor extra, which here carries the
	 * floor's category ID.
	 */
	private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			ICategory oclsCategory = mFloorAdapter.getItem(position);
			if (oclsCategory != null) {
				Intent intent = new Intent(mContext,
						ExhibitorPartListActivity.class);
				// With CLEAR_TOP, if the target activity is already in the task, the activities
				// above it are finished.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				String strCatergoryID = oclsCategory.getCategoryID();
				LogUtil.i(TAG, "strCatergoryID=" + strCatergoryID);
				intent.putExtra("Floor", strCatergoryID);
				intent.putExtra("Type", 2);
				// The title uses the language read at click time, not the mLanguage value cached
				// in initData.
				intent.putExtra("title", oclsCategory
						.getCategoryName(SystemMethod
								.getCurLanguage(mContext)));
				startActivity(intent);
				if (oDeviceType.equals("Pad")) {
					((Activity) mContext).overridePendingTransition(
							R.anim.fade_in, R.anim.fade_out);
				}
			}
		}
	};
	@Override
	public void onClick(View v) {
		// Only the M3 image reaches this method, as it is the only view initData gives this
		// listener.
		switch (v.getId()) {
		case R.id.adM3:
			// 点击该广告
			String function = adObj.M3.function;
			// The log prints action_companyID, but the lookup below uses the language-specific
			// adCompanyId set in showM3Ad.
			String companyID = adObj.M3.action_companyID;
			LogUtil.i(TAG, "function=" + function + ",companyID=" + companyID);
			// Function codes "1" to "4" choose the target page; any other value opens nothing, and
			// in every case the click is logged after this chain.
			if (function.equals("1")) {
				clsExhibitor mclsExhibitor = new ExhibitorDBHelper(mContext)
						.getExhibitor(adCompanyId,
								mLanguage);
				// When no exhibitor with that ID exists in the local database, a toast is shown
				// and nothing is opened.
				if (mclsExhibitor == null) {
					Toast.makeText(mContext, "找不到对应参展商", Toast.LENGTH_SHORT)
							.show();
				} else {
					// 跳到会展商详细页面
					LogUtil.i(TAG, "function=" + function + ",companyID="
							+ adCompanyId);
					intent = new Intent(mContext, ExhibitorDetailActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("CompanyID", adCompanyId);
					intent.putExtra("title", getString(R.string.title_exhibitor_deti));
					startActivity(intent);
					if (oDeviceType.equals("Pad")) {
						((Activity) mContext).overridePendingTransition(
								R.anim.fade_in, R.anim.fade_out);
					}
				}
			} else if (function.equals("2")) {
				// 跳到活动页面
				int size = MainActivity.htmlUrlLists.size();
				// eventLists and htmlUrlLists are read at the same index i, bounded by
				// htmlUrlLists' size, so they must be parallel lists; the first event whose ID
				// matches is opened.
				if (size > 0) {
					for (int i = 0; i < size; i++) {
						if (MainActivity.eventLists.get(i).getEventID()
								.equals(adObj.M3.action_eventID)) {
							intent = new Intent(mContext, EventDetailAty.class);
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							intent.putExtra("EventID", adObj.M3.action_eventID);
							intent.putExtra("title", getString(R.string.title_event));
							intent.putExtra("htmlUrl",
									MainActivity.htmlUrlLists.get(i));
							startActivity(intent);
							// On Pad the hosting activity is also switched to landscape.
							if (oDeviceType.equals("Pad")) {
								((Activity) mContext).overridePendingTransition(
										R.anim.fade_in, R.anim.fade_out);
								((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
							}
							break;
						}

					}
				}
			} else if (function.equals("3")) {
				// 跳到会议页面
				intent = new Intent(mContext, SeminarDetailsAty.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("SeminarID", adObj.M3.action_seminariD);
				LogUtil.i(TAG, "M:seminarID=" + adObj.M3.action_seminariD);
				intent.putExtra("title", getString(R.string.title_technical_seminar));
				// The seminar page also receives the ad's language-specific company ID.
				intent.putExtra("adCompanyID", adCompanyId);
				startActivity(intent);
				if (oDeviceType.equals("Pad")) {
					((Activity) mContext).overridePendingTransition(
							R.anim.fade_in, R.anim.fade_out);
				}
			} else if (function.equals("4")) {
				// 跳到news详情页
				intent = new Intent(mContext, NewsDetailActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("NewsID", adObj.M3.action_newsID);
				intent.putExtra("title", getString(R.string.title_news));
				startActivity(intent);
				if (oDeviceType.equals("Pad")) {
					((Activity) mContext).overridePendingTransition(
							R.anim.fade_in, R.anim.fade_out);
				}
			}
			// 记录List页面M3广告的点击次数
			SystemMethod.trackViewLog(mContext, 415, "CA", "M3", "0", null);
			break;
		}
	}
}
