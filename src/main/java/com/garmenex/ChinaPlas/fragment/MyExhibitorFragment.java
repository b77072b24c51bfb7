/*
 * Shows the user's bookmarked exhibitors in a two-page pager: page 0 is the exhibitor list and
 * page 1 is the per-floor map summary. initView inflates the layout, injects the annotated views
 * and, on any device type other than "Phone", narrows the root layout to a stored header width.
 * initData then builds the pager and wires the two tab buttons to it, and opens a database that
 * onDestroyView closes. Each tab click moves the pager and swaps the pressed and normal styles
 * between the two buttons.
 */
package com.garmenex.ChinaPlas.fragment;

import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garmenex.ChinaPlas.R;
import com.garmenex.ChinaPlas.database.MyExhibitorCountDBHelper;
import com.garmenex.ChinaPlas.util.LogUtil;
import com.garmenex.ChinaPlas.util.MyViewPager;
import com.garmenex.ChinaPlas.util.SystemMethod;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

import sanvio.libs.dbhelper.DatabaseHelper;

/**
 * my exhibitor
 */
public class MyExhibitorFragment extends MyBaseFragment {

	private static final String TAG = "MyExhibitorFragment";

	@ViewInject(R.id.viewpager_my_exhibitor)
	private MyViewPager mPager;

	@ViewInject(R.id.tv_btn1)
	private TextView tv_btn1;

	@ViewInject(R.id.tv_btn2)
	private TextView tv_btn2;

	/**
	 * The helper's database is opened in initData and closed in onDestroyView, so the handle lives
	 * only while this fragment's view exists.
	 */
	private DatabaseHelper mHelper;
	private SQLiteDatabase db;
	private View mBaseView;

	@Override
	public View initView(LayoutInflater inflater) {

		mBaseView = inflater.inflate(R.layout.viewpager_my_exhibitor, null);
		ViewUtils.inject(this, mBaseView);

		mContext = getActivity();

		String oDeviceType = SystemMethod.getSharedPreferences(mContext, "DeviceType");
		String headerWidth = SystemMethod.getSharedPreferences(mContext, "headerWidth");

		RelativeLayout rl = (RelativeLayout) mBaseView.findViewById(R.id.rl);
		// Integer.valueOf runs before the device check, so "headerWidth" must hold an integer
		// string on phones too, or a NumberFormatException is thrown; the width is the stored
		// value, the height fills the parent, and the block is centred horizontally.
		RelativeLayout.LayoutParams rl_params = new RelativeLayout.LayoutParams(Integer.valueOf(headerWidth), RelativeLayout.LayoutParams.MATCH_PARENT);
		rl_params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		if (!oDeviceType.equals("Phone")) {
			rl.setLayoutParams(rl_params);
		}

		return mBaseView;
	}

	@Override
	public void initData(Bundle savedInstanceState) {

		initViewPager();

		new MyExhibitorCountDBHelper(mContext);

		mHelper = new DatabaseHelper(mContext);
		db = mHelper.getWritableDatabase();
	}

	@Override
	public void onDestroyView() {
		if (db != null) {
			db.close();
			db = null;
		}
		super.onDestroyView();
	}

	/**
	 * Depends on mPager, tv_btn1 and tv_btn2 having been injected in initView. The order in which
	 * pages are added sets their indices, and the button listeners are given the same indices.
	 */
	private void initViewPager() {

		ArrayList<MyBaseFragment> fragments = new ArrayList<MyBaseFragment>();
		MyBaseFragment listFragment = new MyExhibitorListFragment();
		MyBaseFragment mapListFragment = new MyExhibitorOnMapFragment();
		fragments.add(listFragment);
		fragments.add(mapListFragment);

		MyFragmentPagerAdapter adapter = new MyFragmentPagerAdapter(getFragmentManager(), fragments);
		mPager.setAdapter(adapter);
		mPager.setCurrentItem(0);

		tv_btn1.setOnClickListener(new TabBtnOnClickListener(0));
		tv_btn2.setOnClickListener(new TabBtnOnClickListener(1));
	}

	/**
	 * The first argument gets the normal background with black text and the second gets the
	 * pressed background with white text. For example, a click on index 0 passes (tv_btn2,
	 * tv_btn1), so tv_btn1 shows as selected.
	 */
	private void changeBtnBg(TextView resNormal, TextView resPressed) {

		resNormal.setBackgroundResource(R.drawable.bttn_favorite_normal);
		resPressed.setBackgroundResource(R.drawable.bttn_favorite_pressed);
		resNormal.setTextColor(getResources().getColor(R.color.black));
		resPressed.setTextColor(getResources().getColor(R.color.white));
	}

	/**
	 * 定义适配器
	 */
	public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
		/**
		 * Holds the same fragment instances that initViewPager built; getItem returns them rather
		 * than creating new ones, and getCount is the list size (2 here).
		 */
		private ArrayList<MyBaseFragment> lists;

		public MyFragmentPagerAdapter(FragmentManager fm, ArrayList<MyBaseFragment> list) {
			super(fm);
			lists = list;
		}

		@Override
		public int getCount() {
			return lists.size();
		}

		@Override
		public Fragment getItem(int arg0) {
			return lists.get(arg0);
		}
	}

	/**
	 * 导航点击监听器
	 */
	public class TabBtnOnClickListener implements View.OnClickListener {

		private int index = 0;

		public TabBtnOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			// index is fixed when the listener is built (0 for tv_btn1, 1 for tv_btn2) and is used
			// directly as the pager page.
			mPager.setCurrentItem(index);

			LogUtil.i(TAG, "TabBtnOnClickListener:" + index);
			if (index == 0) {
				changeBtnBg(tv_btn2, tv_btn1);
			} else {
				changeBtnBg(tv_btn1, tv_btn2);
			}
		}
	}
}
