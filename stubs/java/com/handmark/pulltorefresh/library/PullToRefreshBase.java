// Stands in for the Android-PullToRefresh library's PullToRefreshBase: wraps a refreshable view; pulling it
// down from its top (or calling setRefreshing) starts a refresh and calls the OnRefreshListener, and
// onRefreshComplete ends it.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public abstract class PullToRefreshBase<T extends View> extends FrameLayout {

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	protected static final String PULL = "Pull to refresh", RELEASE = "Release to refresh", LOADING = "Loading...";

	protected T mRefreshableView;
	private OnRefreshListener<T> mListener;
	private boolean mRefreshing, mPulling;
	private float mDownY;
	private final int mTouchSlop, mThreshold;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mThreshold = (int) (64 * context.getResources().getDisplayMetrics().density);
		mRefreshableView = createRefreshableView(context, attrs);
		addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** True when the refreshable view shows its top, so a downward drag is a pull. */
	protected abstract boolean isReadyForPull();

	/** Shows text in the pull indicator, or hides it when text is null. */
	protected abstract void setIndicator(String text);

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		mListener = listener;
	}

	public final boolean isRefreshing() {
		return mRefreshing;
	}

	public final void setRefreshing() {
		if (!mRefreshing) {
			mRefreshing = true;
			setIndicator(LOADING);
			if (mListener != null) {
				mListener.onRefresh(this);
			}
		}
	}

	public final void onRefreshComplete() {
		mRefreshing = false;
		setIndicator(null);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mDownY = ev.getY();
			mPulling = false;
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && !mRefreshing && isReadyForPull() && ev.getY() - mDownY > mTouchSlop) {
			mPulling = true;
		}
		return mPulling;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		float dy = ev.getY() - mDownY;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getY();
			return !mRefreshing && isReadyForPull();
		case MotionEvent.ACTION_MOVE:
			if (!mRefreshing && dy > mTouchSlop) {
				mPulling = true;
				setIndicator(dy > mThreshold ? RELEASE : PULL);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mPulling) {
				mPulling = false;
				if (ev.getAction() == MotionEvent.ACTION_UP && dy > mThreshold) {
					setRefreshing();
				} else {
					setIndicator(null);
				}
			}
			return true;
		}
		return false;
	}
}
