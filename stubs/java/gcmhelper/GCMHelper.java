// Stands in for the GCM helper library's GCMHelper: the base that a subclass gives its sender id and its
// backend upload; GCM can't be had, so nothing here registers.
package gcmhelper;

import android.content.Context;

public abstract class GCMHelper {
	protected Context mContext;

	public GCMHelper(Context context) {
		mContext = context;
	}

	public abstract boolean sendRegistrationIdToBackend(String regId);

	public abstract String getSenderID();
}
