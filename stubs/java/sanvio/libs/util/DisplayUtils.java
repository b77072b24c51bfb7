// Replaces the private helper library sanvio.libs (no registry serves it): screen size helpers.
package sanvio.libs.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

/**
 * Sizes given to getScaledValue and resetSize are in units of a 320-wide design screen.
 */
public class DisplayUtils {
	private static final float DESIGN_WIDTH = 320f;
	private static float sScale = 1f;

	public static void calculateScaling(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		sScale = dm.widthPixels / DESIGN_WIDTH;
	}

	public static int getScaledValue(int value) {
		return Math.round(value * sScale);
	}

	public static int dip2px(Context context, float dip) {
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int getActionBarHeight(Context context) {
		return context.getSharedPreferences("DisplayUtils", Context.MODE_PRIVATE).getInt("ActionBarHeight", 0);
	}

	public static void setActionBarHeight(Context context, int height) {
		context.getSharedPreferences("DisplayUtils", Context.MODE_PRIVATE).edit().putInt("ActionBarHeight", height).commit();
	}

	/**
	 * Scales width, height and the left, top, right and bottom margins; a 0 leaves that value as
	 * it is.
	 */
	public static void resetSize(View view, int width, int height, int left, int top, int right, int bottom) {
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		if (width != 0) {
			lp.width = getScaledValue(width);
		}
		if (height != 0) {
			lp.height = getScaledValue(height);
		}
		if (lp instanceof ViewGroup.MarginLayoutParams) {
			ViewGroup.MarginLayoutParams mp = (ViewGroup.MarginLayoutParams) lp;
			mp.setMargins(left != 0 ? getScaledValue(left) : mp.leftMargin, top != 0 ? getScaledValue(top) : mp.topMargin,
					right != 0 ? getScaledValue(right) : mp.rightMargin, bottom != 0 ? getScaledValue(bottom) : mp.bottomMargin);
		}
		view.setLayoutParams(lp);
	}
}
