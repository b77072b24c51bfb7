/*
 * Shows every exhibitor in the current language as a list with an alphabetical side index and a
 * live text filter. A tap opens the exhibitor's detail screen, or the schedule editor when the
 * host intent asks to add a schedule. initView inflates the layout and sets mContext, which
 * initData then needs: it reads the host intent, loads exhibitors and index sections from
 * ExhibitorDBHelper, and wires the adapter, side bar and filter. Each filter pass rebuilds the
 * side bar's sections from the filtered rows through myFilterListener and getSectionList.
 */
package com.garmenex.ChinaPlas.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garmenex.ChinaPlas.App;
import com.garmenex.ChinaPlas.R;
import com.garmenex.ChinaPlas.activity.ExhibitorDetailActivity;
import com.garmenex.ChinaPlas.activity.ScheduleEditActivity;
import com.garmenex.ChinaPlas.adapter.ExhibitorAdapter;
import com.garmenex.ChinaPlas.database.ExhibitorDBHelper;
import com.garmenex.ChinaPlas.database.model.clsExhibitor;
import com.garmenex.ChinaPlas.database.model.clsSection;
import com.garmenex.ChinaPlas.util.LogUtil;
import com.garmenex.ChinaPlas.util.SystemMethod;
import com.garmenex.ChinaPlas.view.SideBar;
import com.lidroid.xutils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class ExhibitorAllListFragment extends MyBaseFragment {
	
	private ListView lstExhibitor;
	private int mLanguage = 0;
	private EditText editFilter;
	private List<clsSection> IndexArray;
	private Context mContext;
	private SideBar indexBar;
	private TextView txtNoData, mDialogText;
	private ExhibitorAdapter mExhibitorAdapter;
	
	private String oDeviceType;
	public static final String TAG = "ExhibitorAllListFragment";
	private boolean mAddSchedule = false;
	private int currentItem;
	private String mIndustry,mCountryID,mFloorID;
	
	private List<clsExhibitor> mcolExhibitors;
	

	/**
	 * Reads the tapped row from the adapter rather than from mcolExhibitors, so the position
	 * refers to the rows the adapter currently shows after filtering.
	 */
	private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
		// Kept on the listener across clicks, so a language code other than 0, 1 or 2 leaves the
		// title from the previous click, or null on the first click.
		private String title;

		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			clsExhibitor oItem = mExhibitorAdapter.getItem(position);
			LogUtil.i(TAG, "oItem=" + oItem);
			int currLang = SystemMethod.getCurLanguage(mContext);
			// Reapplies the stored language to the context before either intent is built.
			SystemMethod.switchLanguage(mContext, currLang);
			if (oItem != null) {
				if (mAddSchedule) {
					Intent intent = new Intent(mContext, ScheduleEditActivity.class);
					intent.putExtra("CompanyID", oItem.mCompanyID);
					intent.putExtra("ExhibitorName", oItem.mCompanyName);
					intent.putExtra("currentItem", currentItem);
					// Code 1 gets the English title, 2 the simplified Chinese one and 0 the
					// traditional Chinese one.
					if (currLang == 1) {
						title = "Edit Schedule";
					} else if (currLang == 2) {
						title = "编辑议程";
					}
					if (currLang == 0) {
						title = "編輯議程";
					}
					intent.putExtra("title", title);
					startActivity(intent);
					// The same intent is handed back as the host's result with RESULT_OK, and the
					// host is closed, so the picking screen leaves the back stack once the editor
					// opens.
					Activity oActivity = getActivity();
					oActivity.setResult(Activity.RESULT_OK, intent);
					oActivity.finish();
					if (oDeviceType.equals("Pad")) {
						((Activity) mContext).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
					}
				} else {
					
					Intent intent = new Intent(mContext, ExhibitorDetailActivity.class);
					// If a detail screen is already in the task, the activities above it are
					// cleared and it is brought forward instead of another being stacked.
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("CompanyID", oItem.mCompanyID);// 跳转传值
					LogUtil.i(TAG, "oItem.mCompanyID=" + oItem.mCompanyID);
					startActivity(intent);
					if (oDeviceType.equals("Pad")) {
						((Activity) mContext).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
					}
				}

			}

		}
	};

	@Override
	public View initView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.f_exhibitors, null);
		mContext = getActivity();
		ViewUtils.inject(this, view);
		mLanguage = SystemMethod.getCurLanguage(mContext);
		lstExhibitor = (ListView) view.findViewById(R.id.lstExhibitor);
		txtNoData = (TextView) view.findViewById(R.id.txtNoData);
		indexBar = (SideBar) view.findViewById(R.id.sideBar);
		editFilter = (EditText) view.findViewById(R.id.editFilter);
		mDialogText = (TextView) view.findViewById(R.id.DialogText);
		oDeviceType = SystemMethod.getSharedPreferences(mContext, "DeviceType");
		
		String headerWidth = SystemMethod.getSharedPreferences(mContext,"headerWidth");
		RelativeLayout rl = (RelativeLayout) view.findViewById(R.id.rl);
		// The headerWidth preference is parsed here for every device type, so it must hold an
		// integer string even on phones.
		RelativeLayout.LayoutParams rl_params = new RelativeLayout.LayoutParams(Integer.valueOf(headerWidth), RelativeLayout.LayoutParams.MATCH_PARENT);
		rl_params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// Any device type other than "Phone" gets the fixed, centred width.
		if(!oDeviceType.equals("Phone")){
			rl.setLayoutParams(rl_params);
		}
		return view;
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		Intent intent = ((Activity) mContext).getIntent();	
			mAddSchedule = intent.getBooleanExtra("AddSchedule", false);
			// -1 stands for no current item when the caller sends none.
			currentItem = intent.getIntExtra("currentItem", -1);
			// The industry search counter only grows when an industry filter is set.
			if (!TextUtils.isEmpty(mIndustry)) {
				App.SearchIndustryCount++;
			}
		mDialogText.setVisibility(View.INVISIBLE);
		indexBar.setTextView(mDialogText);
		ExhibitorDBHelper oExhibitorDBHelper = new ExhibitorDBHelper(mContext);
		mcolExhibitors = oExhibitorDBHelper.getAllExhibitors(mLanguage);
		LogUtil.i(TAG, "mcolExhibitors="+ mcolExhibitors.size());
		IndexArray = oExhibitorDBHelper.getIndexArray(mLanguage,mIndustry,mCountryID,mFloorID,false);
		IndexArray = SystemMethod.ChangeIndexSEQ(IndexArray);
		// Moves the leading run of "#" exhibitors to the end, so sorts #, #, A, B become A, B, #,
		// #. The loop stops at the first other sort, so "#" rows further down keep their place.
		if (mcolExhibitors != null && mcolExhibitors.size() > 0) {
			List<clsExhibitor> oTempList = new ArrayList<clsExhibitor>();
			int size = mcolExhibitors.size();
			for (int i=0; i<size; i++) {
				clsExhibitor oclsExhibitor = mcolExhibitors.get(i);
				if (!oclsExhibitor.mSort.equals("#")) {
					break;
				}
				oTempList.add(oclsExhibitor);
			}
			if (oTempList.size() > 0) {
				mcolExhibitors.removeAll(oTempList);
				mcolExhibitors.addAll(mcolExhibitors.size(), oTempList);
			}
		}
		mExhibitorAdapter = new ExhibitorAdapter(mContext, mLanguage, mcolExhibitors);
		mExhibitorAdapter.setSectionList(IndexArray);
		// The side bar is first tied to the full section list; myFilterListener replaces it on
		// each filter pass.
		indexBar.setListView(lstExhibitor, mExhibitorAdapter, IndexArray);
		lstExhibitor.setAdapter(mExhibitorAdapter);
		lstExhibitor.setEmptyView(txtNoData);
		lstExhibitor.setOnItemClickListener(mItemClickListener);
		editFilter.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Each edit refilters the adapter asynchronously and calls myFilterListener when
				// the pass is done.
				mExhibitorAdapter.getFilter().filter(s.toString(),new myFilterListener());
			}
		});
	}
	
	private class myFilterListener implements Filter.FilterListener{
		@Override
		public void onFilterComplete(int count) {
			// Blank or whitespace-only text restores the original sections and list binding. Any
			// other text takes its sections from the rows that passed the filter.
			if(editFilter.getText().toString().trim().isEmpty()){
				indexBar.setListView(lstExhibitor, mExhibitorAdapter,IndexArray);
			}else{
				List<clsSection> ocolSections = getSectionList(mExhibitorAdapter.getData());
				indexBar.setIndexArray(ocolSections);
			}
		}
	}
	
	/**
	 * Groups consecutive exhibitors with equal mSort into one section, numbering each section by
	 * how many came before it. For sorts A, A, B, A the result is A as 0, B as 1 and A again as 2,
	 * because only the previous label is compared. An empty list gives no sections.
	 */
	private List<clsSection> getSectionList(List<clsExhibitor> pocolExhibitors) {
		List<clsSection> ocolSections = new ArrayList<clsSection>();
		clsSection oclsLastReacord = null;
		for (clsExhibitor oclsExhibitor : pocolExhibitors) {
			if (oclsLastReacord == null) {
				clsSection oclsSection = new clsSection(oclsExhibitor.mSort, ocolSections.size());
				ocolSections.add(oclsSection);
				oclsLastReacord = oclsSection;
			} else if (!oclsLastReacord.getLable().equals(oclsExhibitor.mSort)) {
				clsSection oclsSection = new clsSection(oclsExhibitor.mSort, ocolSections.size());
				ocolSections.add(oclsSection);
				oclsLastReacord = oclsSection;
			}
		}
		return ocolSections;
	}
	

}
