/*
 * Binds a list of ICategory to the category row layout, with the group header hidden and
 * getCategoryName(currLang) as the text. The language is fixed at construction, so showing another
 * language takes a new adapter. Positions serve as item ids.
 */
package com.garmenex.ChinaPlas.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garmenex.ChinaPlas.R;
import com.garmenex.ChinaPlas.database.model.ICategory;

import java.util.List;

/**
 * The adapter of the hall list: one row per category, named in the language.
 */
public class FloorAdapter extends BaseAdapter {
	private List<ICategory> categories;
	private LayoutInflater inflater;
	private int currLang;

	public FloorAdapter(Context context, int language, List<ICategory> lists) {
		inflater = LayoutInflater.from(context);
		currLang = language;
		categories = lists;
	}

	@Override
	public int getCount() {
		return categories.size();
	}

	@Override
	public ICategory getItem(int position) {
		return categories.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView : inflater.inflate(R.layout.view_category_item, null);
		// The header is hidden on every bind, because recycled rows may come from a layout that
		// showed it.
		view.findViewById(R.id.txtGroupName).setVisibility(View.GONE);
		((TextView) view.findViewById(R.id.txtCategoryName)).setText(categories.get(position).getCategoryName(currLang));
		return view;
	}
}
