/*
 * Binds InterestedExhibitor items to the hall row layout and reuses rows the list view hands back.
 * Each bind sets the name, count text, background and colour again, so a recycled row keeps
 * nothing from its previous item.
 */
package com.garmenex.ChinaPlas.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garmenex.ChinaPlas.R;
import com.garmenex.ChinaPlas.database.model.InterestedExhibitor;

import java.util.List;

/**
 * One row per hall: its floor ID and, when above 0, its count in white on the row's dot
 * (resDrawbale).
 */
public class InterestedExhibitorAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<InterestedExhibitor> lists;

	public InterestedExhibitorAdapter(Context mContext, List<InterestedExhibitor> lists) {
		this.lists = lists;
		inflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public Object getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.view_hall_item, null);
		}
		InterestedExhibitor item = lists.get(position);
		TextView count = (TextView) convertView.findViewById(R.id.tv_hallCount);
		((TextView) convertView.findViewById(R.id.tv_hallName)).setText(item.floorID);
		// A count of 0 or less gives empty text over the dot; for example, 3 shows "3" and 0 shows
		// a bare dot.
		count.setText(item.count > 0 ? String.valueOf(item.count) : "");
		count.setBackgroundResource(item.resDrawbale);
		count.setTextColor(Color.WHITE);
		return convertView;
	}
}
