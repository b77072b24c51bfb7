package com.garmenex.ChinaPlas.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.garmenex.ChinaPlas.R;
import com.garmenex.ChinaPlas.database.model.clsIndustry;
import com.garmenex.ChinaPlas.database.model.clsSection;

import java.util.List;

/**
 * The adapter of the product category list: names in the language under a group header on the
 * first row of each run of equal getSort(currLang), so the list must be sorted by that key.
 */
public class CategoryAdapter extends BaseAdapter implements SectionIndexer {
	private List<clsSection> mSectionList;
	private List<clsIndustry> industries;
	private LayoutInflater inflater;
	private int currLang;

	public CategoryAdapter(Context context, int language, List<clsIndustry> lists) {
		inflater = LayoutInflater.from(context);
		currLang = language;
		industries = lists;
	}

	/** Shows these rows instead, as the filter gives them. */
	public void updateListView(List<clsIndustry> lists) {
		industries = lists;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return industries.size();
	}

	@Override
	public Object getItem(int position) {
		return industries.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView : inflater.inflate(R.layout.view_category_item, null);
		TextView tvGroupName = (TextView) view.findViewById(R.id.txtGroupName);
		clsIndustry industry = industries.get(position);
		if (position == 0 || !industry.getSort(currLang).equals(industries.get(position - 1).getSort(currLang))) {
			tvGroupName.setVisibility(View.VISIBLE);
			tvGroupName.setText(industry.getSort(currLang));
		} else {
			tvGroupName.setVisibility(View.GONE);
		}
		((TextView) view.findViewById(R.id.txtCategoryName)).setText(industry.getIndustryName(currLang));
		return view;
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	/** The first shown row whose sort key is the section's label, or -1. */
	@Override
	public int getPositionForSection(int sectionIndex) {
		String lable = mSectionList.get(sectionIndex).getLable();
		for (int i = 0; i < industries.size(); i++) {
			if (industries.get(i).getSort(currLang).equals(lable)) {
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
}
