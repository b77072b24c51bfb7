/*
 * Shows exhibitors in a flat list with a header above the first exhibitor of each mSort group,
 * plus booth number and company name per row. Headers come from comparing each row's mSort with
 * the previous row's, so the list must arrive ordered by mSort. The SectionIndexer part maps a
 * section label to the first exhibitor with that mSort, reading mSectionList, which stays null
 * until setSectionList is called.
 */
package com.garmenex.ChinaPlas.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.garmenex.ChinaPlas.R;
import com.garmenex.ChinaPlas.database.model.clsExhibitor;
import com.garmenex.ChinaPlas.database.model.clsSection;
import com.garmenex.ChinaPlas.util.SystemMethod;

import java.util.List;

/**
 * The adapter for the all exhibitor list system.
 * 
 */
public class ExhibitorPLAdapter extends BaseAdapter implements SectionIndexer {
	private static final String TAG = "ExhibitorPLAdapter";
	
	private Context mContext;
	private List<clsSection> mSectionList;
	private List<clsExhibitor> exhibitors;
	private LayoutInflater inflater;
	private int currLang;
	
	private TextView tvGroupName;
	private TextView tvCompanyName;
	private TextView tvExhibitorNo;
	
	public ExhibitorPLAdapter(Context context, List<clsExhibitor> lists, int language) {
		mContext = context;
		this.exhibitors = lists;
		this.currLang = language;
		
		// Replaces the language passed to the constructor with the one read from SystemMethod.
		currLang = SystemMethod.getCurLanguage(mContext);
		inflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return exhibitors.size();
	}

	@Override
	public Object getItem(int position) {
		return exhibitors.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new view is inflated on every call; convertView is never reused.
		View view = inflater.inflate(R.layout.view_exhibitor_partlist, null);
		
		tvGroupName = (TextView) view.findViewById(R.id.txtGroupName);
		tvCompanyName = (TextView) view.findViewById(R.id.txtCategoryName);
		tvExhibitorNo = (TextView) view.findViewById(R.id.txtBoothNo);
		// 判断是否显示GroupName
		boolean showCategory = false;
		// A header shows at row 0 and wherever mSort changes, e.g. mSort values A, B, B give
		// headers at rows 0 and 1 only.
		if (position == 0) {
	    	showCategory = true;
	    } else {
	    	String lastCatalog = exhibitors.get(position - 1).mSort;
	    	if (exhibitors.get(position).mSort.equals(lastCatalog)) {
	    		showCategory = false;
	    	} else {
	    		showCategory = true;
	    	}
	    }
	    if (showCategory) {
	    	tvGroupName.setVisibility(View.VISIBLE);
	    	tvGroupName.setText(exhibitors.get(position).mSort);
	    } else {
	    	tvGroupName.setVisibility(View.GONE);
	    }
	    
	    tvCompanyName.setText(exhibitors.get(position).mCompanyName);	
	    tvExhibitorNo.setText(exhibitors.get(position).mExhibitorNO);
		return view;
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	@Override
	public int getPositionForSection(int sectionIndex) {
		// Stays -1 when no exhibitor has the section's label.
		int intPosition = -1;
	    clsSection oSection = (clsSection)mSectionList.get(sectionIndex);
	    for(int i=0;i<exhibitors.size();i++) {
	    	clsExhibitor oClsExhibitor = (clsExhibitor)exhibitors.get(i);
	    	if (oClsExhibitor.mSort.equals(oSection.getLable())) {
	    		intPosition =i;
	    	}
	        // Stops at the first match, so the result is the first row of that section.
	        if (intPosition != -1) {
	            break;
	        }
	    }
	    return intPosition;
	}

	@Override
	public int getSectionForPosition(int position) {
		// Every position reports section 0, and getSections returns null.
		return 0;
	}
	
	public void setSectionList(List<clsSection> list){
        this.mSectionList = list;
    }

}
