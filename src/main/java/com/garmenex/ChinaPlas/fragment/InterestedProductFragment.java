/*
 * Loads a two-level list of product interests from the industry database and shows it in an
 * expandable list. initData resets the lists and starts queryDB on a new thread. queryDB finds the
 * leaf products, groups them by parent ID and looks up each group's name in the current language.
 * It then builds a CatalogProductAdapter and posts it to mHandler, which sets it on the list and
 * installs the child-click listener. Child taps end in onChildClick, which clicks the row's
 * checkbox.
 */
package com.garmenex.ChinaPlas.fragment;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import com.garmenex.ChinaPlas.R;
import com.garmenex.ChinaPlas.adapter.CatalogProductAdapter;
import com.garmenex.ChinaPlas.database.IndustryDBHelper;
import com.garmenex.ChinaPlas.database.InterestedProductDBHelper;
import com.garmenex.ChinaPlas.database.InterestedProductLangDBHelper;
import com.garmenex.ChinaPlas.database.model.clsIndustry;
import com.garmenex.ChinaPlas.util.LogUtil;
import com.garmenex.ChinaPlas.util.SystemMethod;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import sanvio.libs.dbhelper.DatabaseHelper;

public class InterestedProductFragment extends MyBaseFragment implements
		ExpandableListView.OnChildClickListener {
	/**
	 * Message codes for mHandler: INIT_ELV carries the finished adapter in msg.obj, and CHANGE is
	 * only logged.
	 */
	protected static final int INIT_ELV = 0;
	private static final int CHANGE = 1;
	@ViewInject(R.id.expandableLV) private ExpandableListView expandableLV;
	private List<clsIndustry> products;
	/**
	 * Static, so every instance of this fragment shares it; initData clears it rather than
	 * replacing it once it exists.
	 */
	public static ArrayList<clsIndustry> selectedLists;
	/**
	 * Entry i holds the children whose parent ID equals group_ids_first.get(i).
	 */
	private ArrayList<ArrayList<clsIndustry>> child_ids;
	/**
	 * Gets one entry for each Industry row found per group ID, in group_ids_first order; the
	 * entry's ID is kept in mIndustryIDParent.
	 */
	private ArrayList<clsIndustry> group_ids;
	/**
	 * Parent IDs, one per leaf row at first, then reduced to distinct values in first-seen order
	 * by removeDuplicate.
	 */
	private ArrayList<String> group_ids_first;
	private SQLiteDatabase idsDB;
	private ArrayList<clsIndustry> ids;
	/**
	 * Every leaf row with its parent ID and localized name; child_ids is built by filtering copies
	 * of these entries.
	 */
	private ArrayList<clsIndustry> selected_child_ids;
	private CatalogProductAdapter adapter2;
	private long startTime;
	private long endTime;
	private List<clsIndustry> iproducts = new ArrayList<clsIndustry>();
	private InterestedProductDBHelper mProductDBHelper;
	private InterestedProductLangDBHelper mProductLangDBHelper;
	private SharedPreferences sp_config;
	private SQLiteDatabase productDB;
	private Cursor cursor;
	private SharedPreferences.Editor editor;
	private List<clsIndustry> groups;
	private List<clsIndustry> groupIDs;
	private ArrayList<clsIndustry> childIDs;
	private ArrayList<ArrayList<clsIndustry>> childs;
	private String oDeviceType;
	private DatabaseHelper mDBHelper;
	/**
	 * Language code passed to SystemMethod.getColumnName_IndustryName to choose which name column
	 * is read.
	 */
	private int mLanguage;
	private ArrayList<clsIndustry> ch_ids;
	private int csvVersion;
	private static final String TAG = "InterestedProductFragment";

	@Override
	public View initView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.f_interested_product, null);
		ViewUtils.inject(this, view);
		mContext = getActivity();

		// -------------------------------------------------------------
		// 根據當前設備屬性，來改變相關 layout 的參數
		// -------------------------------------------------------------
		oDeviceType = SystemMethod.getSharedPreferences(mContext, "DeviceType");
		String headerWidth = SystemMethod.getSharedPreferences(mContext,
				"headerWidth");
		RelativeLayout rl = (RelativeLayout) view.findViewById(R.id.rl);

		RelativeLayout.LayoutParams rl_params = new RelativeLayout.LayoutParams(
				Integer.valueOf(headerWidth), RelativeLayout.LayoutParams.MATCH_PARENT);
		rl_params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// Only non-phone devices get the fixed, centred header width; phones keep the layout's own
		// parameters.
		if (!oDeviceType.equals("Phone")) {
			rl.setLayoutParams(rl_params);
		}

		mLanguage = SystemMethod.getCurLanguage(mContext);

		return view;
	}

	@Override
	public void initData(Bundle savedInstanceState) {

		// 初始化数据
		if (selectedLists == null) {
			selectedLists = new ArrayList<clsIndustry>();
		} else {

			selectedLists.clear();
		}
		if (groups == null || childs == null || groupIDs == null
				|| childIDs == null) {
			groups = new ArrayList<clsIndustry>();
			groupIDs = new ArrayList<clsIndustry>();
			childIDs = new ArrayList<clsIndustry>();
			group_ids_first = new ArrayList<String>();
		} else {

			groups.clear();
			childIDs.clear();
			groupIDs.clear();
			group_ids_first.clear();
		}
		if (products == null) {
			products = new ArrayList<clsIndustry>();
		} else {

			products.clear();
		}

		// Database work runs off the UI thread; results reach the views only through mHandler
		// messages.
		new Thread(new Runnable() {
			@Override
			public void run() {
				queryDB();
			}
		}).start();
	}


	/**
	 * 子项被点击时
	 */
	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {

		// The CHANGE message sent here is only logged by the handler.
		LogUtil.i(TAG, "点击了"+ adapter2.getChild(groupPosition, childPosition));
		Message msg = new Message();
		msg.what = CHANGE;
		mHandler.sendMessage(msg);
		
		// A tap on the row chooses like a tap on its own checkbox.
		((CheckBox) v.findViewById(R.id.iv_select)).performClick();
		
		// Returning false reports the click as not consumed.
		return false;
	}

	// 去重
	public ArrayList<String> removeDuplicate(ArrayList<String> list) {
		for (int i = 0; i < list.size() - 1; i++) {
			for (int j = list.size() - 1; j > i; j--) {
				if (list.get(j).equals(list.get(i))) {
					list.remove(j);
				}
			}
		}

		return list;

	}

	// 查询数据库
	private void queryDB() {
		startTime = System.currentTimeMillis();
		// 获取数据库帮助类的实例

		mDBHelper = new DatabaseHelper(mContext);
		idsDB = new IndustryDBHelper(mContext).getReadableDatabase();
		if (group_ids == null || selected_child_ids == null || ids == null) {
			selected_child_ids = new ArrayList<clsIndustry>();
			ch_ids = new ArrayList<clsIndustry>();
			group_ids = new ArrayList<clsIndustry>();
			group_ids_first = new ArrayList<String>();
			ids = new ArrayList<clsIndustry>();
			child_ids = new ArrayList<ArrayList<clsIndustry>>();
		} else {

			selected_child_ids.clear();
			ch_ids.clear();
			group_ids.clear();
			group_ids_first.clear();
			ids.clear();
			child_ids.clear();
		}

		// All of the following queries run inside this transaction, which is ended before the
		// database is closed.
		idsDB.beginTransaction(); // 手动设置开始事务
		// The next query keeps only ProductID rows whose IndustryID is no row's IndustryIDParent,
		// that is the leaves, and joins Industry to get their names.
		long startTime1 = System.currentTimeMillis();
		// 第一步-----------Cursor查询group_ids_first的值------------------
		Cursor cursor2 = idsDB
				.rawQuery(
						"select p.IndustryIDParent,i.* from ProductID p,Industry i where not exists (select 1 from ProductID b where p.IndustryID = b.IndustryIDParent) and p.IndustryID =i.IndustryID",
						null);
		// 遍历游标
		if (cursor2 != null) {
			while (cursor2.moveToNext()) {
				String pid = cursor2.getString(cursor2
						.getColumnIndex("IndustryIDParent"));
				String subid = cursor2.getString(cursor2
						.getColumnIndex("IndustryID"));

				String cataName = cursor2.getString(cursor2
						.getColumnIndex(SystemMethod
								.getColumnName_IndustryName(mLanguage)));
				clsIndustry cProduct = new clsIndustry();
				cProduct.mIndustryID = subid;
				// A top-level leaf with parent "0" becomes its own group. For example, leaf 12
				// with parent 0 forms group "12" containing child 12.
				if (pid.equals("0")) {
					pid = subid;
				}
				cProduct.mIndustryIDParent = pid;
				// One parent ID is added for each leaf, so the same ID repeats here until
				// removeDuplicate runs.
				group_ids_first.add(pid);

				clsIndustry cProduct2 = new clsIndustry();
				cProduct2.mIndustryID = subid;
				cProduct2.mIndustryIDParent = pid;
				cProduct2.mIndustryName = cataName;
				selected_child_ids.add(cProduct2);

			}
		}
		cursor2.close();
		LogUtil.i(TAG, "groupIds="+group_ids_first.size());
		
		// 去重
		group_ids_first = removeDuplicate(group_ids_first);
		
		long endTime1 = System.currentTimeMillis();
		LogUtil.i(TAG, "1： 时间=" + (endTime1 - startTime1) + "ms");
		
		LogUtil.i(TAG, "groupIds="+group_ids_first.size()+","+group_ids_first.toString());
		LogUtil.i(TAG, "childIds2="+selected_child_ids.size()+"***");
		// 根据group_ids_first,很据组查询
		long startTime2 = System.currentTimeMillis();
		// Scans every leaf for each group, so the cost grows with groups times leaves; each child
		// is a fresh copy.
		for (int i = 0, len = group_ids_first.size(); i < len; i++) {
			// A new list for each group, so each child_ids entry is a separate list.
			ch_ids = new ArrayList<clsIndustry>();

			for (int j = 0, len2 = selected_child_ids.size(); j < len2; j++) {
				String pId = selected_child_ids.get(j).mIndustryIDParent;
				if(pId.equals(group_ids_first.get(i))){
				clsIndustry cProduct2 = new clsIndustry();
				cProduct2.isChecked = selected_child_ids.get(j).isChecked;
				cProduct2.mIndustryID = selected_child_ids.get(j).mIndustryID;
				cProduct2.childPosition = selected_child_ids.get(j).childPosition;
				cProduct2.parentPosition = selected_child_ids.get(j).parentPosition;						
				cProduct2.mIndustryName = selected_child_ids.get(j).mIndustryName;
				ch_ids.add(cProduct2);
				}
			}
			child_ids.add(ch_ids);

			// 第二步 //根据group_ids_first.get(i),group_ids
			cursor = idsDB.query("Industry",
					new String[] { SystemMethod.getColumnName_IndustryName(mLanguage)},
					"IndustryID=?", new String[] { group_ids_first.get(i) },
					null, null, null);
			// 封装为list
			if (cursor != null) {
				// Each Industry row matching the group ID adds one group entry holding that ID and
				// its localized name.
				while (cursor.moveToNext()) {
					String cata = cursor.getString(cursor
							.getColumnIndex(SystemMethod
									.getColumnName_IndustryName(mLanguage)));

					clsIndustry cProduct = new clsIndustry();
					cProduct.mIndustryIDParent = group_ids_first.get(i);
					cProduct.mIndustryName = cata;
					group_ids.add(cProduct);

				}
				cursor.close();
			}
		}

		if (cursor != null) {
			cursor.close();
		}
		cursor2.close();
		long endTime2 = System.currentTimeMillis();
		LogUtil.i(TAG, "2 ： 时间=" + (endTime2 - startTime2) + "ms");
		LogUtil.i(TAG, "groupIDs2="+group_ids.size()+"/////");


		idsDB.endTransaction(); // 结束事务
		// The adapter built next gets only the in-memory lists, so the database can be closed
		// first.
		idsDB.close();

		adapter2 = new CatalogProductAdapter(mContext, group_ids, child_ids);
		LogUtil.i(TAG, "childIds2="+selected_child_ids.size()+"/////");
		Message msg = new Message();
		msg.what = INIT_ELV;
		msg.obj = adapter2;
		mHandler.sendMessage(msg);

		endTime = System.currentTimeMillis();
		LogUtil.i("InterestedProductFragment", "查询数据库所花的时间为："
				+ (endTime - startTime) + "ms");
	}

	/**
	 * Built without a Looper argument, so it handles messages on the thread that created the
	 * fragment, not the query thread.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case INIT_ELV:
				final CatalogProductAdapter adapter = (CatalogProductAdapter) msg.obj;
				// Setting the adapter here keeps view changes on the handler's thread.
				expandableLV.setAdapter(adapter);
				expandableLV.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
					@Override
					public boolean onChildClick(ExpandableListView parent,
							View v, int groupPosition, int childPosition,
							long id) {
						clsIndustry child = (clsIndustry) adapter2.getChild(groupPosition,
								childPosition);
						LogUtil.i(TAG, "点击了"+ adapter2.getChild(groupPosition, childPosition));
						// Forwards to the fragment's onChildClick and returns its result.
						return InterestedProductFragment.this.onChildClick(parent, v, groupPosition, childPosition, id);
					} // onChildClick
				});
				break;

			case CHANGE:
				LogUtil.i(TAG, "CHANGE:");

				break;
			}
		};
	};

}
