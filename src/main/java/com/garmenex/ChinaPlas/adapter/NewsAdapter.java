/*
 * Binds news items to rows showing the title, the first ten characters of the publish date, and a
 * logo. SanvioImageView loads each logo using a local News folder under the app's file root and a
 * fixed remote base URL.
 */
package com.garmenex.ChinaPlas.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garmenex.ChinaPlas.R;
import com.garmenex.ChinaPlas.database.model.clsNews;

import java.util.ArrayList;
import java.util.List;

import sanvio.libs.adapter.BasicAdapter;
import sanvio.libs.util.DisplayUtils;
import sanvio.libs.util.FileUtils;
import sanvio.libs.view.SanvioImageView;

public class NewsAdapter extends BasicAdapter
{
	private List<clsNews> mDataList;

	private Context mContext;
	private LayoutInflater inflater;
	private String mFilePath;
	private String mDownLoadURL;

	public NewsAdapter(Context c, List<clsNews> listData)
	{
		this.mContext = c;
		inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// An empty input is swapped for a fresh list, so the adapter never keeps the caller's
		// empty list.
		if (listData.isEmpty()) {
			this.mDataList = new ArrayList<clsNews>();
		} else {
			this.mDataList = listData;
		}
		
		// Local folder for logo files; mDownLoadURL is the remote base that the logo file name is
		// combined with when loading.
		mFilePath = FileUtils.getFileRootDir(this.mContext) + "News/";
		mDownLoadURL = "http://forms.example/AppCPSServices/News/";
	}

	@Override
	public int getCount()
	{
		return mDataList.size();
	}

	@Override
	public clsNews getItem(int position)
	{
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View cv, ViewGroup arg2)
	{
		Holder temp;
		if (cv == null)
		{
			cv = inflater.inflate(R.layout.view_news_item, null);
			temp = new Holder();
			temp.imgLogo = (SanvioImageView) cv.findViewById(R.id.imgListItemLogo);
			temp.txtTitle = (TextView) cv.findViewById(R.id.txtListItemTitle);
			temp.txtCreateDateTime = (TextView) cv.findViewById(R.id.txtListItemCreateDateTime);
			
			cv.setTag(temp);
		}
		else
		{
			temp = (Holder) cv.getTag();
		}
		
		clsNews oclClsNews = mDataList.get(position);
		temp.txtTitle.setText(oclClsNews.getTitle());
		// A publish string such as "yyyy-MM-dd HH:mm:ss" shows only its "yyyy-MM-dd" part; a
		// string shorter than ten characters makes substring throw.
		temp.txtCreateDateTime.setText(oclClsNews.getPublishDate().substring(0, 10));
		
		// The default image and progress size are applied on every bind because rows are recycled.
		temp.imgLogo.setDefaultImage(R.drawable.ic_launcher);
		temp.imgLogo.setProgressBarSize(DisplayUtils.dip2px(mContext, 20));
		// imageCache is an inherited field, so every row shares one cache.
		temp.imgLogo.LoadImage(mFilePath, mDownLoadURL, oclClsNews.getLogo(), null, imageCache);
		
		return cv;
	}

	private class Holder
	{
		SanvioImageView imgLogo;
		TextView txtTitle;
		TextView txtCreateDateTime;
	}
}
