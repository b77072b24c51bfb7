/*
 * Lists one company's schedule entries and exposes hooks for the hosting screen: a listener for
 * the add button and one for taps on list items. setData stores the exhibitor and fills the list.
 * ResetData reloads the entries from the database into a fresh adapter and needs setData to have
 * run first, since it reads the stored exhibitor's company ID.
 */
package com.garmenex.ChinaPlas.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garmenex.ChinaPlas.R;
import com.garmenex.ChinaPlas.database.ScheduleInfoDBHelper;
import com.garmenex.ChinaPlas.database.model.clsScheduleInfo;
import com.garmenex.ChinaPlas.database.model.clsExhibitor;

/**
 * The meetings tab of the exhibitor detail: an add button over this company's schedule entries by
 * start time. Each item of the list's adapter is a clsScheduleInfo.
 */
public class ScheduleInfoView extends LinearLayout {
	private Context mContext;
	private ListView lvSchedule;
	private clsExhibitor mClsExhibitor;

	public ScheduleInfoView(Context context) {
		super(context);
		setupView();
	}

	public ScheduleInfoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setupView();
	}

	private void setupView() {
		mContext = getContext();
		LayoutInflater.from(mContext).inflate(R.layout.view_schedule_day, this);
		lvSchedule = (ListView) findViewById(R.id.lvSchedule);
	}

	public void setData(clsExhibitor clsExhibitor) {
		mClsExhibitor = clsExhibitor;
		ResetData();
	}

	/**
	 * Reads the company's entries again, e.g. after the schedule editor returns.
	 */
	public void ResetData() {
		// The title TextView id makes ArrayAdapter write each item's toString there by default.
		// The getView override below replaces that text.
		lvSchedule.setAdapter(new ArrayAdapter<clsScheduleInfo>(mContext, R.layout.view_schedule_item, R.id.txtScheduleTitle,
				new ScheduleInfoDBHelper(mContext).getScheduleListByCompany(mClsExhibitor.mCompanyID)) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// super.getView reuses convertView when given, else inflates view_schedule_item.
				// The three setText calls then overwrite whatever the recycled row held.
				View v = super.getView(position, convertView, parent);
				clsScheduleInfo oItem = getItem(position);
				((TextView) v.findViewById(R.id.txtScheduleTime)).setText(oItem.getStartTime());
				((TextView) v.findViewById(R.id.txtScheduleTitle)).setText(oItem.getTitle());
				((TextView) v.findViewById(R.id.txtScheduleLocation)).setText(oItem.getLocation());
				return v;
			}
		});
	}

	public void setBtnAddClickListener(OnClickListener l) {
		findViewById(R.id.btnAddSchedule).setOnClickListener(l);
	}

	public void setListItemClickListener(AdapterView.OnItemClickListener l) {
		// The listener is held by the ListView, not the adapter, so it survives each ResetData.
		// Its position indexes the current adapter's clsScheduleInfo items.
		lvSchedule.setOnItemClickListener(l);
	}
}
