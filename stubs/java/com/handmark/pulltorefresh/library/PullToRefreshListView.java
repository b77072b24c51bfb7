// Stands in for the Android-PullToRefresh library's PullToRefreshListView: a ListView under pull-to-refresh
// whose first row is the pull indicator (so item positions start at 1).
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {
	private TextView mIndicator;

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		ListView lv = new ListView(context);
		lv.setId(android.R.id.list);
		FrameLayout header = new FrameLayout(context);
		// The pull indicator is a single text view, where the library's header loading layout also
		// shows an image and a progress spinner.
		mIndicator = new TextView(context);
		mIndicator.setGravity(Gravity.CENTER);
		int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
		mIndicator.setPadding(0, pad, 0, pad);
		mIndicator.setVisibility(View.GONE);
		header.addView(mIndicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		lv.addHeaderView(header, null, false);
		return lv;
	}

	@Override
	protected boolean isReadyForPull() {
		ListAdapter a = mRefreshableView.getAdapter();
		if (a == null || a.isEmpty() || mRefreshableView.getChildCount() == 0) {
			return true;
		}
		return mRefreshableView.getFirstVisiblePosition() == 0 && mRefreshableView.getChildAt(0).getTop() >= 0;
	}

	@Override
	protected void setIndicator(String text) {
		mIndicator.setText(text);
		mIndicator.setVisibility(text == null ? View.GONE : View.VISIBLE);
	}

	public void setAdapter(ListAdapter adapter) {
		mRefreshableView.setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		mRefreshableView.setOnItemClickListener(listener);
	}

	/** Moves the empty view into this widget, over the list, and lets the list show it when empty. */
	public void setEmptyView(View emptyView) {
		if (emptyView.getParent() instanceof ViewGroup) {
			((ViewGroup) emptyView.getParent()).removeView(emptyView);
		}
		addView(emptyView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		mRefreshableView.setEmptyView(emptyView);
	}
}
