package com.garmenex.ChinaPlas.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garmenex.ChinaPlas.R;
import com.garmenex.ChinaPlas.database.ScheduleInfoDBHelper;
import com.garmenex.ChinaPlas.database.model.clsScheduleInfo;

import java.util.List;

/**
 * The pages of my schedule, one a fair day in the order of ScheduleFragment's day buttons (the
 * days ScheduleEditFragment gives a new entry): an add button over that day's entries by start
 * time. A page reads its entries when it is made, so a new adapter shows the stored state.
 */
public class SchedulePagerADT extends PagerAdapter {
	private static final String[] DAYS = { "2016-04-25", "2016-04-26", "2016-04-27", "2016-04-28" };

	private Context mContext;
	private LayoutInflater inflater;
	private View.OnClickListener mAddClickListener;
	private AdapterView.OnItemClickListener mItemClickListener;
	private ScheduleInfoDBHelper mDbHelper;

	public SchedulePagerADT(Context c, View.OnClickListener addClickListener,
			AdapterView.OnItemClickListener itemClickListener) {
		this.mContext = c;
		inflater = LayoutInflater.from(mContext);
		mAddClickListener = addClickListener;
		mItemClickListener = itemClickListener;
		mDbHelper = new ScheduleInfoDBHelper(mContext);
	}

	@Override
	public int getCount() {
		return DAYS.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View page = inflater.inflate(R.layout.view_schedule_day, null);
		page.findViewById(R.id.btnAddSchedule).setOnClickListener(mAddClickListener);
		ListView lv = (ListView) page.findViewById(R.id.lvSchedule);
		lv.setAdapter(new DayAdapter(mDbHelper.getScheduleList(DAYS[position])));
		lv.setOnItemClickListener(mItemClickListener);
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	/**
	 * One day's entries: start time ("HH:mm" of StartTime), title and location.
	 */
	private class DayAdapter extends BaseAdapter {
		private List<clsScheduleInfo> mDataList;

		DayAdapter(List<clsScheduleInfo> listData) {
			mDataList = listData;
		}

		@Override
		public int getCount() {
			return mDataList.size();
		}

		@Override
		public clsScheduleInfo getItem(int position) {
			return mDataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View cv, ViewGroup parent) {
			if (cv == null)
				cv = inflater.inflate(R.layout.view_schedule_item, null);
			clsScheduleInfo oItem = getItem(position);
			((TextView) cv.findViewById(R.id.txtScheduleTime)).setText(oItem.getStartTime().substring(11));
			((TextView) cv.findViewById(R.id.txtScheduleTitle)).setText(oItem.getTitle());
			((TextView) cv.findViewById(R.id.txtScheduleLocation)).setText(oItem.getLocation());
			return cv;
		}
	}
}
