/*
 * Shows the exhibition's industry categories in a list with a side letter index, a text filter and
 * an optional bottom ad banner. initView sizes the layout for tablets. initData then reads the
 * current language, loads industries and index sections from the industry database, moves leading
 * "#" rows to the end and binds the adapter and SideBar. Typing in the filter box runs
 * ArrayFilter, whose result is kept in fliterResult and shown by the adapter, after which
 * myFilterListener rebuilds or restores the side index. Tapping a row opens the exhibitor list for
 * that industry, and tapping the banner opens the target chosen by the ad's function code.
 */
package com.garmenex.ChinaPlas.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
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
import com.garmenex.ChinaPlas.adapter.CategoryAdapter;
import com.garmenex.ChinaPlas.database.ExhibitorDBHelper;
import com.garmenex.ChinaPlas.database.ExhibitorIndustryDtlDBHelper;
import com.garmenex.ChinaPlas.database.IndustryDBHelper;
import com.garmenex.ChinaPlas.database.model.adAdvertisementObj;
import com.garmenex.ChinaPlas.database.model.clsExhibitor;
import com.garmenex.ChinaPlas.database.model.clsIndustry;
import com.garmenex.ChinaPlas.database.model.clsSection;
import com.garmenex.ChinaPlas.util.LogUtil;
import com.garmenex.ChinaPlas.util.SystemMethod;
import com.garmenex.ChinaPlas.view.SideBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Implements Filterable so the filter box's TextWatcher can get its filter from getFilter.
 */
