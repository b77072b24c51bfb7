/*
 * getCount follows the titles array, so icons must have at least as many entries as titles, or
 * binding a row throws. Each bind sets both icon and text, so recycled rows show no stale data.
 */
package com.garmenex.ChinaPlas.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmenex.ChinaPlas.R;

/**
 * A menu list of one icon and one title a row, paired by index; from names the list's screen.
 */
public class NavListADT extends BaseAdapter {
	private LayoutInflater inflater;
	private int[] mIcons;
	private String[] mTitles;

	public NavListADT(Context context, int[] icons, String[] titles, String from) {
		inflater = LayoutInflater.from(context);
		mIcons = icons;
		mTitles = titles;
	}

	@Override
	public int getCount() {
		return mTitles.length;
	}

	@Override
	public Object getItem(int position) {
		return mTitles[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflating with the parent but without attaching lets the root's layout params from the
		// XML apply.
		View view = convertView != null ? convertView : inflater.inflate(R.layout.view_nav_item, parent, false);
		((ImageView) view.findViewById(R.id.iv_nav)).setImageResource(mIcons[position]);
		((TextView) view.findViewById(R.id.tv_nav)).setText(mTitles[position]);
		return view;
	}
}
