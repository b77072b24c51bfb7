/*
 * Scrollable exhibitor detail page. setData fills the booth, address, email, phone, fax and
 * website rows from a clsExhibitor, then lists the company's industry categories and application
 * categories read through two database helpers. Each list row opens ExhibitorPartListActivity for
 * its category, with Type 1 for industries and Type 4 for applications, but only while
 * App.SearchIndustryCount is below 3. The constructors inflate f_exhibitor_dtl and look up the
 * child views, so setData can run right after construction.
 */
package com.garmenex.ChinaPlas.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.garmenex.ChinaPlas.App;
import com.garmenex.ChinaPlas.R;
import com.garmenex.ChinaPlas.activity.ExhibitorPartListActivity;
import com.garmenex.ChinaPlas.database.ApplicationDBHelper;
import com.garmenex.ChinaPlas.database.ExhibitorDBHelper;
import com.garmenex.ChinaPlas.database.model.clsExhibitor;
import com.garmenex.ChinaPlas.database.model.clsIndustry;
import com.garmenex.ChinaPlas.database.model.ftpApplication;
import com.garmenex.ChinaPlas.util.LogUtil;
import com.garmenex.ChinaPlas.util.SystemMethod;

import java.util.ArrayList;
import java.util.List;

public class ExhibitorDtlView extends ScrollView {
	public static final String TAG = "ExhibitorDtlView";
	private Context mContext;
	private LinearLayout lyScroll;
	private clsExhibitor mClsExhibitor;
	private int mCurLanguage;
	private TextView txtIndustryTop, txtAppCata;
	private DtlItemView dtlBooth, dtlAddress, dtlEmail, dtlTel, dtlTel1,
			dtlFax, dtlWebsite;
	private LinearLayout ll_appList, ll_industryList, ll_app, ll_industry;
	private Fragment mFragment;

	private void findView() {
		lyScroll = (LinearLayout) findViewById(R.id.lyScroll);
		ll_appList = (LinearLayout) findViewById(R.id.ll_appList);
		ll_industryList = (LinearLayout) findViewById(R.id.ll_industryList);
		ll_app = (LinearLayout) findViewById(R.id.ll_app);
		ll_industry = (LinearLayout) findViewById(R.id.ll_industry);
		dtlBooth = (DtlItemView) findViewById(R.id.dtlBooth);
		dtlAddress = (DtlItemView) findViewById(R.id.dtlAddress);
		dtlEmail = (DtlItemView) findViewById(R.id.dtlEmail);
		dtlTel = (DtlItemView) findViewById(R.id.dtlTel);
		dtlTel1 = (DtlItemView) findViewById(R.id.dtlTel1);
		dtlFax = (DtlItemView) findViewById(R.id.dtlFax);
		dtlWebsite = (DtlItemView) findViewById(R.id.dtlWebsite);
		txtIndustryTop = (TextView) findViewById(R.id.txtIndustryTop);
		txtAppCata = (TextView) findViewById(R.id.txtAppCata);
	}

	public ExhibitorDtlView(Context context) {
		super(context);
		setupView();
	}

