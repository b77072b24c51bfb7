/*
 * Shows the stored news list for the current language in a pull-to-refresh list and refreshes it
 * from the web service when the user pulls. initView inflates the layout and sets mContext, lvNews
 * and the device type, and initData relies on all three when it loads rows from NewsDBHelper into
 * a NewsAdapter. A pull starts AnsyRefresh, which reads the last update times for "News" and
 * "NewsLink", asks MasterWSHelper for newer data on a background thread, and then reloads the list
 * from the database. Tapping a row opens NewsDetailActivity for that row's news id.
 */
package com.garmenex.ChinaPlas.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garmenex.ChinaPlas.R;
import com.garmenex.ChinaPlas.activity.NewsDetailActivity;
import com.garmenex.ChinaPlas.adapter.NewsAdapter;
import com.garmenex.ChinaPlas.database.NewsDBHelper;
import com.garmenex.ChinaPlas.database.model.clsNews;
import com.garmenex.ChinaPlas.util.SystemMethod;
import com.garmenex.ChinaPlas.webservice.MasterWSHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;

import sanvio.libs.dbclass.clsUpdateDateTime;
import sanvio.libs.dbhelper.DatabaseHelper;
import sanvio.libs.util.NoServerException;

public class NewsFragment extends MyBaseFragment {
    public static final String TAG = "NewsFragment";
    public static final String EVENTID = "NewsF_ITEM";

	private Context mContext;
	private PullToRefreshListView lvNews;

	private String mTitle;

	private ArrayList<clsNews> mColNews;
	private NewsAdapter mAdapter;
	private String oDeviceType;

	@Override
	public View initView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.f_news, null);

		lvNews = (PullToRefreshListView) view.findViewById(R.id.lvNews);
		mContext = getActivity();
		// The stored device type is checked against "Phone" for the width below and against "Pad"
		// in the click listener, so it is read once here.
		oDeviceType=SystemMethod.getSharedPreferences(mContext, "DeviceType");
		String headerWidth = SystemMethod.getSharedPreferences(mContext, "headerWidth");
        RelativeLayout rl = (RelativeLayout) view.findViewById(R.id.rl);
        // The stored header width is a string and must parse as an integer, because
        // Integer.valueOf runs on every device type, even phones, before the type check.
        RelativeLayout.LayoutParams rl_params = new RelativeLayout.LayoutParams(Integer.valueOf(headerWidth), RelativeLayout.LayoutParams.MATCH_PARENT);
        rl_params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // Phones keep the layout's own width, and any other device type gets the fixed header
        // width, centred horizontally.
        if(!oDeviceType.equals("Phone")){
        	rl.setLayoutParams(rl_params);
        }
          

		return view;
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		int currLang = SystemMethod.getCurLanguage(mContext);
		SystemMethod.switchLanguage(mContext, currLang);
		NewsDBHelper odb = new NewsDBHelper(mContext);
		// The first load comes only from the local database, filtered by the current language
		// code, and the network is used only after a pull.
		mColNews = odb.getNewsList(SystemMethod.getCurLanguage(mContext));

		mAdapter = new NewsAdapter(mContext, mColNews);

		lvNews.setAdapter(mAdapter);

		TextView txtNoData = (TextView) view.findViewById(R.id.txtNoData);
        // Language index 0, index 1 and any other value each get fixed empty-list text here, not
        // text from string resources.
        if(currLang==0){
        	txtNoData.setText("沒有最新消息");
        }else if(currLang==1){
        	txtNoData.setText("No News");
        }else{
        	txtNoData.setText("没有最新消息");
        }
         
		// The list shows this text whenever the adapter has no rows, including when the language
		// filter matches nothing.
		lvNews.setEmptyView(txtNoData);
		
		lvNews.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// doInBackground ignores the argument, and a new task is created for each pull
				// because an AsyncTask can run only once.
				new AnsyRefresh().execute(1);
			}
		});

		lvNews.setOnItemClickListener(oNewItemClickListener);
	}

	/**
	 * The row index is used against mColNews, so mColNews must be the same list the adapter shows;
	 * onPostExecute replaces both together to keep them aligned.
	 */
	AdapterView.OnItemClickListener oNewItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			Intent intent = new Intent(mContext, NewsDetailActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// position is offset by one because of the pull-to-refresh header row
			intent.putExtra("NewsID", mColNews.get(position - 1).getNewsID());
			intent.putExtra("title", getString(R.string.title_news));
			startActivity(intent);
			
			// Only "Pad" gets the fade transition, and other device types keep the default
			// animation.
			if(oDeviceType.equals("Pad")){
                ((Activity) mContext).overridePendingTransition( R.anim.fade_in,R.anim.fade_out);
        	}
		}
	};

	/**
	 * The sync runs in doInBackground on a worker thread, and onPostExecute runs on the UI thread,
	 * where lvNews may be touched.
	 */
	private class AnsyRefresh extends AsyncTask<Integer, Integer, Integer> {

		@Override
		protected Integer doInBackground(Integer... params) {

			DatabaseHelper dbHelper = new DatabaseHelper(mContext);

			// Both keys are seeded before getUpdateDate reads the stored times into the same map,
			// so the two get calls below always find an entry.
			HashMap<String, clsUpdateDateTime> ocolUpdateDateTime = new HashMap<String, clsUpdateDateTime>();
			setHashMapKey(ocolUpdateDateTime, "News");
			setHashMapKey(ocolUpdateDateTime, "NewsLink");
			dbHelper.getUpdateDate(ocolUpdateDateTime);

			String pNewsUpdateDateTime = ocolUpdateDateTime.get("News").getUpdateDateTime();
			String pNewsLinkUpdateDateTime = ocolUpdateDateTime.get("NewsLink").getUpdateDateTime();

			try {
				MasterWSHelper omasterWSHelper = new MasterWSHelper(mContext);
				omasterWSHelper.getNewsList(pNewsUpdateDateTime, pNewsLinkUpdateDateTime);
			} catch (NoServerException e) {
				Log.e(TAG, "GetMaster Data Error:" + e.getMessage());
			}
			// The result is 1 even when NoServerException is caught, so the list is always
			// reloaded from the database, and an offline pull just shows the existing rows again.
			return 1;
		}

		private void setHashMapKey(HashMap<String, clsUpdateDateTime> ocolUpdateDateTime, String pKey) {
			ocolUpdateDateTime.put(pKey, new clsUpdateDateTime(pKey, ""));
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);

			// The refresh indicator is stopped only if it is still showing.
			if (lvNews.isRefreshing()) {
				lvNews.onRefreshComplete();
			}

			// update list view
			if (result == 1) {
				// A fresh query and a new adapter bring in the rows the web service wrote, and
				// mColNews is replaced along with the adapter so click positions still match.
				mColNews = new NewsDBHelper(mContext).getNewsList(SystemMethod.getCurLanguage(mContext));
				mAdapter = new NewsAdapter(mContext, mColNews);
				lvNews.setAdapter(mAdapter);
			}
		}
	}
}
