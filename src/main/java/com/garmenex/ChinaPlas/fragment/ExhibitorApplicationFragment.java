/*
 * Lists application industries read straight from the Application table, with names in the current
 * language, and opens ExhibitorPartListActivity for the tapped one. initView must run first
 * because it sets mContext, which initData uses to build the database helper and the list. queryDB
 * fills mAppLists, which both the adapter and onItemClick read, so a row's position indexes the
 * same entry in both.
 */
package com.garmenex.ChinaPlas.fragment;

import android.app.Activity;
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
import com.garmenex.ChinaPlas.activity.ExhibitorPartListActivity;
import com.garmenex.ChinaPlas.adapter.ApplicationAdapter;
import com.garmenex.ChinaPlas.database.ApplicationDBHelper;
import com.garmenex.ChinaPlas.database.model.ftpApplication;
import com.garmenex.ChinaPlas.util.LogUtil;
import com.garmenex.ChinaPlas.util.SystemMethod;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

public class ExhibitorApplicationFragment extends MyBaseFragment implements AdapterView.OnItemClickListener {
	
	private static final String TAG = "ExhibitorApplicationFragment";
	private int mLanguage;
	private ApplicationDBHelper mDbHelper; 
	@ViewInject(R.id.lv_application)
	private ListView lv;
	@ViewInject(R.id.txtNoData) 
	private TextView txtNoData;
	private ArrayList<ftpApplication> mAppLists;
	
	@Override
	public View initView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.f_exhibitor_application, null);
		ViewUtils.inject(this, view);
		mContext = getActivity();
		
		String oDeviceType = SystemMethod.getSharedPreferences(mContext, "DeviceType");
	    String headerWidth = SystemMethod.getSharedPreferences( mContext, "headerWidth");
	    RelativeLayout rl = (RelativeLayout) view.findViewById(R.id.rl);
	    RelativeLayout.LayoutParams rl_params = new RelativeLayout.LayoutParams(Integer.valueOf(headerWidth), RelativeLayout.LayoutParams.MATCH_PARENT);
	    rl_params.addRule(RelativeLayout.CENTER_HORIZONTAL);
	    // Only "Pad" devices get the fixed, centred width. headerWidth is still parsed first, so
	    // it must be an integer string on every device.
	    if(oDeviceType.equals("Pad")){
	    	rl.setLayoutParams(rl_params);
		}
		return view;
	}
	
	@Override
	public void initData(Bundle savedInstanceState) {
		
		mLanguage = SystemMethod.getCurLanguage(mContext);
		
		mDbHelper = new ApplicationDBHelper(mContext);
		
		// Clearing keeps the same list object and stops rows from doubling if initData runs again.
		if (mAppLists == null) {
			mAppLists = new ArrayList<ftpApplication>();
		} else {
			mAppLists.clear();
		}
		queryDB();
		
		ApplicationAdapter adapter = new ApplicationAdapter(mContext, mAppLists);
		lv.setAdapter(adapter);
		lv.setEmptyView(txtNoData);
		lv.setOnItemClickListener(this);
	}

	/**
	 * Selects IndustryID and the name column chosen for mLanguage, so names follow the current
	 * language. Each row becomes one ftpApplication appended to mAppLists in cursor order. Column
	 * indexes are looked up once, before the loop.
	 */
	private void queryDB() {
		long startTime = System.currentTimeMillis();
		String columnName_ApplicationName = SystemMethod.getColumnName_ApplicationName(mLanguage);
		StringBuffer sql = new StringBuffer();
		sql.append("select IndustryID,").append(columnName_ApplicationName).append(" from Application");
		SQLiteDatabase db = mDbHelper.getReadableDatabase();
		
		Cursor cursor = db.rawQuery(sql.toString(), null);
		int columnIndex_IndustryID = cursor.getColumnIndex("IndustryID");
		int columnIndex_ApplicationName = cursor.getColumnIndex(columnName_ApplicationName);
		ftpApplication application;
		int industryID;
		String applicationName;
		
		if (cursor != null) {
			while (cursor.moveToNext()) {
				industryID = cursor.getInt(columnIndex_IndustryID);
				applicationName = cursor.getString(columnIndex_ApplicationName);
				application = new ftpApplication();
				application.IndustryID = industryID;
				application.ApplicationName = applicationName;
				mAppLists.add(application);
			}
			cursor.close();
		}
		
		LogUtil.i(TAG, "mAppLists="+mAppLists.size() +"."+mAppLists.toString());
		// Logs the time elapsed since startTime for this query.
		SystemMethod.getDuringTime(TAG, "查询应用行业：", startTime);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		Intent intent = new Intent(mContext, ExhibitorPartListActivity.class); 
		LogUtil.i(TAG, "mAppLists.get(position).IndustryID=" +  mAppLists.get(position).IndustryID);
		// IndustryID is sent as a String, with Type fixed at 4 and the row's name as the title.
		intent.putExtra("IndustryID", mAppLists.get(position).IndustryID + "");
		intent.putExtra("Type", 4);
		intent.putExtra("title", mAppLists.get(position).ApplicationName);
		mContext.startActivity(intent);
		String oDeviceType = SystemMethod.getSharedPreferences(mContext, "DeviceType");
		if(oDeviceType.equals("Pad")){
			((Activity) mContext).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
		}
	}
}
