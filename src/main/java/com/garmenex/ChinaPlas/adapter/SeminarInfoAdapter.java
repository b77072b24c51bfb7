/*
 * Lays out seminar sessions for a RecyclerView as one flat list: an optional ad banner at position
 * 0, a heading, the morning sessions, a second heading and the afternoon sessions, with a heading
 * dropped when its list is empty. getItemCount sets the offset i (1 when the ad slot is shown)
 * that onBindViewHolder and getItemViewType then use to map a position to a heading or a list
 * index, so it has to run before them, as RecyclerView normally calls it. The ad and the headings
 * fill an empty FrameLayout holder on bind, while session rows use the given layout resource.
 */
package com.garmenex.ChinaPlas.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmenex.ChinaPlas.R;
import com.garmenex.ChinaPlas.database.model.SeminarInfo;
import com.garmenex.ChinaPlas.fragment.TechnicalSeminarFragment;
import com.garmenex.ChinaPlas.util.DensityUtil;
import com.garmenex.ChinaPlas.util.LogUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class SeminarInfoAdapter extends RecyclerView.Adapter<SeminarInfoAdapter.MyViewHolder>
{
	private static final String TAG = "SeminarInfoAdapter";
	private int color;
	private SeminarInfo mInfo;

	private boolean isAdOpen;
	private String version;
	/**
	 * Static, so the lists given to the newest adapter replace those of any earlier instance; the
	 * constructor writes them through this.
	 */
	public static ArrayList<SeminarInfo> listsAM;
	public static ArrayList<SeminarInfo> listsPM;
	private ArrayList<SeminarInfo> listsAll;
	private ImageLoader imgloader;
	private DisplayImageOptions imgOptions;
	private Context mContext;
	private int resource;
	private LayoutInflater inflater;
	private TextView tv;
	/**
	 * i is the row offset set by getItemCount (1 with the ad slot, else 0); count is the number of
	 * rows that are not sessions.
	 */
	private int i, count;
	private String adCompanyID;

	/**
	 * Captured once in the constructor and used only by getItemCount; onBindViewHolder and
	 * getItemViewType read the lists' current sizes instead.
	 */
	private int sizeAM, sizePM;

	public SeminarInfoAdapter(ArrayList<SeminarInfo> listsAM,
			ArrayList<SeminarInfo> listsPM, Context context, int resource,String adCompanyId, String version)
	{
		this.listsAM = listsAM;
		this.listsPM = listsPM;
		mContext = context;
		this.resource = resource;
		this.adCompanyID = adCompanyId;
		this.version = version;
		inflater = LayoutInflater.from(mContext);
		
		LogUtil.i(TAG, "adCompanyID="+adCompanyID);
		// The ad slot needs both the isAdOpen flag from the Config preferences and a version other
		// than "0"; getItemCount applies the same test.
		SharedPreferences preferences = context.getSharedPreferences("Config", 0);
		isAdOpen = preferences.getBoolean("isAdOpen", false); // 获取开关
		LogUtil.i(TAG, "isAdOpen=" + isAdOpen+",version="+version);

		// 图片加载构造器
		imgOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		imgloader = ImageLoader.getInstance();
		
		sizeAM = listsAM.size();
		sizePM = listsPM.size();
		LogUtil.i(TAG, "SeminarInfoADT构造方法::"+listsAM.size());
		
		
	}

	@Override
	public SeminarInfoAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent,
			int viewType)
	{
		LogUtil.i(TAG, "viewType="+viewType);
		// The ad and the headings get an empty frame that onBindViewHolder fills.
		View view = viewType == 1 ? new FrameLayout(mContext) : inflater.inflate(resource, parent, false);

		return new MyViewHolder(view);
	}

	@Override
	public void onBindViewHolder(SeminarInfoAdapter.MyViewHolder holder,
			int position)
	{
		if (isAdOpen
				&&!version.equals("0") 
				&&position == 0)
		{
			ImageView iv = new ImageView(mContext);
			iv.setAdjustViewBounds(true);
			iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
			iv.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.FILL_PARENT, DensityUtil.dip2px(mContext,70)));
			imgloader.displayImage(TechnicalSeminarFragment.m6UrlHeader.toString(), iv,
					imgOptions);
			setFrame(holder, iv);
			return;
		}
		
		// Position i is the first heading: AM when there are morning sessions, otherwise PM.
		if (position == i + 0)
		{
			if (listsAM.size() > 0)
			{
				// ArrayList添加AM标签
				TextView tv = new TextView(mContext);
				setTV(tv, "AM");
				setFrame(holder, tv);
				return;
			} else
			{
				// ArrayList添加PM标签
				TextView tv = new TextView(mContext);
				setTV(tv, "PM");
				setFrame(holder, tv);
				return;
			}

		}else if (listsAM.size() > 0 && listsPM.size() == 0)
		{
			// Only one list has entries, so the rows after the single heading map straight to it
			// at index position-1-i.
			mInfo = listsAM.get(position-1-i);
		} else if (listsPM.size() > 0 && listsAM.size() == 0)
		{
			mInfo = listsPM.get(position-1-i);
		} else if (listsAM.size() > 0 && listsPM.size() > 0)
		{
			// Example with the ad on, 3 AM and 2 PM sessions: 0 ad, 1 AM heading, 2-4 AM items at
			// indices 0-2, 5 PM heading (3+1+1), 6-7 PM items at position-3-2-1 = 0 and 1.
			if (position == listsAM.size() + 1 + i)
			{
				// list添加PM标签
				TextView tv = new TextView(mContext);
				setTV(tv, "PM");
				setFrame(holder, tv);
				return;
			} else if (position <= listsAM.size() + i)
			{
				mInfo = listsAM.get(position-1-i);
			} else
			{
				mInfo = listsPM.get(position - listsAM.size() - 2 - i);
			}
		}
		
		// mInfo is a field kept across binds; each branch that reaches here for a session row
		// assigns it first.
		if(mInfo!=null)
		{
			holder.iv_banner_bar.setVisibility(View.VISIBLE);
			// The checks run W, N, E in that order, so a hall containing more than one of these
			// letters takes the first match; a hall containing both W and E gets red.
			if (mInfo.hall.contains("W"))
			{
				color = R.color.red;
				holder.iv_banner_bar.setBackgroundResource(color);
			}else if(mInfo.hall.contains("N"))
			{
				color = R.color.green;
				holder.iv_banner_bar.setBackgroundResource(color);
			}else if( mInfo.hall.contains("E"))
			{
				color = R.color.blue;
				holder.iv_banner_bar.setBackgroundResource(color);
			}else{
				//展馆不匹配时隐藏
				holder.iv_banner_bar.setVisibility(View.INVISIBLE);
			}
			
			//判断是否有companyID相同
			if(mInfo.companyID.equals(adCompanyID))
			{
				// The small logo marks sessions whose companyID equals the adCompanyID given to
				// the constructor.
				holder.iv_logo.setVisibility(View.VISIBLE);
				imgloader.displayImage(TechnicalSeminarFragment.m6UrlLogo.toString(), holder.iv_logo, imgOptions);
				LogUtil.i(TAG, "id相同，显示小Logo");
			}else{
				holder.iv_logo.setVisibility(View.INVISIBLE);
			}
			
			//如果topic 里面存在"待定"
			if(mInfo.topic.contains("待定")||mInfo.topic.contains("TBC"))
			{
				//显示presentCompany
				holder.tv_topic.setText(mInfo.presentCompany.replaceAll("  ","\n"));
			}else{
				// Double spaces become line breaks, so "A  B" shows on two lines; the two spaces
				// are a plain literal in the replaceAll pattern.
				holder.tv_topic.setText(mInfo.topic.replaceAll("  ","\n"));
				
			}
			holder.tv_topic.setTextSize(13f);
			
		}
	}

	@Override
	public int getItemCount()
	{
		// 动态计算总item数
		i = 0;
		count = 0;
		if (isAdOpen && !version.equals("0"))
		{
			i = 1;
		}
		// Worked count: ad on with 3 AM and 2 PM sessions gives i=1, count=3 and 8 rows; no ad
		// with only 4 PM sessions gives i=0, count=1 and 5 rows.
		if (sizeAM > 0 && sizePM > 0)
		{
			count = i + 2;
		} else if (sizeAM == 0 && sizePM == 0)
		{
			count = i + 0;
		} else
		{
			count = i + 1;
		}
		return sizeAM + sizePM + count;
	}

	public class MyViewHolder extends RecyclerView.ViewHolder
	{
		public ImageView iv_banner_bar, iv_logo;
		public TextView tv_topic;

		public MyViewHolder(View itemView)
		{
			super(itemView);
			
			// In frame holders these fields stay null, since an empty FrameLayout has no child
			// with these ids; only session rows read them.
			iv_banner_bar = (ImageView) itemView.findViewById(R.id.iv_seminar_bar);
			iv_logo = (ImageView) itemView.findViewById(R.id.iv_seminar_logo);
			tv_topic = (TextView) itemView.findViewById(R.id.tv_seminar_topic);
		}

	}


	@Override
	public int getItemViewType(int position)
	{
		// 1 for the ad slot and the headings, at the positions onBindViewHolder gives them.
		if (i == 1 && position == 0 || position == i
				|| listsAM.size() > 0 && listsPM.size() > 0 && position == listsAM.size() + 1 + i)
			return 1;
		return super.getItemViewType(position);
	}

	/** Shows v alone in a frame holder made for viewType 1. */
	private void setFrame(SeminarInfoAdapter.MyViewHolder holder, View v)
	{
		((FrameLayout) holder.itemView).removeAllViews();
		((FrameLayout) holder.itemView).addView(v);
	}
	
	/**
	 * Any type other than "AM" gets the PM label; both labels carry a fixed time range after the
	 * localized text.
	 */
	public void setTV(TextView tv, String type)
	{
		tv.setBackgroundColor(mContext.getResources().getColor(R.color.seminar_gray));
		tv.setTextColor(Color.BLACK);
		
		if (type.equals("AM"))
			tv.setText(mContext.getString(R.string.siminar_time_am) + " (10:00-12:00)");
		else
			tv.setText(mContext.getString(R.string.siminar_time_pm) + " (14:00-16:00)");
		
		tv.setPadding(DensityUtil.dip2px(mContext, 15), 0, 0, 0);
	}
}
