/*
 * Holds two references. mAllExhibitors is the full list from setListData, and exhibitors is what
 * getCount, getView and getPositionForSection read. Both start as the same list. The filter builds
 * a new list from mAllExhibitors on a worker thread and swaps it into exhibitors on the UI thread.
 * setSectionList must be called before the section index is used.
 */
package com.garmenex.ChinaPlas.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.garmenex.ChinaPlas.R;
import com.garmenex.ChinaPlas.database.model.clsExhibitor;
import com.garmenex.ChinaPlas.database.model.clsSection;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The adapter of the exhibitor lists: name and booth under a group header on the first row of each
 * run of equal mSort, so the list must be sorted by mSort. The filter keeps the rows whose name
 * holds the text, in any letter case.
 */
public class ExhibitorAdapter extends BaseAdapter implements SectionIndexer, Filterable {
	private List<clsSection> mSectionList;
	/** The rows shown, which a filter narrows. */
	private List<clsExhibitor> exhibitors;
	/** The rows a filter searches. */
	private List<clsExhibitor> mAllExhibitors;
	private LayoutInflater inflater;
	private int currLang;
	private Filter mFilter;

	public ExhibitorAdapter(Context context, int language, List<clsExhibitor> lists) {
		inflater = LayoutInflater.from(context);
		setListData(lists, language);
	}

	/**
	 * Replaces both lists, so any active filter is dropped. It does not notify, so the caller
	 * calls notifyDataSetChanged.
	 */
	public void setListData(List<clsExhibitor> lists, int language) {
		exhibitors = lists;
		mAllExhibitors = lists;
		currLang = language;
	}

	/**
	 * Returns the shown, possibly filtered list, so a clicked position indexes into this list and
	 * not the full one.
	 */
	public List<clsExhibitor> getData() {
		return exhibitors;
	}

	@Override
	public int getCount() {
		return exhibitors.size();
	}

	@Override
	public clsExhibitor getItem(int position) {
		return exhibitors.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView : inflater.inflate(R.layout.view_exhibitor_partlist, null);
		TextView tvGroupName = (TextView) view.findViewById(R.id.txtGroupName);
		clsExhibitor exhibitor = exhibitors.get(position);
		// Sort keys A, A, B give headers on rows 0 and 2 only. An unsorted list would repeat
		// headers.
		if (position == 0 || !exhibitor.mSort.equals(exhibitors.get(position - 1).mSort)) {
			tvGroupName.setVisibility(View.VISIBLE);
			tvGroupName.setText(exhibitor.mSort);
		} else {
			tvGroupName.setVisibility(View.GONE);
		}
		((TextView) view.findViewById(R.id.txtCategoryName)).setText(exhibitor.mCompanyName);
		((TextView) view.findViewById(R.id.txtBoothNo)).setText(exhibitor.mExhibitorNO);
		return view;
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	/** The first shown row whose mSort is the section's label, or -1. */
	@Override
	public int getPositionForSection(int sectionIndex) {
		// Throws if setSectionList was never called or if sectionIndex is out of range. The search
		// covers only the shown rows.
		String lable = mSectionList.get(sectionIndex).getLable();
		for (int i = 0; i < exhibitors.size(); i++) {
			if (exhibitors.get(i).mSort.equals(lable)) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public int getSectionForPosition(int position) {
		return 0;
	}

	public void setSectionList(List<clsSection> list) {
		mSectionList = list;
	}

	@Override
	public Filter getFilter() {
		// The filter is created once and reused, and its results always land in this adapter.
		if (mFilter == null) {
			mFilter = new Filter() {
				@Override
				protected FilterResults performFiltering(CharSequence prefix) {
					List<clsExhibitor> result = new ArrayList<clsExhibitor>();
					String value = prefix.toString().toLowerCase(Locale.getDefault());
					for (clsExhibitor exhibitor : mAllExhibitors) {
						if (exhibitor.mCompanyName.toLowerCase(Locale.getDefault()).contains(value)) {
							result.add(exhibitor);
						}
					}
					FilterResults results = new FilterResults();
					results.values = result;
					results.count = result.size();
					return results;
				}

				@SuppressWarnings("unchecked")
				@Override
				protected void publishResults(CharSequence prefix, FilterResults results) {
					// Runs on the UI thread, so the list the view reads is swapped there before
					// the view is notified.
					exhibitors = (List<clsExhibitor>) results.values;
					notifyDataSetChanged();
				}
			};
		}
		return mFilter;
	}
}