public class CategoryListFragment extends MyBaseFragment implements
		AdapterView.OnItemClickListener, View.OnClickListener, Filterable {

	private static final String TAG = "CategoryListFragment";

	private int curLang;
	private Context mContext;

	private CategoryAdapter adapter;
	private SQLiteDatabase db;
	private SQLiteDatabase db2;
	private Cursor cursor;

	private List<clsIndustry> mIndustries;
	private clsIndustry mIndustry;
	private String mIndustryID, mIndustryName, mCompanyID, sort;

	/**
	 * Rows currently shown after filtering. It is null until the first filter result is published,
	 * and until then onItemClick falls back to mIndustries.
	 */
	List<clsIndustry> fliterResult;

	@ViewInject(R.id.DialogText)
	private TextView mDialogText;
	@ViewInject(R.id.sideBar)
	private SideBar indexBar;
	@ViewInject(R.id.lv_exhibitor)
	private ListView lv;
	@ViewInject(R.id.editFilter)
	private EditText editFilter;
	@ViewInject(R.id.txtNoData)
	private TextView txtNoData;

	private List<clsSection> mIndexArray;
	private ExhibitorDBHelper mExhibitorDBHelper;
	private ExhibitorIndustryDtlDBHelper mDtlDBHelper;
	private IndustryDBHelper mIndustryDBHelper;

	private Intent intent;
	private adAdvertisementObj adObj;
	private String adCompanyId;

	@ViewInject(R.id.adM3)
	private ImageView iv_adM3;// 中下广告
	private String oDeviceType;// 设备
	
	@Override
	public View initView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.f_exhibitor, null);
		ViewUtils.inject(this, view);

		mContext = getActivity();
		oDeviceType = SystemMethod.getSharedPreferences(mContext,
				"DeviceType");
		RelativeLayout rl = (RelativeLayout) view.findViewById(R.id.rl);

		// The header width is parsed here on every device, although these params are only applied
		// on a Pad.
		RelativeLayout.LayoutParams rl_params = new RelativeLayout.LayoutParams(
				Integer.valueOf(SystemMethod.getSharedPreferences(mContext,
						"headerWidth")), ViewGroup.LayoutParams.MATCH_PARENT);
		rl_params.addRule(RelativeLayout.CENTER_HORIZONTAL);

		// On a Pad the content is narrowed to the stored header width and centered, and the ad
		// image takes its width from the Config preferences.
		if (oDeviceType.equals("Pad")) {
			rl.setLayoutParams(rl_params);
			ViewGroup.LayoutParams adParams = iv_adM3.getLayoutParams();
			adParams.width = Integer.valueOf(SystemMethod
					.getSharedPreferencesSelf(mContext, "Config", "adWidth"));
			iv_adM3.setLayoutParams(adParams);
		}
		return view;
	}

	@Override
	public void initData(Bundle savedInstanceState) {

		// Starts hidden and is handed to the side bar through setTextView.
		mDialogText.setVisibility(View.INVISIBLE);
		indexBar.setTextView(mDialogText);

		((Activity) mContext).getIntent();
		curLang = SystemMethod.getCurLanguage(mContext);
		SharedPreferences setting = mContext.getSharedPreferences("Config",
				Context.MODE_PRIVATE);
		boolean isAdOpen = setting.getBoolean("isAdOpen", false);
		// The banner and its click listener are only set up when ads are enabled in Config.
		// Otherwise iv_adM3 has no listener and its branch in onClick is never reached.
		if (isAdOpen) {
			showM3Ad();
			iv_adM3.setOnClickListener(this);
		}
		// The list is reused or created here so that queryExhibitorDB can append to it.
		if (mIndustries == null) {
			mIndustries = new ArrayList<clsIndustry>();
		} else {
			mIndustries.clear();
		}

		mExhibitorDBHelper = new ExhibitorDBHelper(mContext);
		mIndustryDBHelper = new IndustryDBHelper(mContext);

		queryExhibitorDB();

		mIndexArray = mIndustryDBHelper.getIndexArray(curLang);
		mIndexArray = SystemMethod.ChangeIndexSEQ(mIndexArray);

		// The list bound to the adapter is the one returned here, which replaces the rows that
		// queryExhibitorDB appended above.
		mIndustries = mIndustryDBHelper.getIndustryList(curLang);

		if (mIndustries != null && mIndustries.size() > 0) {
			// 临时列加载“#”内容，移到列表末尾
			List<clsIndustry> oTempList = new ArrayList<clsIndustry>();
			clsIndustry oclsIndustry;
			// Only the leading run of "#" rows is collected, because the loop stops at the first
			// other label. For example, sorts #, #, A, B become A, B, #, #, while a "#" that comes
			// after A stays in place.
			for (int i = 0; i < mIndustries.size(); i++) {
				oclsIndustry = mIndustries.get(i);
				if (oclsIndustry.getSort(curLang).equals("#")) {
					oTempList.add(oclsIndustry);
				} else {
					break;
				}
			}
			if (oTempList.size() > 0) {
				mIndustries.removeAll(oTempList);
				// Inserting at size() appends, so the moved rows keep their relative order.
				mIndustries.addAll(mIndustries.size(), oTempList);
			}

		}

		adapter = new CategoryAdapter(mContext, curLang, mIndustries);

		adapter.setSectionList(mIndexArray);
		// The side bar gets the full index here. myFilterListener swaps it while a filter is
		// active and calls this again once the text is cleared.
		indexBar.setListView(lv, adapter, mIndexArray);// 设置索引条

		lv.setAdapter(adapter);
		// txtNoData is shown whenever the adapter is empty, including when a filter matches
		// nothing.
		lv.setEmptyView(txtNoData);
		lv.setOnItemClickListener(this);
		
		LogUtil.i(TAG, "mIndustries 0 ="+mIndustries.size());
		/**
		 * 过滤事件
		 */
		editFilter.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Each edit filters the whole of mIndustries again rather than the previous
				// result, and myFilterListener runs after the adapter has been updated.
				getFilter().filter(s.toString(), new myFilterListener());
			}
		});
	}

	/**
	 * 按排序字母生成索引分组
	 */
	private List<clsSection> getSectionList(List<clsIndustry> pocolIndustrys) {

		// A new section starts whenever a row's sort label differs from the previous section's
		// label, and its index is the section's ordinal, not the row position. For sorts A, A, B,
		// C, C this gives A(0), B(1), C(2). An empty list gives no sections, and a label that
		// reappears later gets a second section.
		List<clsSection> ocolSections = new ArrayList<clsSection>();

		clsSection oclsLastReacord = null;
		clsSection oclsSection;

		for (clsIndustry oclsExhibitor : pocolIndustrys) {
			if (oclsLastReacord == null) {
				oclsSection = new clsSection(oclsExhibitor.getSort(curLang),
						ocolSections.size());
				ocolSections.add(oclsSection);
				oclsLastReacord = oclsSection;

			} else {
				if (!oclsLastReacord.getLable().equals(
						oclsExhibitor.getSort(curLang))) {
					oclsSection = new clsSection(
							oclsExhibitor.getSort(curLang), ocolSections.size());
					ocolSections.add(oclsSection);
					oclsLastReacord = oclsSection;
				}
			}
		}
		return ocolSections;
	}

	/**
	 * 查询数据库
	 */
	private void queryExhibitorDB() {
		db = mExhibitorDBHelper.getReadableDatabase();
		db2 = mIndustryDBHelper.getReadableDatabase();

		// 设置数据库语言
		String columnName_IndustryName = SystemMethod
				.getColumnName_IndustryName(curLang);

		String columnName_Sort = SystemMethod.getColumnName_Sort(curLang);

		StringBuffer sql = new StringBuffer();
		// Selects the name and sort columns for the current language plus IndustryID. It keeps
		// only industries linked through ExhibitorIndustryDtl to a company present in Exhibitor,
		// ordered by the language's sort clause.
		sql.append("SELECT ")
				.append(columnName_IndustryName)
				.append(",")
				.append(columnName_Sort)
				.append(",IndustryID")
				.append(" FROM Industry WHERE 1=1 ")
				.append("AND ")
				.append("IndustryID in (Select DISTINCT IndustryID FROM ExhibitorIndustryDtl WHERE CompanyID in (select DISTINCT CompanyID from Exhibitor))")
				.append(SystemMethod.orderBySort(curLang));

		Cursor cursor = db.rawQuery(sql.toString(), null);
		// Column indexes are looked up by name because the name and sort column names vary with
		// curLang.
		int columnIndex_IndustryID = cursor.getColumnIndex("IndustryID");
		int columnIndex_Sort = cursor.getColumnIndex(columnName_Sort);
		int columnIndex_IndustryName = cursor
				.getColumnIndex(columnName_IndustryName);

		if (cursor != null) {
			while (cursor.moveToNext()) {
				mIndustryID = cursor.getString(columnIndex_IndustryID);
				sort = cursor.getString(columnIndex_Sort);
				mIndustryName = cursor.getString(columnIndex_IndustryName);
				// Each row becomes a new clsIndustry appended to mIndustries. Afterwards the
				// shared fields mIndustryID, sort and mIndustryName hold the values of the last
				// row read.
				mIndustry = new clsIndustry();
				mIndustry.mIndustryID = mIndustryID;
				mIndustry.mIndustryName = mIndustryName;
				mIndustry.mSort = sort;
				mIndustries.add(mIndustry);

			}
		}

		LogUtil.i(TAG, "mIndustries.size()=" + mIndustries.size()
				+ "");
		// The cursor and both databases are closed once all rows are read.
		cursor.close();
		db.close();
		db2.close();
		cursor.close();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		String industryID;

		LogUtil.i(TAG, "mIndustries***="
				+ mIndustries.size());
		// position refers to the list the adapter currently shows, so the filtered list is used
		// when one exists and the full list otherwise.
		if (fliterResult == null) {
			fliterResult = mIndustries;
		}
		LogUtil.i(TAG, "fliterResult***="
				+ fliterResult.size());

		industryID = fliterResult.get(position).mIndustryID;

		// The IndustryID, Type 1 and the industry name in the current language (used as the title)
		// are passed to ExhibitorPartListActivity.
		Intent intent = new Intent(mContext, ExhibitorPartListActivity.class);
		intent.putExtra("IndustryID", industryID);
		intent.putExtra("Type", 1);
		intent.putExtra("title", fliterResult.get(position).getIndustryName(curLang));

		mContext.startActivity(intent);
		// Only on a Pad is the default transition replaced by a fade.
		if (SystemMethod.getSharedPreferences(mContext, "DeviceType").equals("Pad")) {
			((Activity) mContext).overridePendingTransition(R.anim.fade_in,
					R.anim.fade_out);
		}

	}

	private void showM3Ad() {
		// Images are cached in memory and on disk, decoded as ARGB_4444 and stretched to fill the
		// view exactly.
		DisplayImageOptions imgOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.ARGB_4444)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).build();
		ImageLoader imgloader = ImageLoader.getInstance();
		adObj = App.mAdObj;

		String languageType;
		// curLang 1 maps to "en", 2 to "sc" and any other value to "tc". The matching company ID
		// is kept in adCompanyId for onClick.
		switch (curLang) {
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

		// 版本为"0"时不显示广告
		if (!adObj.M3.version.equals("0")) {
			// The URL is built as baseUrl, filepath, the phone or tablet segment, the language
			// code, "_", version and format. For example, curLang 2 on a phone yields baseUrl +
			// filepath + phone + "sc_" + version + format.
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
			LogUtil.i(TAG, "m3Url="+ m3Url);
		}
	}

	@Override
	public void onClick(View v) {
		String function;
		String companyID;
		switch (v.getId()) {
		case R.id.adM3:
			// function selects the target: "1" exhibitor, "2" event, "3" seminar, "4" news.
			// companyID is only logged; the language-specific adCompanyId set in showM3Ad is the
			// value actually used.
			function = adObj.M3.function;
			companyID = adObj.M3.action_companyID;
			LogUtil.i(TAG, "function="
					+ function
					+ ",companyID="+ companyID);
			if (function.equals("1")) {

				clsExhibitor mclsExhibitor = new ExhibitorDBHelper(mContext)
						.getExhibitor(adCompanyId,
								SystemMethod.getCurLanguage(mContext));
				// A missing exhibitor row shows a toast instead of opening the detail screen.
				if (mclsExhibitor == null) {
					Toast.makeText(mContext, "找不到对应参展商", Toast.LENGTH_SHORT)
							.show();
				} else {
					LogUtil.i(TAG, "function="
							+ function
							+ ",companyID="+ adCompanyId);

					intent = new Intent(mContext, ExhibitorDetailActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("CompanyID", adCompanyId);
					intent.putExtra("title",
							getString(R.string.title_exhibitor_deti));
					startActivity(intent);
					if (oDeviceType.equals("Pad")) {
						((Activity) mContext).overridePendingTransition(
								R.anim.fade_in, R.anim.fade_out);
					}
				}
			} else if (function.equals("2")) { // Event
				// The loop bound comes from htmlUrlLists while eventLists is read at the same
				// index, so the two lists must stay aligned in order and length. The first event
				// whose ID matches is opened with its HTML URL.
				int size = MainActivity.htmlUrlLists.size();
				if (size > 0) {
					for (int i = 0; i < size; i++) {
						if (MainActivity.eventLists.get(i).getEventID()
								.equals(adObj.M3.action_eventID)) {

							intent = new Intent(mContext, EventDetailAty.class);
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							intent.putExtra("EventID", adObj.M3.action_eventID);
							intent.putExtra("title",
									getString(R.string.title_event));
							intent.putExtra("htmlUrl",
									MainActivity.htmlUrlLists.get(i));
							startActivity(intent);
							// On a Pad the event screen is also forced to landscape.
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
			} else if (function.equals("3")) { // Seminar
				intent = new Intent(mContext, SeminarDetailsAty.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("SeminarID", adObj.M3.action_seminariD);
				intent.putExtra("title",
						getString(R.string.title_technical_seminar));
				intent.putExtra("adCompanyID", adCompanyId);
				startActivity(intent);
				if (oDeviceType.equals("Pad")) {
					((Activity) mContext).overridePendingTransition(
							R.anim.fade_in, R.anim.fade_out);
				}
			} else if (function.equals("4")) { // News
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
			// The view is logged for any function value, including one that opened nothing.
			SystemMethod.trackViewLog(mContext, 415, "CA", "M3", "0", null);
			break;

		default:
			break;
		}

	}

	/** 过滤实现类 */
	private ArrayFilter filter;

	/**
	 * getFilter 方法被调用后,执行performFiltering 方法进行过滤,执行完毕后再执行publishResults
	 * 方法更新过滤后的结果
	 */
	@Override
	public Filter getFilter() {
		// A single ArrayFilter is created lazily and reused for every later edit.
		if (filter == null) {
			filter = new ArrayFilter();
		}
		return filter;
	}

	/**
	 * 过滤实现 过滤时一般需要执行以下步骤： 1.获取过滤器 2.开始过滤 3.获取过滤后结果 4.发布过滤后结果 下面的例子是ListView中的过滤实现
	 */
	class ArrayFilter extends Filter {
		@Override
		protected FilterResults performFiltering(CharSequence prefix) {

			LogUtil.i(TAG, "mIndustries 1 ="+mIndustries.size());
			FilterResults results = new FilterResults();
			List<clsIndustry> oResult;

			// A null or empty prefix returns a copy of the full list, so clearing the box restores
			// every row.
			if (prefix == null || prefix.length() == 0) {
				oResult = new ArrayList<clsIndustry>(mIndustries);
			} else {
				final int count = mIndustries.size();
				// Matching is a case-insensitive substring test on the name in the current
				// language, lowercased with the default locale. For example, "mach" matches
				// "Packaging Machinery".
				final String filerValue = prefix.toString()
						.toLowerCase(Locale.getDefault());
				oResult = new ArrayList<clsIndustry>(count);

				for (int i = 0; i < count; i++) {
					final clsIndustry contact = mIndustries.get(i);

					/**
					 * 只有符合的记录才会被添加的结果中
					 */
					if (contact.getIndustryName(curLang)
							.toLowerCase(Locale.getDefault())
							.indexOf(filerValue) != -1) {
						oResult.add(contact);
					}
				}
			}

			results.count = oResult.size();
			results.values = oResult;
			return results;

		}

		/**
		 * 用过滤后的结果更新适配器
		 */
		@Override
		protected void publishResults(CharSequence prefix, FilterResults results) {
			/** 更新adapter显示内容(填充数据) **/
			fliterResult = (List<clsIndustry>) results.values;
			// Storing the result before updating the adapter keeps onItemClick's positions in step
			// with what the list shows.
			LogUtil.i(TAG, "fliterResult 2 ="+fliterResult.size());
			// The field is set here on the UI thread from results.values.
			adapter.updateListView(fliterResult);
		}
	}

	// 实现FilterListene回调接口
	private class myFilterListener implements Filter.FilterListener {

		@Override
		public void onFilterComplete(int count) {
			// Text that is empty after trimming, including whitespace only, counts as empty here
			// and restores the full index built in initData.
			if (editFilter.getText().toString().trim().isEmpty()) {
				LogUtil.i(TAG,
						"搜索过滤1*"+" mIndexArray :"
								+mIndexArray.size());
				indexBar.setListView(lv, adapter, mIndexArray);
			} else {

				// With filter text present, the side index is rebuilt from the filtered rows.
				List<clsSection> ocolSections = getSectionList(fliterResult);
				indexBar.setIndexArray(ocolSections);
				LogUtil.i(TAG, "搜索过滤 2*"+" mIndustries :"
						+mIndustries.size()+",ocolSections="+ocolSections.size());
			}
		}

	}

}