	public ExhibitorDtlView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setupView();
	}

	public ExhibitorDtlView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setupView();
	}

	private void setupView() {
		mContext = getContext();

		LayoutInflater.from(mContext).inflate(R.layout.f_exhibitor_dtl, this);
		setBackgroundColor(Color.WHITE);
		findView();
	}

	/**
	 * The language is read once here and kept in a field. The industry names shown now and the
	 * titles that ListItemClick sends later both use this stored value.
	 */
	public void setData(clsExhibitor clsExhibitor) {
		mClsExhibitor = clsExhibitor; // 获取当前展商
		mCurLanguage = SystemMethod.getCurLanguage(mContext);

		// 展位号、地址、邮箱、电话、传真、网址
		dtlBooth.setData(4, R.drawable.booth, R.string.booth, mClsExhibitor.mExhibitorNO);
		dtlAddress.setData(0, R.drawable.address, R.string.address, mClsExhibitor.mAddress);
		dtlEmail.setData(1, R.drawable.mail, R.string.email, mClsExhibitor.mEmail);
		dtlTel.setData(2, R.drawable.telephone, R.string.tel, mClsExhibitor.mTel);
		dtlTel1.setData(2, R.drawable.telephone, R.string.tel, mClsExhibitor.mTel1);
		dtlFax.setData(2, R.drawable.fax, R.string.fax, mClsExhibitor.mFax);

		// 网址外链
		dtlWebsite.setFragment(mFragment);
		dtlWebsite.setData(3, R.drawable.website, R.string.Website, mClsExhibitor.mWebsite);

		// 填充子行业列表
		ExhibitorDBHelper exhibitorDBHelper = new ExhibitorDBHelper(mContext);
		final List<clsIndustry> categoryNames = exhibitorDBHelper
				.getExhibitorIndustryList(mClsExhibitor.mCompanyID);

		// 根据categorynames是否为空,“展品名称”栏目显示
		if (!categoryNames.isEmpty()) {
			LogUtil.d(TAG, "显示产品");
			ll_industry.setVisibility(View.VISIBLE);

			TextView txtIndustryName;
			LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			for (clsIndustry oclsIndustry : categoryNames) {
				// With a null root, the item's own layout parameters are not applied, and addView
				// gives it the container's defaults.
				View lyContactInfo = mInflater.inflate(R.layout.view_list_item, null);
				txtIndustryName = (TextView) lyContactInfo.findViewById(R.id.textView1);
				txtIndustryName.setText(oclsIndustry.getCategoryName(mCurLanguage));
				// Rows are appended without clearing the container, so each call to setData adds
				// to any rows from earlier calls.
				ll_industryList.addView(lyContactInfo);
				lyContactInfo.setTag(oclsIndustry);
				lyContactInfo.setOnClickListener(new ListItemClick(oclsIndustry));
			}

		}

		ApplicationDBHelper applicationDBHelper = new ApplicationDBHelper(mContext);
		
		String companyID = mClsExhibitor.mCompanyID;
		LogUtil.i(TAG, "companyID="+companyID);
		
		// Application categories are looked up by company ID and the current language, so
		// ApplicationName is shown as returned, with no language choice made here.
		ArrayList<ftpApplication> appCatas = applicationDBHelper.getAppCataLists(mClsExhibitor.mCompanyID, mCurLanguage);
		if (!appCatas.isEmpty()) {
			LogUtil.d(TAG, "显示应用行业列别");
			ll_app.setVisibility(View.VISIBLE);

			TextView txtIndustryName;
			LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			for (ftpApplication oclsIndustry : appCatas) {
				View lyContactInfo;
				lyContactInfo = mInflater.inflate(R.layout.view_list_item, null);
				txtIndustryName = (TextView) lyContactInfo.findViewById(R.id.textView1);
				txtIndustryName.setText(oclsIndustry.ApplicationName);
				ll_appList.addView(lyContactInfo);
				lyContactInfo.setTag(oclsIndustry);
				lyContactInfo.setOnClickListener(new AppCataListItemClick(oclsIndustry));
			}
		}
	}
	
	/**
	 * This is an inner class so that clicks can use the outer view's context and stored language.
	 * Each instance holds the one category its row represents.
	 */
	public class ListItemClick implements  OnClickListener{
		clsIndustry mClsIndustry;

		public ListItemClick(clsIndustry oclsIndustry) {
			mClsIndustry = oclsIndustry;
		}
		
		@Override
		public void onClick(View v) {
			// When App.SearchIndustryCount is 3 or more, the click does nothing.
			if (App.SearchIndustryCount < 3) {
				Intent intent = new Intent(mContext, ExhibitorPartListActivity.class);
				String strCatergoryID = mClsIndustry.getCategoryID();
				intent.putExtra("IndustryID", strCatergoryID);
				// Type 1 marks an industry search, and IndustryID carries the category ID string.
				intent.putExtra("Type", 1);
				intent.putExtra("title", mClsIndustry.getCategoryName(mCurLanguage));
				mContext.startActivity(intent);
				if (SystemMethod.getSharedPreferences(mContext, "DeviceType").equals("Pad")) {
					((Activity) mContext).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
				}
			}
		}
		
	}
	
	public class AppCataListItemClick implements  OnClickListener{
		ftpApplication mApplication;

		public AppCataListItemClick(ftpApplication oclsIndustry) {
			mApplication = oclsIndustry;
		}
		
		@Override
		public void onClick(View v) {
			if (App.SearchIndustryCount < 3) {
				Intent intent = new Intent(mContext, ExhibitorPartListActivity.class);
				// The numeric IndustryID is converted to a String, so this extra has the same type
				// as the one ListItemClick sends. Type 4 then marks it as an application category.
				intent.putExtra("IndustryID", new StringBuilder(String.valueOf(mApplication.IndustryID)).toString());
				intent.putExtra("Type", 4);
				intent.putExtra("title", mApplication.ApplicationName);
				mContext.startActivity(intent);
				if (SystemMethod.getSharedPreferences(mContext, "DeviceType").equals("Pad")) {
					((Activity) mContext).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
				}
			}
		}
		
	}

	public void setFragment(Fragment f) {
		mFragment = f;
	}
}
