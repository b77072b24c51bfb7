/*
 * Feeds an expandable list of industry groups whose children carry checkboxes, and keeps the
 * chosen children in a static list shared with InterestedExhibitorFragment. getChildView binds
 * each checkbox to a click handler that flips the child's isChecked, saves it through
 * mLangDBHelper.updateLang, and adds the child to or removes it from selectedLists. The handler
 * then calls notifyDataSetChanged, so getGroupView runs again, counts the selected entries whose
 * parentPosition matches each group and shows that count as a badge. Each child's parentPosition
 * and childPosition are stamped on click, and the group counts rely on them.
 */
package com.garmenex.ChinaPlas.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garmenex.ChinaPlas.R;
import com.garmenex.ChinaPlas.database.InterestedProductLangDBHelper;
import com.garmenex.ChinaPlas.database.model.clsIndustry;
import com.garmenex.ChinaPlas.fragment.InterestedExhibitorFragment;
import com.garmenex.ChinaPlas.util.LogUtil;
import com.garmenex.ChinaPlas.util.SystemMethod;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter for the all category  list.
 * 
 */
public class CatalogProductAdapter extends BaseExpandableListAdapter {
    private static final String TAG = "InterestedProductAdapter";	
    
    private LayoutInflater inflater;
    private List<clsIndustry> iproducts = new ArrayList<clsIndustry>();
    /**
     * Group rows; childs is parallel to it, so childs.get(g) holds the children of
     * groupIds.get(g), and both lists must have the same length.
     */
    private ArrayList<clsIndustry> groupIds = null;
    private ArrayList<ArrayList<clsIndustry>> childs = null;
    /**
     * One holder field reused by every bind call; it is overwritten on each getGroupView or
     * getChildView and is only meaningful during that call.
     */
    private ViewHolder holder;
    private boolean isChildChecked;
    private boolean isGroupChecked;
    /**
     * Static, so every instance and the fragment see one list; the constructor repoints it at the
     * fragment's list, so adds and removes here change that same list.
     */
    public  static ArrayList<clsIndustry> selectedLists;
    private View view;
    private InterestedProductLangDBHelper mLangDBHelper;
    private int currLang;
    
    public CatalogProductAdapter(Context context,
            ArrayList<clsIndustry> groupIds, ArrayList<ArrayList<clsIndustry>> childs) {
        this.inflater = LayoutInflater.from(context);
        this.groupIds = groupIds;
        this.childs = childs;
        this.currLang = SystemMethod.getCurLanguage(context);
        mLangDBHelper = new InterestedProductLangDBHelper(context);
        
        // Assigns the fragment's list reference, not a copy.
        this.selectedLists = InterestedExhibitorFragment.selectedLists;
        
    }
      
