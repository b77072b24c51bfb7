/*
 * Lists the exhibitors marked as favourites, with a side index bar for jumping between letter
 * sections. initData first runs queryDB, which copies each favourite flag and note from the
 * ExhibitorUserUpdate table onto the matching Exhibitor row, and then calls bindData, which reads
 * the favourites back from the Exhibitor table. Tapping a row opens the detail screen with request
 * code 1001, and onActivityResult rebinds when that request returns, so changes made there appear
 * here. mcolExhibitors is static and is replaced on every bind.
 */
package com.garmenex.ChinaPlas.fragment;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garmenex.ChinaPlas.App;
import com.garmenex.ChinaPlas.R;
import com.garmenex.ChinaPlas.activity.ExhibitorDetailActivity;
import com.garmenex.ChinaPlas.adapter.ExhibitorAdapter;
import com.garmenex.ChinaPlas.database.ExhibitorDBHelper;
import com.garmenex.ChinaPlas.database.ExhibitorUserUpdateDB;
import com.garmenex.ChinaPlas.database.model.clsExhibitor;
import com.garmenex.ChinaPlas.database.model.clsSection;
import com.garmenex.ChinaPlas.util.SystemMethod;
import com.garmenex.ChinaPlas.view.SideBar;

import java.util.ArrayList;
import java.util.List;

public class MyExhibitorListFragment extends MyBaseFragment {

	public static final String TAG = "MyExhibitorListFragment";
	public static final String EVENTID = "MyExListFgItem";

	private View mBaseView;

	private ListView lstExhibitor;
	private TextView txtNoData;
	private Context mContext;

	private ExhibitorDBHelper mExhibitorDBHelper;
	private ExhibitorAdapter mExhibitorAdapter;
	/**
	 * Static, so one list is shared by every instance of this fragment and by any other code that
	 * reads it; each bindData call swaps in a new list.
	 */
	public static List<clsExhibitor> mcolExhibitors;
	private String mCompanyID;
	private int mLanguage = 0;
	private boolean mEnableBack;
	private String mTitle;
	private String oDeviceType;
	private String textNoMyExhibitor;
	private clsExhibitor mExhibitor;

	private List<clsSection> IndexArray;
	private SideBar indexBar;
	private TextView mDialogText;

	private String companyID;
	private int isFavourite;
	private String note;
	private String companyNameCN;
	private String companyNameEN;
	private String companyNameTW;
	/**
	 * The source table that queryDB reads; it is opened through ExhibitorUserUpdateDB, while the
	 * updates go to the "Exhibitor" table through ExhibitorDBHelper.
	 */
	private static final String TABLE_NAME = "ExhibitorUserUpdate";

	private ExhibitorUserUpdateDB mDBHelper;

	@Override
	public View initView(LayoutInflater inflater) {

		View view = inflater.inflate(R.layout.f_my_exhibitor, null);

		mContext = getActivity();
		mLanguage = SystemMethod.getCurLanguage(mContext);
		SystemMethod.switchLanguage(mContext, mLanguage);

		lstExhibitor = (ListView) view.findViewById(R.id.lstExhibitor);
		txtNoData = (TextView) view.findViewById(R.id.txtNoData);
		indexBar = (SideBar) view.findViewById(R.id.sideBar);
		mDialogText = (TextView) view.findViewById(R.id.DialogText);

		oDeviceType = SystemMethod.getSharedPreferences(mContext, "DeviceType");
		String headerWidth = SystemMethod.getSharedPreferences(mContext, "headerWidth");

		RelativeLayout rl = (RelativeLayout) view.findViewById(R.id.rl);
		RelativeLayout.LayoutParams rl_params = new RelativeLayout.LayoutParams(Integer.valueOf(headerWidth), RelativeLayout.LayoutParams.MATCH_PARENT);
		rl_params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		if (!oDeviceType.equals("Phone")) {
			rl.setLayoutParams(rl_params);
		}
		return view;
	}

	@Override
	public void initData(Bundle savedInstanceState) {

		mDBHelper = new ExhibitorUserUpdateDB(mContext);
		mExhibitorDBHelper = new ExhibitorDBHelper(mContext);

		App.SearchIndustryCount = 0; // reset
		mDialogText.setVisibility(View.INVISIBLE);
		indexBar.setTextView(mDialogText);

		// Language code 0 selects the Traditional Chinese message, 2 selects the Simplified
		// Chinese one, and any other value selects English.
		if (mLanguage == 0) {
			textNoMyExhibitor = "沒有收藏的參展商。\n 請到\"參展商名單\"增添參展商。";
			txtNoData.setText(textNoMyExhibitor);
		}
		else if (mLanguage == 2) {
			textNoMyExhibitor = "没有收藏的参展商。\n 请到\"参展商名单\"增添参展商。";
			txtNoData.setText(textNoMyExhibitor);
		}
		else {
			textNoMyExhibitor = "No Bookmarked Exhibitor.\n Please go to \"Exhibitor List\" to add exhibitors. ";
			txtNoData.setText(textNoMyExhibitor);
		}

		// While the adapter holds no rows, the ListView shows txtNoData in place of the list.
		lstExhibitor.setEmptyView(txtNoData);
		lstExhibitor.setOnItemClickListener(mItemClickListener);

		if (mcolExhibitors != null) {
			mcolExhibitors.clear();
		}
		else {
			mcolExhibitors = new ArrayList<clsExhibitor>();
		}

		queryDB();

		bindData();
	}

