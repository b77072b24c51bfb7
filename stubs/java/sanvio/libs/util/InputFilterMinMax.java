// Replaces the private helper library sanvio.libs (no registry serves it): a number range filter.
package sanvio.libs.util;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Refuses an edit whose result is not a whole number from min to max; an empty field is allowed.
 */
public class InputFilterMinMax implements InputFilter {
	private final int mMin;
	private final int mMax;

	public InputFilterMinMax(int min, int max) {
		mMin = min;
		mMax = max;
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length());
		if (result.length() == 0) {
			return null;
		}
		try {
			int value = Integer.parseInt(result);
			if (value >= mMin && value <= mMax) {
				return null;
			}
		} catch (NumberFormatException e) {
		}
		return dest.subSequence(dstart, dend);
	}
}
