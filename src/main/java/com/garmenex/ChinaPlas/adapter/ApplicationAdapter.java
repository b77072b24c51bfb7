/*
 * Serves a list of ftpApplication objects to a list view, reusing the category row layout with its
 * group header hidden. The list is held by reference and positions serve as item ids. A caller
 * that changes the list must call notifyDataSetChanged itself, because nothing here does.
 */
package com.garmenex.ChinaPlas.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garmenex.ChinaPlas.R;
import com.garmenex.ChinaPlas.database.model.ftpApplication;

import java.util.ArrayList;

/**
 * The adapter of the application list: one row per application, named as the query read it.
 */
public class ApplicationAdapter extends BaseAdapter {
	private ArrayList<ftpApplication> applications;
	private LayoutInflater inflater;

	public ApplicationAdapter(Context context, ArrayList<ftpApplication> lists) {
		inflater = LayoutInflater.from(context);
		applications = lists;
	}

	@Override
	public int getCount() {
		return applications.size();
	}

	@Override
	public Object getItem(int position) {
		return applications.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView : inflater.inflate(R.layout.view_category_item, null);
		// The row layout is shared with the category list, so the header is hidden on every bind,
		// including recycled rows.
		view.findViewById(R.id.txtGroupName).setVisibility(View.GONE);
		((TextView) view.findViewById(R.id.txtCategoryName)).setText(applications.get(position).ApplicationName);
		return view;
	}
}
