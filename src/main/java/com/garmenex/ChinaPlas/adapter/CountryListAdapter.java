/*
 * Shows countries in a flat list with a header line above the first country of each sort group,
 * and answers section jumps for a SectionIndexer index bar. Headers come from comparing each row's
 * getSort(currLang) value with the previous row's, so the list must arrive ordered by that key.
 * getPositionForSection maps a section label to the first row with that sort value and reads
 * mSectionList, which stays null until setSectionList is called.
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
import com.garmenex.ChinaPlas.database.model.clsCountry;
import com.garmenex.ChinaPlas.database.model.clsSection;
import com.garmenex.ChinaPlas.util.LogUtil;
import com.garmenex.ChinaPlas.util.SystemMethod;

import java.util.List;

/**
 * The adapter of the country list.
 * 
 */
public class CountryListAdapter extends BaseAdapter implements SectionIndexer {
	private static final String TAG = "CountryListAdapter";
	
	private Context mContext;
	private List<clsSection> mSectionList;
	private List<clsCountry> countries;
	private LayoutInflater inflater;
	private int currLang;
	
	private TextView tvGroupName;
	private TextView tvCountryName;
	private TextView tvBoothNo;
		
	public CountryListAdapter(Context context, List<clsCountry> lists, int language) {
		mContext = context;
		this.countries = lists;
		this.currLang = language;
		
		// Replaces the language passed to the constructor with the one read from SystemMethod.
		currLang = SystemMethod.getCurLanguage(mContext);
		inflater = LayoutInflater.from(mContext);
	}
	
	@Override
    public int getCount() {
	    return countries.size();
    }

	@Override
    public Object getItem(int position) {
	    return countries.get(position);
    }

	@Override
    public long getItemId(int position) {
	    return position;
    }

	@SuppressLint("InflateParams")
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
		// A new view is inflated on every call; convertView is never reused.
		View view = inflater.inflate(R.layout.view_category_item, null);
	  	
	    tvGroupName = (TextView) view.findViewById(R.id.txtGroupName);
	    tvCountryName = (TextView) view.findViewById(R.id.txtCategoryName);
	    
	    // 判断是否显示GroupName
	    boolean showCategory = false;
	    // A header shows at row 0 and wherever the sort value changes, e.g. sort values A, A, B
	    // give headers at rows 0 and 2 only.
	    if (position == 0) {
	    	showCategory = true;
	    } else {
	    	String lastCatalog = countries.get(position - 1).getSort(currLang);
	    	if (countries.get(position).getSort(currLang).equals(lastCatalog)) {
	    		showCategory = false;
	    	} else {
	    		showCategory = true;
	    	}
	    }
	    if (showCategory) {
	    	tvGroupName.setVisibility(View.VISIBLE);
	    	tvGroupName.setText(countries.get(position).getSort(currLang));
	    } else {
	    	tvGroupName.setVisibility(View.GONE);
	    }
	    
	    // 0: traditional Chinese, 1: English, otherwise simplified Chinese
	    if (currLang == 0) {
	    	tvCountryName.setText(countries.get(position).getCountryNameTW());
	    } else if (currLang == 1) {
	    	tvCountryName.setText(countries.get(position).getCountryNameEN());
	    } else {
	    	tvCountryName.setText(countries.get(position).getCountryNameCN());
	    }
	    
	    return view;
    }
	
	@Override
    public Object[] getSections() {
	    return null;
    }

	@Override
    public int getPositionForSection(int sectionIndex) {
		// Stays -1 when no country has the section's label.
		int intPosition = -1;
		clsSection oSection = (clsSection)mSectionList.get(sectionIndex);
	    for(int i=0;i<countries.size();i++)
	    {
	      clsCountry oClsCountry = (clsCountry)countries.get(i);
	      LogUtil.i(TAG, "oSection.getLable()=" + oSection.getLable());
	      LogUtil.i(TAG, "oClsCountry.getSort(curLanguage)=" + oClsCountry.getSort(currLang));
	      // The break right after the first match makes this the first row with that label.
	      if(oClsCountry.getSort(currLang).equals(oSection.getLable()))
	      {
	    	  intPosition =i;
	      }
	        
	        if(intPosition != -1)
	        {
	            break;
	        }
	    }
	    return intPosition;
    }

	@Override
    public int getSectionForPosition(int position) {
	    // Every position reports section 0, and getSections returns null, so only
	    // section-to-position lookup carries real data.
	    return 0;
    }

	public void setSectionList(List<clsSection> list){
        this.mSectionList = list;
    }
}
