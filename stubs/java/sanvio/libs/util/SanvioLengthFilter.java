// Replaces the private helper library sanvio.libs (no registry serves it): a length filter with a message.
package sanvio.libs.util;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.Toast;

/**
 * Keeps the text from min to max characters: input past max is cut and the message shown, an edit
 * that leaves fewer than min characters is refused.
 */
public class SanvioLengthFilter implements InputFilter {
	private final int mMin;
	private final int mMax;
	private final int mMsgRes;
	private final Context mContext;

	public SanvioLengthFilter(int min, int max, int msgRes, Context context) {
		mMin = min;
		mMax = max;
		mMsgRes = msgRes;
		mContext = context;
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		int rest = dest.length() - (dend - dstart);
		if (rest + (end - start) < mMin) {
			return dest.subSequence(dstart, dend);
		}
		int keep = mMax - rest;
		if (keep >= end - start) {
			return null;
		}
		Toast.makeText(mContext, mMsgRes, Toast.LENGTH_SHORT).show();
		return keep <= 0 ? "" : source.subSequence(start, start + keep);
	}
}
