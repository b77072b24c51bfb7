/*
 * Lists the exhibitors matching one filter taken from the hosting activity's Intent, with an
 * alphabetic side index beside the list. initView sizes the layout, then initData reads the
 * Intent's Type and fills mExhibitorLists through one of three query methods. It then builds the
 * section list, moves leading "#" rows to the end and hands both lists to ExhibitorPLAdapter and
 * SideBar. The query methods share the db field and the per-row scratch fields, and they only
 * append to mExhibitorLists, so that list must exist and be empty before they run. Tapping a row
 * opens ExhibitorDetailActivity for that row's CompanyID.
 */
package com.garmenex.ChinaPlas.fragment;

import android.app.Activity;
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

import com.garmenex.ChinaPlas.R;
import com.garmenex.ChinaPlas.activity.ExhibitorDetailActivity;
import com.garmenex.ChinaPlas.adapter.ExhibitorPLAdapter;
import com.garmenex.ChinaPlas.database.ExhibitorDBHelper;
import com.garmenex.ChinaPlas.database.ExhibitorIndustryDtlDBHelper;
import com.garmenex.ChinaPlas.database.model.clsExhibitor;
import com.garmenex.ChinaPlas.database.model.clsSection;
import com.garmenex.ChinaPlas.util.LogUtil;
import com.garmenex.ChinaPlas.util.SystemMethod;
import com.garmenex.ChinaPlas.view.SideBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import sanvio.libs.dbhelper.DatabaseHelper;

