/*
 * Inflates the view_about layout into this RelativeLayout and fills its description and website
 * text views through setData. Every constructor runs setupView, so setData can be called as soon
 * as the view exists.
 */
package com.garmenex.ChinaPlas.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garmenex.ChinaPlas.R;

public class AboutView extends RelativeLayout {
	
	private Context mContext;
	private View view;
	private TextView description;
	private TextView website;
	
	public AboutView(Context context) {
		super(context);
		setupView();
	}
	
	public AboutView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setupView();
	}

	public AboutView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setupView();
	}
	
	private void setupView() {
		mContext = getContext();
		
		// Inflating with this view as the root attaches the layout's children here and returns
		// this view, which is why findView can search it.
		view = LayoutInflater.from(mContext).inflate(R.layout.view_about, this);
		findView();
	}
	
	private void findView() {
		description = (TextView) view.findViewById(R.id.tv_description);
		website = (TextView) view.findViewById(R.id.website);
	}
	
	public void setData(String strDescription, String strWebsite) {
		description.setText(strDescription);
		website.setText(strWebsite);
	}

}