    @Override
	public int getGroupCount() {
		return this.groupIds.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
	    return this.childs.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return this.groupIds.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return this.childs.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are just positions, which is why hasStableIds returns false.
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

		// A recycled row already carries its holder in its tag, so only new rows are inflated and
		// looked up.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.view_interestedproduct_group, null);
			holder = new ViewHolder();
			holder.groupName = (TextView) convertView.findViewById(R.id.interestedProductGroupName);
			holder.groupCount = (TextView) convertView.findViewById(R.id.interestedProductGroupCount);
			holder.expandIcon = (ImageView) convertView.findViewById(R.id.interestedProductGroupIcon);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if(isExpanded){
			holder.expandIcon.setBackgroundResource(R.drawable.expand_arrow);
		}else{
			holder.expandIcon.setBackgroundResource(R.drawable.forward_arrow);
		}
		holder.groupName.setText(groupIds.get(groupPosition).mIndustryName);	
		
		// count the selected children belonging to this group
		int num = 0;
		for(int i = 0;i<selectedLists.size();i++){
		    if(groupPosition == selectedLists.get(i).parentPosition){
		        num++;		        
                groupIds.get(groupPosition).isChecked = true;
		    }
		}
		
		// The count is stored on the group object itself, not only shown.
		groupIds.get(groupPosition).count = num;
		boolean isChecked = groupIds.get(groupPosition).isChecked; 
		// Without a selection the badge is blanked by empty text and a transparent background
		// rather than hidden.
		if(isChecked){
		    holder.groupCount.setVisibility(View.VISIBLE);
		    holder.groupCount.setText(num+"");
            holder.groupCount.setBackgroundResource(R.drawable.favourite_dot_focused2);		    
		}else{
		    holder.groupCount.setText("");
		    holder.groupCount.setBackgroundResource(R.drawable.trans);
		}		
		return convertView;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.view_interestedproduct_child, null); 
			view = convertView;
			holder = new ViewHolder();
			holder.childSelect = (CheckBox) convertView.findViewById(R.id.iv_select);
			holder.childName = (TextView) convertView.findViewById(R.id.interestedProductChildName);
			holder.rl_child_item = (RelativeLayout) convertView.findViewById(R.id.rl_child_item);
			convertView.setTag(holder);
		} else {	
			holder = (ViewHolder) convertView.getTag();
		}		
		holder.childName.setText(childs.get(groupPosition).get(childPosition).mIndustryName);

		// A new listener is attached on every bind so the captured positions always match the row
		// currently shown in a recycled view.
		holder.childSelect.setOnClickListener(new View.OnClickListener(){
		    private clsIndustry iProduct ;
            @Override
            public void onClick(View v) {
                // The fresh object is replaced at once by the list's own child, so the changes
                // below mutate that shared child instance.
                iProduct = new clsIndustry();  
                iProduct = childs.get(groupPosition).get(childPosition);		                  
                // The checkbox has already toggled when onClick runs, so an unchecked box means
                // the user just deselected.
                if(!((CheckBox) v).isChecked()){
                    LogUtil.i(TAG, "取消选中"+childPosition);
                    String subID = iProduct.mIndustryID;
                    iProduct.isChecked = false;      
                    iProduct.childPosition = childPosition;
                    iProduct.parentPosition = groupPosition;
                    
                    mLangDBHelper.updateLang(iProduct);
                    
                    // Matches by mIndustryID and removes only the first match.
                    for(int i=0;i<selectedLists.size();i++){
                        if(selectedLists.get(i).mIndustryID.equals(subID)){
                            selectedLists.remove(i);
                            break;
                        }
                    }
                    
                    // Cleared on any deselect; the rebind triggered below sets it back to true if
                    // other children of the group are still in selectedLists, e.g. deselecting one
                    // of two leaves a badge of 1.
                    groupIds.get(groupPosition).isChecked = false;
                    
                    LogUtil.i(TAG, "mLangDBHelper更新数据库："+childs.get(groupPosition).get(childPosition).mIndustryName+","+iProduct.isChecked);
                }else{
                    iProduct.isChecked = true;
                    iProduct.childPosition = childPosition;
                    iProduct.parentPosition = groupPosition;
                    iProduct.mIndustryID = childs.get(groupPosition).get(childPosition).mIndustryID;
                    
                    mLangDBHelper.updateLang(iProduct);
                    // The child object itself is stored, carrying the positions that getGroupView
                    // counts by.
                    selectedLists.add(iProduct);
                    
                    LogUtil.i(TAG, "mLangDBHelper更新数据库："+childs.get(groupPosition).get(childPosition).mIndustryName+","+iProduct.isChecked+",id="+childs.get(groupPosition).get(childPosition).mIndustryID+",iProduct.catalogProductSubID="+iProduct.mIndustryID);
                    
                    groupIds.get(groupPosition).isChecked = true;
                }

                // Rebinds every visible row so group badges and checkboxes reflect the new
                // selection.
                notifyDataSetChanged();
            }                        
		});	
		// Marks this child checked if its ID is in selectedLists; this loop only ever sets true,
		// so unchecking relies on the click handler having cleared the flag.
		for (int i = 0; i < selectedLists.size(); i++) {
			if (TextUtils.equals(selectedLists.get(i).mIndustryID, childs.get(groupPosition).get(childPosition).mIndustryID)) {
				childs.get(groupPosition).get(childPosition).isChecked = true;
				break;
			}
		}

		holder.childSelect.setChecked(childs.get(groupPosition).get(childPosition).isChecked);
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
    
    /**
     * One holder type serves both row kinds; group rows fill groupName, groupCount and expandIcon,
     * child rows fill childSelect, childName and rl_child_item.
     */
    public class ViewHolder{    	
        public TextView groupName;
        public TextView childName;
        public ImageView expandIcon;
        public CheckBox childSelect;
        public TextView groupCount;
        public RelativeLayout rl_child_item;
    }	

}
