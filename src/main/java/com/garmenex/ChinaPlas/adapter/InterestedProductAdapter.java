/*
 * Backs a two-level expandable list of product categories. Each group row shows a name and a
 * "selected/total" count, and each child row shows a name and a checkbox. Display names come from
 * the iproducts list by ID match, not from the group or child objects themselves. Tapping a
 * child's checkbox writes its checked state and positions through the language DB helper, adds it
 * to or removes it from selectedLists, and calls notifyDataSetChanged so the group counts redraw.
 * selectedLists is public and must be set by the caller before any row is bound.
 */
package com.garmenex.ChinaPlas.adapter;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmenex.ChinaPlas.R;
import com.garmenex.ChinaPlas.database.InterestedProductLangDBHelper;
import com.garmenex.ChinaPlas.database.model.clsIndustry;
import com.garmenex.ChinaPlas.util.LogUtil;
import com.garmenex.ChinaPlas.util.SystemMethod;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class InterestedProductAdapter extends BaseExpandableListAdapter {

	private List<clsIndustry> groups;
	private List<List<clsIndustry>> childs;
	/**
	 * The initial empty list is replaced by the constructor argument, which is the lookup table
	 * for every display name.
	 */
	private List<clsIndustry> iproducts = new ArrayList<clsIndustry>();
	private LayoutInflater inflater;
	/**
	 * One holder field is reused by both row types; it only points at the row currently being
	 * bound.
	 */
	private ViewHolder holder;
	/**
	 * Carries the most recently resolved name between binds, and the click log reads it as well; a
	 * row whose ID matches nothing in iproducts shows the name left from the previous bind.
	 */
	private String name;
	private int currLang;
	private InterestedProductLangDBHelper mLangDBHelper;
	private SQLiteDatabase mLangDB;
	private static final String TAG = "clsIndustryAdapter";
	public static HashMap<Integer, Boolean> childSelected;
	public static HashMap<Integer, HashMap<Integer, Boolean>> selectedDatas;
	private clsIndustry iProduct;
	/**
	 * Holds the currently checked children, each stamped with its parentPosition, and is used to
	 * count selections per group.
	 */
	public List<clsIndustry> selectedLists;
	
	
	/**
	 * Reads the current language and opens a writable database through the helper; the helper
	 * receives every checkbox change.
	 */
	public InterestedProductAdapter(Context context,List<clsIndustry> groups,List<List<clsIndustry>> childs,List<clsIndustry> iProducts) {
		super();
		this.inflater=LayoutInflater.from(context);
		this.groups=groups;
		this.childs=childs;
		this.iproducts=iProducts;
		currLang = SystemMethod.getCurLanguage(context);
		mLangDBHelper = new InterestedProductLangDBHelper(context);
		mLangDB = mLangDBHelper.getWritableDatabase();

	}

	@Override
	public int getGroupCount() {
		
		return groups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return childs.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return childs.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
		
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		if (convertView==null) {
			convertView=inflater.inflate(R.layout.view_interestedproduct_group, null);
			holder=new ViewHolder();
			holder.groupName=(TextView)convertView.findViewById(R.id.interestedProductGroupName);
			holder.groupCount=(TextView)convertView.findViewById(R.id.interestedProductGroupCount);
			holder.expandIcon=(ImageView)convertView.findViewById(R.id.interestedProductGroupIcon);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder)convertView.getTag();
		}
		// Groups are named by matching their parent ID against the IDs in iproducts.
		String id = groups.get(groupPosition).mIndustryIDParent;
		// Group 0 skips the lookup and takes the first iproducts entry, so iproducts must not be
		// empty when group 0 is drawn.
		if (groupPosition != 0) {
			for (int i = 0; i < iproducts.size(); i++) {
				if (TextUtils.equals(iproducts.get(i).mIndustryID, id)) {
					name = iproducts.get(i).mIndustryName;
					break;
				}
			}
		} else {
			name = iproducts.get(0).mIndustryName;
		}
		holder.groupName.setText(name);	
		// Counts selected entries whose parentPosition is this group; with 3 of 8 children checked
		// in a group, the row shows "3/8".
		int num = 0;
		for (int i = 0; i < selectedLists.size(); i++) {
			if (groupPosition == selectedLists.get(i).parentPosition) {
				num++;
			}
		}
		holder.groupCount.setText(num + "/" + getChildrenCount(groupPosition));
		return convertView;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView==null) {
			convertView=inflater.inflate(R.layout.view_interestedproduct_child, null);
			holder=new ViewHolder();
			holder.childName=(TextView)convertView.findViewById(R.id.interestedProductChildName);
			holder.childSelect=(CheckBox)convertView.findViewById(R.id.iv_select);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder)convertView.getTag();
		}
		String id = childs.get(groupPosition).get(childPosition).mIndustryID;
		for (int i = 0; i < iproducts.size(); i++) {
			if (TextUtils.equals(iproducts.get(i).mIndustryID, id)) {
				name = iproducts.get(i).mIndustryName;
				break;
			}
		}
		holder.childName.setText(name);
		// The listener is reattached on every bind because recycled views would otherwise keep the
		// positions of an earlier row.
		holder.childSelect.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				iProduct = new clsIndustry();
				iProduct = childs.get(groupPosition).get(childPosition);
				
				// By the time onClick runs, the CheckBox has already toggled, so isChecked is the
				// new state.
				if (!((CheckBox)v).isChecked()) {
					LogUtil.i(TAG, "取消选中"+childPosition);
					String subID = iProduct.mIndustryID;
					iProduct.isChecked = false;
					iProduct.childPosition = childPosition;
					iProduct.parentPosition = groupPosition;
					mLangDBHelper.updateLang(iProduct);
					// Removes only the first selected entry with the same ID.
					for (int i = 0; i < selectedLists.size(); i++) {
						if (TextUtils.equals(selectedLists.get(i).mIndustryID, subID)) {
							selectedLists.remove(i);
							break;
						}
					}
				} else {
					LogUtil.i(TAG, "选中了:"+name+"-"+groupPosition+"::"+childPosition);
					iProduct.isChecked = true;	
					iProduct.childPosition = childPosition;
					iProduct.parentPosition = groupPosition;
					mLangDBHelper.updateLang(iProduct);
					// Appends the same object that childs holds, carrying its group and child
					// positions.
					selectedLists.add(iProduct);
				}
				
				// Redraws all rows, which refreshes the "selected/total" text on the groups.
				notifyDataSetChanged();
			}
		});
		// Runs after the listener is attached; setChecked does not fire an OnClickListener, so
		// restoring state here does not write to the database.
		holder.childSelect.setChecked(childs.get(groupPosition).get(childPosition).isChecked);
		return convertView;
	}

	

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
	public class ViewHolder{
		public TextView groupName,groupCount,childName;
		public CheckBox childSelect;
		public ImageView expandIcon;
	}
	

}
