package com.garmenex.ChinaPlas;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the activities added by the screens; the list is static, so every instance shares it.
 */
public class MyActivityManager {

	private static final List<Activity> mActivities = new ArrayList<Activity>();

	public void add(Activity activity) {
		for (int i = mActivities.size() - 1; i >= 0; i--) {
			Activity old = mActivities.get(i);
			if (old == null || old.isFinishing() || old.isDestroyed())
				mActivities.remove(i);
		}
		if (!mActivities.contains(activity))
			mActivities.add(activity);
	}

	/**
	 * Finishes every added activity that is still running and empties the list.
	 */
	public void exit() {
		for (Activity activity : new ArrayList<Activity>(mActivities)) {
			if (activity != null && !activity.isFinishing())
				activity.finish();
		}
		mActivities.clear();
	}
}
