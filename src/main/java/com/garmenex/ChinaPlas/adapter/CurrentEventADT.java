/*
 * Lists event images by URL, fetched through ImageLoader, followed by one fixed seminar row at the
 * end. getCount reports one more row than there are URLs, and getView chooses the layout by
 * whether the position falls inside the URL list: with three URLs, rows 0 to 2 show images and row
 * 3 shows the seminar entry.
 */
package com.garmenex.ChinaPlas.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmenex.ChinaPlas.ImageLoader;
import com.garmenex.ChinaPlas.R;
import com.garmenex.ChinaPlas.util.SystemMethod;

import java.util.ArrayList;

/**
 * The adapter for the current event list.
 * 
 */
public class CurrentEventADT extends BaseAdapter {
    private static final String TAG = "CurrentEventADT";
    private static final String IMG_URL = "http://www.expo.example/apps/2015/event/list_img/";
    private LayoutInflater inflater;
    private ArrayList<String> imgLists;
    private ImageLoader imgloader;
    private ViewHolder holder;
    private Context mContext;
    private String deviceType;

    public CurrentEventADT(Context mContext, ArrayList<String> urlList) {
        this.mContext = mContext;
        this.imgLists = urlList;
        this.inflater = LayoutInflater.from(mContext);
        // The loader is created once per adapter and reused for every image row.
        this.imgloader = new ImageLoader(mContext);
        deviceType=SystemMethod.getSharedPreferences(mContext, "DeviceType");
    }

    @Override 
    public int getCount() {
        // one extra row for the seminar entry
        return imgLists.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return imgLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 自定义带有图片和文字的列表
        holder = new ViewHolder();
        View view;
        // Positions below the URL count are image rows; the single extra position is the seminar
        // row.
        if (position < imgLists.size()) {
            // Rows are inflated fresh on every call, so convertView is never reused.
            view = inflater.inflate(R.layout.view_event_item, null);
            ImageView iv_event = (ImageView) view.findViewById(R.id.iv_event);
            String url = imgLists.get(position);
            imgloader.DisplayImage(url, iv_event);
        } else {
            view = inflater.inflate(R.layout.view_event_seminar_item, null);
            TextView tv=(TextView) view.findViewById(R.id.tv_seminar_item);
            // The seminar row's background is set in code here rather than taken from the layout.
            tv.setBackgroundResource(R.drawable.seminar_item_bg);
        }

        return view;
    }

    class ViewHolder {
        private TextView tv_title;
        private ImageView iv_event;
    }
}
