// Replaces the B4A runtime's Msgbox: modal dialogs. The call that shows one processes pending
// messages, as DoEvents does, until a button closes it, and returns that button.
package anywheresoftware.b4a;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.SystemClock;

import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.constants.DialogResponse;

public class Msgbox {
	public static boolean isDismissing;
	private static AlertDialog visible;

	public static int show(AlertDialog.Builder builder, String positive, String cancel, String negative) {
		final int[] result = {DialogResponse.CANCEL};
		DialogInterface.OnClickListener l = (d, which) -> result[0] = which;
		if (positive.length() > 0)
			builder.setPositiveButton(positive, l);
		if (cancel.length() > 0)
			builder.setNeutralButton(cancel, l);
		if (negative.length() > 0)
			builder.setNegativeButton(negative, l);
		AlertDialog dialog = builder.create();
		AlertDialog outer = visible;
		visible = dialog;
		dialog.show();
		while (dialog.isShowing()) {
			if (!Common.DoEvents())
				SystemClock.sleep(5);
		}
		visible = outer;
		return result[0];
	}

	/** Closes the dialog that a pausing activity leaves open, which ends its wait. */
	public static void dismiss(boolean force) {
		if (visible != null && visible.isShowing()) {
			isDismissing = true;
			visible.dismiss();
		}
	}
}