public class ExhibitorPartListFragment extends MyBaseFragment implements
		AdapterView.OnItemClickListener {

	private final static String TAG = ExhibitorPartListFragment.class
			.getSimpleName();
	private Context mContext;
	private int curLang;
	private ExhibitorIndustryDtlDBHelper mDtlDBHelper;

	@ViewInject(R.id.lv_exhibitor_part_list)
	private ListView lv;

	private SQLiteDatabase db;
	private Cursor cursor;
	private ExhibitorDBHelper mExhibitorDBHelper;
	private Cursor cursor2;
	private SQLiteDatabase db2;
	/**
	 * Index sections for the side bar: for Types 1 to 3 they come from the DB helper, for Type 4
	 * from the rows already loaded.
	 */
	private List<clsSection> mIndexArray;
	/**
	 * Rows in the order the adapter shows them; onItemClick indexes this list directly by list
	 * position.
	 */
	private List<clsExhibitor> mExhibitorLists;
	/**
	 * Scratch values that each query loop overwrites for every row, so after a query they hold the
	 * last row read.
	 */
	private String mCompanyID;
	private String mCompanyName;
	private String mSort;
	private String exhibitorNo;
	private String mIndustryID;
	private String mFloor;
	private String mCountryID;

	@ViewInject(R.id.sideBar)
	private SideBar indexBar;
	@ViewInject(R.id.DialogText)
	private TextView mDialogText;
	/**
	 * Filter kind from the Intent extra "Type": 1 industry through ExhibitorIndustryDtl, 2 floor,
	 * 3 country, 4 industry through CompanyApplication; any other value runs no query and leaves
	 * the list empty.
	 */
	private int type;
	private String columnName_CompanyName;
	private String columnName_Sort;
	private clsExhibitor mExhibitor;
	
	@Override
	public View initView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.f_exhibitor_part_list, null);
		ViewUtils.inject(this, view);
		this.mContext = getActivity();
		String oDeviceType = SystemMethod.getSharedPreferences(mContext,
				"DeviceType");
		// headerWidth must parse as an integer on every device, because the params below are built
		// before the device check.
		String headerWidth = SystemMethod.getSharedPreferences(mContext,
				"headerWidth");
		RelativeLayout rl = (RelativeLayout) view.findViewById(R.id.rl);
		RelativeLayout.LayoutParams rl_params = new RelativeLayout.LayoutParams(Integer.valueOf(headerWidth),
				RelativeLayout.LayoutParams.MATCH_PARENT);
		rl_params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// On a Pad the content is centered at the stored header width; other devices keep the
		// layout's own size.
		if (oDeviceType.equals("Pad")) {
			rl.setLayoutParams(rl_params);
		}
		return view;

	}

	@Override
	public void initData(Bundle savedInstanceState) {
		mDialogText.setVisibility(View.INVISIBLE);
		indexBar.setTextView(mDialogText);
		curLang = SystemMethod.getCurLanguage(mContext);
		// The list is reused and emptied when initData runs again, so the append-only query
		// methods do not duplicate rows.
		if (mExhibitorLists == null) {
			mExhibitorLists = new ArrayList<clsExhibitor>();
		} else {
			mExhibitorLists.clear();
		}
		mExhibitorDBHelper = new ExhibitorDBHelper(mContext);
		// Language-specific column names used by queryExhibitorDB; the two join queries look up
		// the same names again in locals.
		columnName_CompanyName = SystemMethod
				.getColumnName_CompanyName(curLang);
		columnName_Sort = SystemMethod.getColumnName_Sort(curLang);
		// The filter extras come from the hosting activity's Intent; FloorListFragment, for
		// example, sends Type 2 with a Floor value.
		Intent intent = ((Activity) mContext).getIntent();
		type = intent.getIntExtra("Type", 0);
		if (type == 1) {
			mIndustryID = intent.getStringExtra("IndustryID");
			LogUtil.i(TAG, "mIndustryID=" + mIndustryID);
			// 查询Exhibitor
			queryInustryDB();
			// 产生索引
			mIndexArray = mExhibitorDBHelper.getIndexArray(curLang,
					mIndustryID, null, null,false);
		} else if (type == 2) {
			mFloor = intent.getStringExtra("Floor");
			// 查询Exhibitor
			queryExhibitorDB("Floor" + "=?", new String[] { mFloor });
			// 产生索引
			mIndexArray = mExhibitorDBHelper.getIndexArray(curLang, null, null,
					mFloor,false);
		} else if (type == 3) {
			mCountryID = intent.getStringExtra("CountryID");
			// 查询Exhibitor
			queryExhibitorDB("CountryID" + "=?", new String[] { mCountryID });
			// 产生索引
			mIndexArray = mExhibitorDBHelper.getIndexArray(curLang, null,
					mCountryID, null,false);
		} else if (type == 4) {
			mIndustryID = intent.getStringExtra("IndustryID");
			LogUtil.i(TAG, "mIndustryID=" + mIndustryID);
			// 查询Exhibitor
			queryApplicationDB();
			// mCompanyID holds the CompanyID of the last row read, or its earlier value if the
			// query returned no rows.
			LogUtil.i(TAG, "mCompanyID=" + mCompanyID);
			// 产生索引: one section per run of equal sort labels in the rows read
			mIndexArray = new ArrayList<clsSection>();
			// The second clsSection argument is the number of sections made so far, not a row
			// position: labels A, A, B, C give (A,0), (B,1), (C,2).
			for (clsExhibitor oclsExhibitor : mExhibitorLists) {
				if (mIndexArray.isEmpty() || !mIndexArray.get(mIndexArray.size() - 1).getLable().equals(oclsExhibitor.mSort)) {
					mIndexArray.add(new clsSection(oclsExhibitor.mSort, mIndexArray.size()));
				}
			}
		}

		// 将#倒序后换成0-9，A-Z显示
		mIndexArray = SystemMethod.ChangeIndexSEQ(mIndexArray);
		// 将mExhibitorLists中#开头的数据转到尾部
		if (mExhibitorLists != null && mExhibitorLists.size() > 0) {
			// Only the leading run of "#" rows is collected, because the loop stops at the first
			// other label; for example #, #, A, B becomes A, B, #, #.
			List<clsExhibitor> oTempList = new ArrayList<clsExhibitor>();
			for (clsExhibitor ocClsExhibitor : mExhibitorLists) {
				if (ocClsExhibitor.mSort.equals("#")) {
					oTempList.add(ocClsExhibitor); 
				} else {
					break;
				}
			}
			if (oTempList.size() > 0) {
				mExhibitorLists.removeAll(oTempList); 
				mExhibitorLists.addAll(mExhibitorLists.size(), oTempList); 
			}
		}

		// The reordering above has to finish before this point, since onItemClick reads positions
		// from this same list.
		ExhibitorPLAdapter adapter = new ExhibitorPLAdapter(mContext,
				mExhibitorLists, curLang);
		adapter.setSectionList(mIndexArray);
		indexBar.setListView(lv, adapter, mIndexArray);
		lv.setAdapter(adapter);

		lv.setOnItemClickListener(this);
	}

	/**
	 * Appends the Exhibitor rows that match selection, ordered by SystemMethod.Sort(curLang); the
	 * Floor and CountryID values arrive in selectionArgs and are bound as parameters.
	 */
	private void queryExhibitorDB(String selection, String[] selectionArgs) {
		db = mExhibitorDBHelper.getReadableDatabase();
		cursor = db.query("Exhibitor", new String[] { "CompanyID",
				columnName_CompanyName, columnName_Sort, "ExhibitorNO" },
				selection, selectionArgs, null, null,
				SystemMethod.Sort(curLang));

		// Column indexes are looked up once and reused for every row.
		int columnIndex_CompanyName = cursor
				.getColumnIndex(columnName_CompanyName);
		int columnIndex_CompanyID = cursor.getColumnIndex("CompanyID");
		int columnIndex_Sort = cursor.getColumnIndex(columnName_Sort);
		int columnIndex_ExhibitorNO = cursor.getColumnIndex("ExhibitorNO");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				mCompanyID = cursor.getString(columnIndex_CompanyID);
				mCompanyName = cursor.getString(columnIndex_CompanyName);
				mSort = cursor.getString(columnIndex_Sort);
				exhibitorNo = cursor.getString(columnIndex_ExhibitorNO);

				mExhibitor = new clsExhibitor();
				mExhibitor.mCompanyID = mCompanyID;
				mExhibitor.mCompanyName = mCompanyName;
				mExhibitor.mSort = mSort;
				mExhibitor.mExhibitorNO = exhibitorNo;

				mExhibitorLists.add(mExhibitor);
			}

		}
		LogUtil.i(TAG, "mExhibitorLists=" + mExhibitorLists.size());
		// Both the database and the cursor are closed here; only the clsExhibitor objects copied
		// into the list outlive this call.
		db.close();
		cursor.close();
	}

	// 按产品名称搜索会展商
	private void queryInustryDB() {
		// Uses the library DatabaseHelper instead of mExhibitorDBHelper, and stores its handle in
		// the shared db field.
		DatabaseHelper dbHelper = new DatabaseHelper(mContext);// mContext为活动的上下文
		db = dbHelper.getReadableDatabase();// 以读的方式打开数据库

		String columnName_CompanyName = SystemMethod
				.getColumnName_CompanyName(curLang);
		String columnName_Sort = SystemMethod.getColumnName_Sort(curLang);

		// Column names are spliced into the SQL text while IndustryID is bound to the single ?;
		// the inner join yields one row per matching ExhibitorIndustryDtl row.
		StringBuffer sql = new StringBuffer();
		sql.append("select e.CompanyID,").append(columnName_CompanyName)
				.append(",").append(columnName_Sort)
				.append(",e.ExhibitorNO from Exhibitor e,")
				.append("ExhibitorIndustryDtl ed where e.CompanyID=ed.CompanyID and ed.IndustryID=?")
				.append(SystemMethod.orderBySort(curLang));

		// This local cursor shadows the cursor field, which this method never sets.
		Cursor cursor = db
				.rawQuery(sql.toString(), new String[] { mIndustryID });

		int columnIndex_CompanyName = cursor
				.getColumnIndex(columnName_CompanyName);
		int columnIndex_CompanyID = cursor.getColumnIndex("CompanyID");
		int columnIndex_Sort = cursor.getColumnIndex(columnName_Sort);
		int columnIndex_ExhibitorNO = cursor.getColumnIndex("ExhibitorNO");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				mCompanyID = cursor.getString(columnIndex_CompanyID);
				mCompanyName = cursor.getString(columnIndex_CompanyName);
				mSort = cursor.getString(columnIndex_Sort);
				exhibitorNo = cursor.getString(columnIndex_ExhibitorNO);

				mExhibitor = new clsExhibitor();
				mExhibitor.mCompanyID = mCompanyID;
				mExhibitor.mCompanyName = mCompanyName;
				mExhibitor.mSort = mSort;
				mExhibitor.mExhibitorNO = exhibitorNo;

				mExhibitorLists.add(mExhibitor);
			}

		}
		cursor.close();
		db.close();
	}

	// 按应用领域搜索会展商
	private void queryApplicationDB() {
		// Same steps as queryInustryDB, but the join goes through CompanyApplication, so Type 4
		// reads the same IndustryID extra against a different mapping table.
		DatabaseHelper dbHelper = new DatabaseHelper(mContext);// mContext为活动的上下文
		db = dbHelper.getReadableDatabase();// 以读的方式打开数据库

		String columnName_CompanyName = SystemMethod
				.getColumnName_CompanyName(curLang);

		String columnName_Sort = SystemMethod.getColumnName_Sort(curLang);

		StringBuffer sql = new StringBuffer();
		sql.append("select e.CompanyID,").append(columnName_CompanyName)
				.append(",").append(columnName_Sort)
				.append(",e.ExhibitorNO from Exhibitor e,")
				.append("CompanyApplication c where e.CompanyID=c.CompanyID and c.IndustryID=?")
				.append(SystemMethod.orderBySort(curLang));

		LogUtil.i(TAG, "mIndustryID=" + mIndustryID);
		Cursor cursor = db
				.rawQuery(sql.toString(), new String[] { mIndustryID });

		int columnIndex_CompanyName = cursor
				.getColumnIndex(columnName_CompanyName);
		int columnIndex_CompanyID = cursor.getColumnIndex("CompanyID");
		int columnIndex_Sort = cursor.getColumnIndex(columnName_Sort);
		int columnIndex_ExhibitorNO = cursor.getColumnIndex("ExhibitorNO");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				mCompanyID = cursor.getString(columnIndex_CompanyID);
				mCompanyName = cursor.getString(columnIndex_CompanyName);
				mSort = cursor.getString(columnIndex_Sort);
				exhibitorNo = cursor.getString(columnIndex_ExhibitorNO);

				mExhibitor = new clsExhibitor();
				mExhibitor.mCompanyID = mCompanyID;
				mExhibitor.mCompanyName = mCompanyName;
				mExhibitor.mSort = mSort;
				mExhibitor.mExhibitorNO = exhibitorNo;

				mExhibitorLists.add(mExhibitor);
			}

		}
		cursor.close();
		db.close();

		LogUtil.e(TAG, "queryDB:mExhibitorLists=" + mExhibitorLists.size());
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position maps straight into mExhibitorLists, so this relies on the adapter showing rows
		// in that list's order.
		clsExhibitor map = mExhibitorLists.get(position);
		String companyID = map.mCompanyID;
		Intent intent = new Intent(mContext, ExhibitorDetailActivity.class);
		intent.putExtra("CompanyID", companyID);
		intent.putExtra("title", getString(R.string.title_exhibitor_deti));
		mContext.startActivity(intent);
		// The fade transition runs only on Pad; other devices keep the default animation.
		if (SystemMethod.getSharedPreferences(mContext, "DeviceType").equals(
				"Pad")) {
			((Activity) mContext).overridePendingTransition(R.anim.fade_in,
					R.anim.fade_out);

		}
	}

}
