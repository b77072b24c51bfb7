/*
 * Shows one row per exhibition floor with the number of favourite exhibitors on it, and opens that
 * floor's map detail when a row is tapped. initData loads the floor IDs and, on the first run
 * only, seeds a "My_Exhibitor_Count" preference of 0 for each floor. Each onResume calls
 * processDatas: queryDB recounts favourites per floor from the Exhibitor table and commits those
 * counts into the preferences, and processDatas then builds the rows from those preferences.
 * processDatas relies on floors and sp_count, so initData must run before onResume.
 */
package com.garmenex.ChinaPlas.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.garmenex.ChinaPlas.App;
import com.garmenex.ChinaPlas.R;
import com.garmenex.ChinaPlas.activity.MapFloorDetailActivity;
import com.garmenex.ChinaPlas.adapter.InterestedExhibitorAdapter;
import com.garmenex.ChinaPlas.database.FloorDBHelper;
import com.garmenex.ChinaPlas.database.model.InterestedExhibitor;
import com.garmenex.ChinaPlas.util.LogUtil;
import com.garmenex.ChinaPlas.util.SystemMethod;

import java.util.ArrayList;
import java.util.List;

import sanvio.libs.dbhelper.DatabaseHelper;

public class MyExhibitorOnMapFragment extends MyBaseFragment {

	private static final String TAG = "MyExhibitorOnMapFragment";
	private ListView lv;
	private DatabaseHelper dbHelper;
	private SQLiteDatabase db;	
	/**
	 * Maps each floor ID to its favourite count; queryDB writes it and processDatas reads it back.
	 */
	private SharedPreferences sp_count;
	private SharedPreferences.Editor editor_count;
	private List<InterestedExhibitor> floors;// store floorID from floor
												// table
	private List<InterestedExhibitor> lists;
	private InterestedExhibitorAdapter adapter;
	private FloorDBHelper mFloorDBHelper;
	private View view;
	private String oDeviceType;

	@Override
	public View initView(LayoutInflater inflater) {

		view = inflater.inflate(R.layout.f_myexhibitor_on_map, null);

		lv = (ListView) view.findViewById(R.id.lv_myExhi_on_map);

		oDeviceType = SystemMethod.getSharedPreferences(mContext, "DeviceType");
		
		return view;
	}

	@Override
	public void initData(Bundle savedInstanceState) {

		initLists();

		SharedPreferences sp_config = mContext.getSharedPreferences("Config", mContext.MODE_PRIVATE);
		SharedPreferences.Editor editor_config = sp_config.edit();

		sp_count = mContext.getSharedPreferences("My_Exhibitor_Count", mContext.MODE_PRIVATE);
		editor_count = sp_count.edit();

		mFloorDBHelper = new FloorDBHelper(mContext);
		// Replaces the list that initLists created with the floor IDs from the floor table; the
		// row order and click positions both follow this order.
		floors = mFloorDBHelper.getFloorIDLists();
		LogUtil.i(TAG, "floors=" + floors.size());
		// first run: set every floor's count to 0

		boolean isInited = sp_config.getBoolean("IsMyExhiDistributionInited", false);
		LogUtil.i(TAG, "isInited=" + isInited);

		// The "IsMyExhiDistributionInited" flag in "Config" limits this seeding to the first run;
		// later runs keep the stored counts until queryDB overwrites them.
		if (!isInited) {
			LogUtil.i(TAG, "~~~初始化展商分布~~~");
			for (int i = 0; i < floors.size(); i++) {
				editor_count.putInt(floors.get(i).floorID, 0);
			}
			editor_count.commit();

			editor_config.putBoolean("IsMyExhiDistributionInited", true).commit();
			return;
		}
	}

	/**
	 * On the first call both lists are created; on later calls they are emptied. It assumes lists
	 * is non-null whenever floors is.
	 */
	private void initLists() {

		if (floors == null) {
			floors = new ArrayList<InterestedExhibitor>();
			lists = new ArrayList<InterestedExhibitor>();
		} else {
			floors.clear();
			lists.clear();
		}
	}

