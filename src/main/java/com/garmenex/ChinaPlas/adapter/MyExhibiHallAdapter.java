/*
 * Lists floors as rows that show the floor ID. When that ID is a key in the supplied map, the row
 * also shows a count badge holding the mapped value.
 */
package com.garmenex.ChinaPlas.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garmenex.ChinaPlas.R;
import com.garmenex.ChinaPlas.database.model.clsFloor;
import com.garmenex.ChinaPlas.util.SystemMethod;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyExhibiHallAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater inflater;
	private List<clsFloor> lists;
	private int count;
	private int language;
	/**
	 * Maps a floor ID to the number shown in its badge; the caller's map is kept by reference, so
	 * later changes show up on the next bind.
	 */
	HashMap<String, Integer> maps;
	
	public MyExhibiHallAdapter(Context mContext, List<clsFloor> lists, HashMap<String, Integer> maps) {
		super();
		this.mContext = mContext;
		this.lists = lists;
		this.maps = maps;
		inflater=LayoutInflater.from(mContext);
		language = SystemMethod.getCurLanguage(mContext);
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
		ViewHolder holder;
		if (convertView == null) {
			convertView=inflater.inflate(R.layout.view_hall_item, null);
			holder=new ViewHolder();
			holder.name=(TextView)convertView.findViewById(R.id.tv_hallName);
			holder.count=(TextView)convertView.findViewById(R.id.tv_hallCount);
			convertView.setTag(holder);
		}else {
			holder=(ViewHolder)convertView.getTag();
		}
		// The floor ID is both the row label and the key looked up in maps.
		String floor = lists.get(position).getFloorID();
		holder.name.setText(floor);
		maps.keySet().iterator();
		// Scans every entry and prints each one on every bind. The count text and background are
		// set only when the floor ID is a key in maps. Otherwise the count text and background
		// are cleared.
		holder.count.setBackgroundResource(0);
		holder.count.setText("");
		// With maps {"1F"→3}, a "1F" row shows "3" on the white dot, and a "2F" row keeps the
		// cleared blank text and no background.
		for(Map.Entry<String, Integer> e : maps.entrySet()){
			System.out.println("键:" + e.getKey() + " 和值:" + e.getValue());
            if (e.getKey().equals(floor)) {
            	System.out.println("找到键:" + e.getKey() + " 和值:" + e.getValue());
            	int count = e.getValue();
            	holder.count.setBackgroundResource(R.drawable.dot_white_little);
        		// The int is turned into a String because TextView.setText(int) would treat it as
        		// a string resource ID.
        		holder.count.setText(count+"");
            	break;
            }
		}
	
		return convertView;
	}

	public class ViewHolder{
		public TextView name,count;
		
	}
	
}