	/**
	 * Rebinds for request code 1001, which is the code the item click uses, whatever resultCode is
	 * returned, so favourites removed in the detail screen disappear.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (requestCode == 1001) {
			bindData();
		}
	}

	/**
	 * Reloads the favourites and the section index for the current language, moves the leading "#"
	 * run to the end, then either creates the adapter or refills the existing one, and finally
	 * rewires the side bar.
	 */
	public void bindData() {

		ExhibitorDBHelper oExhibitorDBHelper = new ExhibitorDBHelper(mContext);

		mcolExhibitors = mExhibitorDBHelper.getExhibitorsByIsFavourite(mLanguage);

		IndexArray = oExhibitorDBHelper.getIndexArray(mLanguage, "", "", "", true);
		IndexArray = SystemMethod.ChangeIndexSEQ(IndexArray);

		// move the leading "#" entries to the end
		int size = mcolExhibitors.size();
		if (mcolExhibitors != null && size > 0) {
			List<clsExhibitor> oTempList = new ArrayList<clsExhibitor>();
			// Scans only the leading run of "#" entries and stops at the first other entry. For
			// example, [#A, #B, C, D] collects [#A, #B] and becomes [C, D, #A, #B].
			for (int i = 0; i < size; i++) {
				if (mcolExhibitors.get(i).mSort.equals("#")) {
					oTempList.add(mcolExhibitors.get(i));
				}
				else {
					break;
				}
			}
			if (oTempList.size() > 0) {
				mcolExhibitors.removeAll(oTempList);
				mcolExhibitors.addAll(mcolExhibitors.size(), oTempList);
			}
		}
		// The adapter is created only once; later binds reuse it and call notifyDataSetChanged, so
		// the ListView keeps the same adapter instance.
		if (mExhibitorAdapter == null) {
			mExhibitorAdapter = new ExhibitorAdapter(mContext, mLanguage, mcolExhibitors);
			mExhibitorAdapter.setSectionList(IndexArray);
			lstExhibitor.setAdapter(mExhibitorAdapter);
		} else {
			mExhibitorAdapter.setListData(mcolExhibitors, mLanguage);
			mExhibitorAdapter.setSectionList(IndexArray);
			mExhibitorAdapter.notifyDataSetChanged();
		}
		// Passes the same section list to the side bar that the adapter received, so letters on
		// the bar line up with the list sections.
		indexBar.setListView(lstExhibitor, mExhibitorAdapter, IndexArray);
	}

	/**
	 * copy favourite flags and notes from the user update table into the Exhibitor table
	 */
	private void queryDB() {

		SQLiteDatabase db = mDBHelper.getWritableDatabase();
		SQLiteDatabase db2 = mExhibitorDBHelper.getWritableDatabase();
		// One ContentValues is reused for every row; each put replaces the previous row's
		// IsFavourite and Note, so every update writes only the current row's values.
		ContentValues cv = new ContentValues();
		Cursor cursor = db.query(TABLE_NAME, null, null, null, null, null, null);
		if(cursor!=null){
			while (cursor.moveToNext()) {
				companyID = cursor.getString(cursor.getColumnIndex("CompanyID"));
				isFavourite = cursor.getInt(cursor.getColumnIndex("IsFavourite"));
				note = cursor.getString(cursor.getColumnIndex("Note"));
				
				mExhibitor = new clsExhibitor();
				mExhibitor.mCompanyID = companyID;
				mExhibitor.mIsFavourite = isFavourite;
				mExhibitor.mNote = note;
				
				cv.put("IsFavourite", isFavourite);
				cv.put("Note", note);
				// Matches rows by CompanyID; a user-update row that has no matching Exhibitor row
				// changes nothing.
				db2.update("Exhibitor", cv, "CompanyID=?" , new String[]{companyID});
			}
		}
		// Both databases are closed here, so anything that needs them later must open them again
		// through the helpers, as bindData does.
		db.close();
		db2.close();
		cursor.close();
	}

	private void queryExhibitorDB() {

	}

	private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			clsExhibitor oItem = mExhibitorAdapter.getItem(position);
			if (oItem != null) {
				Intent intent = new Intent(mContext, ExhibitorDetailActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("CompanyID", oItem.mCompanyID);
				// The code 1001 is what onActivityResult checks to trigger a rebind.
				startActivityForResult(intent, 1001);

				if (oDeviceType.equals("Pad")) {
					((Activity) mContext).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
				}
			}
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		// Re-reads the language on every resume, so mLanguage follows any change made elsewhere;
		// the list itself is rebound only on return from the detail screen.
		mLanguage = SystemMethod.getCurLanguage(mContext);
		SystemMethod.switchLanguage(mContext, mLanguage);
	}
}