	/**
	 * Rebuilds lists from floors in the same order, so row position i in the adapter is
	 * floors.get(i), which the click listener relies on.
	 */
	private void processDatas() {
		if (lists == null) {
			lists = new ArrayList<InterestedExhibitor>();
		} else {
			lists.clear();
		}
		queryDB();
		LogUtil.i(TAG, "floors=" + floors.size());
		
		int floorSize = floors.size();
		for (int i = 0; i < floorSize; i++) {
			
			// A floor with no stored key reads as 0.
			int count = sp_count.getInt(floors.get(i).floorID, 0);
			
			InterestedExhibitor exhibitor = new InterestedExhibitor();
			exhibitor.floorID = floors.get(i).floorID;
			exhibitor.count = count;
			// Only floors with at least one favourite get the dot drawable; the others keep
			// resDrawbale at 0.
			if (count > 0) {
				exhibitor.resDrawbale = R.drawable.favourite_dot_focused2;
			} else {
				exhibitor.resDrawbale = 0;
			}
			lists.add(exhibitor);
		}

		LogUtil.i(TAG, "lists=" + lists.size());
		adapter = new InterestedExhibitorAdapter(mContext, lists);

		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new MyOnItemClickLinstener());
	}

	private class MyOnItemClickLinstener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Intent intent = new Intent(mContext, MapFloorDetailActivity.class);
			// Uses position as an index into floors, which matches the row order built in
			// processDatas. The floor ID is sent both as "FloorID" and as the title.
			intent.putExtra("FloorID", floors.get(position).floorID);
			intent.putExtra("Type", App.MyExhibitor);
			intent.putExtra("title", floors.get(position).floorID);
			startActivity(intent);
			
			if(oDeviceType.equals("Pad")){
				((Activity) mContext).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			}
		}

	}

	private void queryDB() {

		LogUtil.i(TAG, "queryDB()");

		// get count from Exhibitor table by rawQuery
		dbHelper = new DatabaseHelper(mContext);
		db = dbHelper.getWritableDatabase();
		// Runs the count query inside a transaction; endTransaction and close always run in
		// finally, whether or not the query succeeded.
		db.beginTransaction();

		try {

			// Only floors with at least one favourite return a row. Every floor is set to 0
			// first, then those floors get new counts here.
			Cursor cursor = db.rawQuery("select count(CompanyID) as Count,Floor from Exhibitor where IsFavourite=? group by Floor", new String[] { "1" });
			// For example, if floors are [A, B, C] and favourites are 3 on A and 1 on B, every
			// floor is first set to 0 and the rows then set A=3 and B=1, leaving C=0. A Floor
			// value that is not in floors is still stored but never shown.
			if (cursor != null && cursor.getCount() > 0) {
				LogUtil.i(TAG, "aaa");
				for (InterestedExhibitor floor : floors) {
					editor_count.putInt(floor.floorID, 0);
				}
				while (cursor.moveToNext()) {
					LogUtil.i(TAG, "aaaccc");
					String floorID = cursor.getString(cursor.getColumnIndex("Floor"));
					int count = cursor.getInt(cursor.getColumnIndex("Count"));
					LogUtil.i(TAG, "floorID:" + floorID + ":" + count);
					editor_count.putInt(floorID, count);
				}

			} else {
				// no favourites: reset every floor's count to 0
				LogUtil.i(TAG, "bbb");
				for (InterestedExhibitor floor : floors) {
					editor_count.putInt(floor.floorID, 0);
				}
			}

			cursor.close();
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
			db.close();
			// The commit is in finally, so the zeroed or new counts are saved even if the query
			// throws after some puts.
			editor_count.commit();
		}
	}

	@Override
	public void onResume() {

		LogUtil.i(TAG, "onResume");
		// Recounts on every resume, so favourites changed on other screens show up when this page
		// is displayed again.
		processDatas();
		
		super.onResume();
	}

	@Override
	public void onDestroy() {

		super.onDestroy();
	}
}
