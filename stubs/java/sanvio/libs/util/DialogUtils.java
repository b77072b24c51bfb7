// Replaces the private helper library sanvio.libs (no registry serves it): dialog helpers.
package sanvio.libs.util;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface.OnClickListener;

public class DialogUtils {

	/**
	 * A message with one OK button.
	 */
	public static void showAlertDialog(Context context, int msg, OnClickListener okListener) {
		new AlertDialog.Builder(context).setMessage(msg).setPositiveButton(android.R.string.ok, okListener).show();
	}

	public static void showAlertDialog(Context context, int msg, int posText, int negText,
			OnClickListener posListener, OnClickListener negListener) {
		new AlertDialog.Builder(context).setMessage(msg).setPositiveButton(posText, posListener)
				.setNegativeButton(negText, negListener).show();
	}

	/**
	 * A question with OK and Cancel buttons.
	 */
	public static void showAskDialog(Context context, int msg, OnClickListener okListener, OnClickListener cancelListener) {
		showAlertDialog(context, msg, android.R.string.ok, android.R.string.cancel, okListener, cancelListener);
	}

	/**
	 * A spinner with the message, not cancelable; the caller shows and dismisses it.
	 */
	public static ProgressDialog CreateProgressDialog(Context context, int msg) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage(context.getString(msg));
		dialog.setCancelable(false);
		return dialog;
	}
}
