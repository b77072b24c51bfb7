/*
 * Builds the rows of a list of travel agents in groups, each group preceded by an orange heading
 * row, using group lists taken from static fields of TravelInfoFragment at construction. The
 * language code, read once, picks the groups: 0 shows officals, cooperations, recomLists and
 * sponsorLists; 2 drops cooperations; any other value shows endorseds in place of cooperations.
 * getView maps a row position either to a heading, returned as a bare TextView, or to an agent
 * whose name and logo it binds in that language. With language 1, an agent whose English name
 * contains "htm" becomes a tappable image that opens its English website.
 */
package com.garmenex.ChinaPlas.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmenex.ChinaPlas.R;
import com.garmenex.ChinaPlas.activity.WebContentActivity;
import com.garmenex.ChinaPlas.database.model.AgentInfo;
import com.garmenex.ChinaPlas.fragment.TravelInfoFragment;
import com.garmenex.ChinaPlas.util.DensityUtil;
import com.garmenex.ChinaPlas.util.LogUtil;
import com.garmenex.ChinaPlas.util.SystemMethod;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class TravelInfoADT extends BaseAdapter
{
    private static final String TAG =null;
    /**
     * Prefix joined in front of each agent's mobile logo path to form the address handed to the
     * image loader.
     */
    private static final String URL ="";
    private String url2;
    private ArrayList<String> imgLists;
    private DisplayImageOptions options;
    private ImageLoader imgloader;
    private Context mContext;
    private LayoutInflater inflater;
    private String title;
    private ArrayList<AgentInfo> lists;

    /**
     * Group index of the agent row bound most recently; the traditional Chinese branch logs it
     * before setting it, so the log shows the value left from the previous call.
     */
    private int pos;
    
    /**
     * Views of the row inflated by the latest getView call; each call overwrites them.
     */
    private ImageView iv_hotel, iv;
    private TextView tv_name;
    /**
     * Agent picked from a group list by the position maths in getView and bound by the block at
     * the end of that method.
     */
    AgentInfo agentInfo;
    /**
     * Language code from SystemMethod, read once in the constructor: 0 uses the traditional
     * Chinese texts, 1 the English ones and 2 the simplified Chinese ones; it fixes the row count
     * and layout for the adapter's life.
     */
    private int currLang;
    /**
     * Read from shared preferences each time an "htm" agent is bound; "Pad" picks the tablet image
     * and a fade transition.
     */
    private String oDeviceType;
    
    
    /**
     * Replaced in the constructor by the fragment's own list objects, so later changes to those
     * lists show here after updateListView, while reassigning the fragment's fields does not.
     */
    ArrayList<AgentInfo> sponsorLists = new ArrayList<AgentInfo>();
    ArrayList<AgentInfo> recomLists = new ArrayList<AgentInfo>();
    ArrayList<AgentInfo> cooperations = new ArrayList<AgentInfo>();
    ArrayList<AgentInfo> officals = new ArrayList<AgentInfo>();
    ArrayList<AgentInfo> endorseds = new ArrayList<AgentInfo>();

    public TravelInfoADT(Context context, ArrayList<AgentInfo> lists)
    {
	this.mContext = context;
	this.lists = lists;
	inflater = LayoutInflater.from(context);
	options = new DisplayImageOptions.Builder().cacheInMemory(true)
		.cacheOnDisk(true).bitmapConfig(Bitmap.Config.ARGB_8888)
		.build();
	imgloader = ImageLoader.getInstance();
	imgLists = new ArrayList<String>();
	currLang = SystemMethod.getCurLanguage(mContext) ;
	
	
	  sponsorLists    = TravelInfoFragment.sponsorLists;
		 recomLists    = TravelInfoFragment.recomLists;;
		 cooperations    =  TravelInfoFragment.cooperations;;
		 officals    =  TravelInfoFragment.officals;;
		 endorseds         = TravelInfoFragment.endorseds;;
		 title = TravelInfoFragment.title;
		 
		 LogUtil.i(TAG, "sponsorLists="+sponsorLists.size());
		 LogUtil.i(TAG, "recomLists="+recomLists.size());
		 LogUtil.i(TAG, "cooperations="+cooperations.size());
		 LogUtil.i(TAG, "officals="+officals.size());
		 LogUtil.i(TAG, "endorseds="+endorseds.size());
	
    }
    

    /**
     * Only redraws the rows; they show whatever the shared group lists and lists hold at that
     * moment.
     */
    public void updateListView()
    {
	this.notifyDataSetChanged();
	
    }
   

    /**
     * Example: with 8 agents in lists, currLang 0 or 1 gives 12 rows and currLang 2 gives 10.
     */
    @Override
    public int getCount()
    {
	 // 数据条数加上各分组标题
	 return	(currLang==2)? lists.size()+2 : lists.size()+4;
    }

    @Override
    public Object getItem(int position)
    {
	// Indexes lists by the raw row position, without the heading offsets getView applies.
	return lists.get(position);
    }

    @Override
    public long getItemId(int position)
    {
	return position;
    }

    @Override
    public View getView(int position, View convertView,
	    ViewGroup parent)
    {
    	// A new row is inflated on each call and convertView is ignored, so heading and agent rows
    	// never share a recycled view; a heading returns its own TextView in place of this one.
    	View view = inflater.inflate(R.layout.view_travelinfo_item, null);
    	iv_hotel = (ImageView) view
    		.findViewById(R.id.iv_travelInfo_hotel);
    	tv_name = (TextView) view
    		.findViewById(R.id.tv_travelInfo_hotel);
    	iv = (ImageView) view.findViewById(R.id.travelImgContent);
    	
    	/**
		 * 標題欄
		 */
		String name = "";
    	if(currLang==0)//如果是繁體版
    	{
    		LogUtil.i(TAG, "pos="+pos);
    		// Traditional Chinese layout, e.g. 2 officals, 1 cooperation, 3 recommended, 2
    		// sponsors: heading 0, officals 1-2, heading 3, cooperation 4, heading 5, recommended
    		// 6-8, heading 9, sponsors 10-11. The heading checks come first, so the later <=
    		// ranges only see agent rows.
    		if(position==0)
    		{
    			//顯示 officals 標題
    			name = officals.get(position).getTitleTC();
    			TextView tv = new TextView(mContext);
    			view = tv;
    			tv.setText(name);
    			tv.setTextColor(mContext.getResources()
    					.getColor(R.color.orange));
    			tv.setBackgroundResource(R.color.gray_white);
    			tv.setGravity(Gravity.CENTER_VERTICAL);
    			tv.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
    			tv.setPadding(DensityUtil.dip2px(mContext, 15), 0, 0, 0);	
    			
    			return view;
    		}else if(position==officals.size()+1)
    		{
    			//显示 cooperations 標題
    			TextView tv = new TextView(mContext);
    			view = tv;
    			// The title is read from lists at this row minus the number of headings above it:
    			// 1 here, 2 and 3 for the next two headings.
    			name = lists.get(position-1).getTitleTC();
    			tv.setText(name);
    			tv.setTextColor(mContext.getResources()
    					.getColor(R.color.orange));
    			tv.setBackgroundResource(R.color.gray_white);
    			tv.setGravity(Gravity.CENTER_VERTICAL);
    			tv.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
    			tv.setPadding(DensityUtil.dip2px(mContext, 15), 0, 0, 0);
    			
    			return view;
    		}else if(position==officals.size()+cooperations.size()+2)
    		{
    			//显示 recomLists 標題
    			TextView tv = new TextView(mContext);
    			view = tv;
    			name = lists.get(position-2).getTitleTC();
    			tv.setText(name);
    			tv.setTextColor(mContext.getResources()
    					.getColor(R.color.orange));
    			tv.setBackgroundResource(R.color.gray_white);
    			tv.setGravity(Gravity.CENTER_VERTICAL);
    			tv.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
    			tv.setPadding(DensityUtil.dip2px(mContext, 15), 0, 0, 0);
    			
    			return view;
    		}else if(position==officals.size()+cooperations.size()+recomLists.size()+3)
    		{
    			//显示 sponsorLists 標題
    			TextView tv = new TextView(mContext);
    			view = tv;
    			name = lists.get(position-3).getTitleTC();
    			tv.setText(name);
    			tv.setTextColor(mContext.getResources()
    					.getColor(R.color.orange));
    			tv.setBackgroundResource(R.color.gray_white);
    			tv.setGravity(Gravity.CENTER_VERTICAL);
    			tv.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
    			tv.setPadding(DensityUtil.dip2px(mContext, 15), 0, 0, 0);
    			
    			return view;
    		}else if(position<=officals.size())
    		{
    			//显示 officals
    			pos = position-1;
    			agentInfo = officals.get(pos);
    		}else if(position<=officals.size()+cooperations.size()+1)
    		{
    			//显示 cooperations
    			pos=position-(officals.size()+2);
    			agentInfo = cooperations.get(pos);
    		}else if(position<=officals.size()+cooperations.size()+recomLists.size()+2)
    		{
    			//显示 recomLists
    			pos=position-(officals.size()+cooperations.size()+3);
    			agentInfo = recomLists.get(pos);
    		}else if(position<=officals.size()+cooperations.size()+recomLists.size()+sponsorLists.size()+3)
    		{
    			//显示 sponsorLists
    			pos=position-(officals.size()+cooperations.size()+recomLists.size()+4);
    			agentInfo = sponsorLists.get(pos);
    		}
    	}else if(currLang==2)
    	{
    		//如果是简体
    		if(position==0)
    		{
    			//顯示 officals 標題
    			if (currLang == 1)
    				name = officals.get(position).getTitleENG();
    			else if (currLang == 2)
    				name = officals.get(position).getTitleSC();
    			
    			// name now holds the simplified Chinese title, because currLang is 2 throughout
    			// this branch.
    			TextView tv = new TextView(mContext);
    			view = tv;
    			tv.setText(name);
    			tv.setTextColor(mContext.getResources()
    					.getColor(R.color.orange));
    			tv.setBackgroundResource(R.color.gray_white);
    			tv.setGravity(Gravity.CENTER_VERTICAL);
    			tv.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
    			tv.setPadding(DensityUtil.dip2px(mContext, 15), 0, 0, 0);
    			return view;
    		}else if(position==officals.size()+1)
    		{
    			//顯示 recomLists 標題
    			TextView tv = new TextView(mContext);
    			view = tv;
    			// This heading reads its title from lists at the row position itself, while the
    			// sponsor heading below uses position-1.
    			if (currLang == 1)
    				name = lists.get(position).getTitleENG();
    			else if (currLang == 2)
    				name = lists.get(position).getTitleSC();
    			
    			tv.setText(name);
    			tv.setTextColor(mContext.getResources()
    					.getColor(R.color.orange));
    			tv.setBackgroundResource(R.color.gray_white);
    			tv.setGravity(Gravity.CENTER_VERTICAL);
    			tv.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
    			tv.setPadding(DensityUtil.dip2px(mContext, 15), 0, 0, 0);	
    			
    			return view;
    		}else if(position==officals.size()+recomLists.size()+2)
    		{
    			//显示 sponsorLists 標題
    			TextView tv = new TextView(mContext);
    			view = tv;
    			name = lists.get(position-1).getTitleSC();
    			tv.setText(name);
    			tv.setTextColor(mContext.getResources()
    					.getColor(R.color.orange));
    			tv.setBackgroundResource(R.color.gray_white);
    			tv.setGravity(Gravity.CENTER_VERTICAL);
    			tv.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
    			tv.setPadding(DensityUtil.dip2px(mContext, 15), 0, 0, 0);	
    			
    			return view;
    		}else if(position<=officals.size())
    		{
    			//显示 officals
    			pos = position-1;
    			agentInfo = officals.get(pos);
    		}else if(position<=officals.size()+recomLists.size()+1)
    		{
    			//显示 recomLists
    			pos=position-(officals.size()+2);
    			// Example with 2 officals and 3 recommended: recommended rows 4-6 map to index
    			// position-4, the sponsor heading sits at row 7 and sponsors start at row 8 with
    			// index position-8.
    			agentInfo = recomLists.get(pos);
    		}else if(position<=officals.size()+recomLists.size()+sponsorLists.size()+2)
    		{
    			//显示 sponsorLists
    			pos=position-(officals.size()+recomLists.size()+3);
    			agentInfo = sponsorLists.get(pos);
    		}
    	}else
    	{
    		//如果是英文
    		if(position==0)
        		{
    				//顯示 officals 標題
    				name = officals.get(position).getTitleENG();
        			// Layout for any currLang other than 0 and 2; rows map as in the traditional
        			// Chinese layout, with endorseds in the place of cooperations.
        			TextView tv = new TextView(mContext);
        			view = tv;
        			tv.setText(name);
        			tv.setTextColor(mContext.getResources()
        					.getColor(R.color.orange));
        			tv.setBackgroundResource(R.color.gray_white);
        			tv.setGravity(Gravity.CENTER_VERTICAL);
        			tv.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        			tv.setPadding(DensityUtil.dip2px(mContext, 15), 0, 0, 0);
        			return view;
        		}else if(position==officals.size()+1)
        		{
        			//顯示 endorseds 標題
        			TextView tv = new TextView(mContext);
        			view = tv;
        			name = lists.get(position-1).getTitleENG();
        			tv.setText(name);
        			tv.setTextColor(mContext.getResources()
        					.getColor(R.color.orange));
        			tv.setBackgroundResource(R.color.gray_white);
        			tv.setGravity(Gravity.CENTER_VERTICAL);
        			tv.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        			tv.setPadding(DensityUtil.dip2px(mContext, 15), 0, 0, 0);	
        			
        			return view;
        		}else if(position==officals.size()+endorseds.size()+2)
        		{
            			//顯示 recomLists 標題
        			TextView tv = new TextView(mContext);
        			view = tv;
        			name = lists.get(position-2).getTitleENG();
        			tv.setText(name);
        			tv.setTextColor(mContext.getResources()
        					.getColor(R.color.orange));
        			tv.setBackgroundResource(R.color.gray_white);
        			tv.setGravity(Gravity.CENTER_VERTICAL);
        			tv.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        			tv.setPadding(DensityUtil.dip2px(mContext, 15), 0, 0, 0);
        			
        			return view;
        		}else if(position==officals.size()+endorseds.size()+recomLists.size()+3)
        		{
    				//顯示 sponsorLists 標題
        			TextView tv = new TextView(mContext);
        			view = tv;
        			name = lists.get(position-3).getTitleENG();
        			tv.setText(name);
        			tv.setTextColor(mContext.getResources()
        					.getColor(R.color.orange));
        			tv.setBackgroundResource(R.color.gray_white);
        			tv.setGravity(Gravity.CENTER_VERTICAL);
        			tv.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        			tv.setPadding(DensityUtil.dip2px(mContext, 15), 0, 0, 0);
        			
        			return view;
    			}else if(position<=officals.size())
    			{
    				//显示 officals
        			pos = position-1;
        			agentInfo = officals.get(pos);
    			}else if(position<=officals.size()+endorseds.size()+1)
        		{
        			//显示 endorseds
    				pos = position-(officals.size()+2);
    				agentInfo = endorseds.get(pos);  
    				// The English website shown here is overwritten by the name block below,
    				// unless the agent becomes the image row, which hides this view instead.
    				tv_name.setText(agentInfo.getWebsiteENG());  
    			
        		}else if(position<=officals.size()+endorseds.size()+recomLists.size()+2)
        		{
        			//显示 recomLists
        			pos=position-(officals.size()+endorseds.size()+3);
        			agentInfo = recomLists.get(pos);  
        			
        		}else if(position<=officals.size()+endorseds.size()+recomLists.size()+sponsorLists.size()+3)
        		{
        			//显示 sponsorLists
        			pos=position-(officals.size()+endorseds.size()+recomLists.size()+4);
        			agentInfo = sponsorLists.get(pos);
        		}
        		
    		}
    	
    	// currLang values other than 0 and 1 bind the simplified Chinese name.
    	if (currLang == 0)
    	{
    		tv_name.setText(agentInfo.getAgentNameTC());
    		
    		url2 = URL+agentInfo.getLogoMobile() ;  
    		  
    	    imgloader.displayImage(url2, iv_hotel, options);
    	} else if (currLang == 1)
    	{
    		
    		String agentName = agentInfo.getAgentNameENG();
    		// An English name containing "htm" swaps the name and logo for a full image that links
    		// to the agent's English website.
    		if(agentName.contains("htm"))
    		{
    			
    			oDeviceType = SystemMethod.getSharedPreferences(mContext, "DeviceType");
    			final String link = agentInfo.getWebsiteENG();
    			
    			tv_name.setVisibility(View.GONE);
    			iv_hotel.setVisibility(View.GONE);
    			
    			// Any DeviceType value other than "Pad" gets the phone image.
    			if (oDeviceType.equals("Pad")){
    				iv.setImageResource(R.drawable.travel_tab);
    			}else{
    				iv.setImageResource(R.drawable.travel_phone);
    			}
    			
    			iv.setVisibility(View.VISIBLE);
    			// The listener consumes every touch and acts only on ACTION_UP; it reads the field
    			// oDeviceType at touch time, so it sees the value left by the latest bind. On
    			// "Pad" mContext must be an Activity for the transition cast.
    			iv.setOnTouchListener(new View.OnTouchListener()
    			{		
    				@Override
    				public boolean onTouch(View v, MotionEvent event)
    				{
    					if(event.getAction() == MotionEvent.ACTION_UP)
    					{
    						Intent i = new Intent(mContext, WebContentActivity.class);
    						i.putExtra("title", "Endorsed Travel Agency");
    						i.putExtra("WebUrl", link);
    						mContext.startActivity(i);
    						if (oDeviceType.equals("Pad"))
    							((Activity) mContext).overridePendingTransition(
    									R.anim.fade_in, R.anim.fade_out);		
    						
    					}
    					
    					return true;
    				}
    						});
            			
    		}else{
    			tv_name.setText(agentName);
    			url2 = URL+agentInfo.getLogoMobile() ;  
    			  
    		    imgloader.displayImage(url2, iv_hotel, options);
    			}
    	} else 
    	{
    		tv_name.setText(agentInfo.getAgentNameSC());
    		
    		url2 = URL+agentInfo.getLogoMobile() ;  
    		  
    	    imgloader.displayImage(url2, iv_hotel, options);
    	}

    	
		
	return view;
	
    }
}
