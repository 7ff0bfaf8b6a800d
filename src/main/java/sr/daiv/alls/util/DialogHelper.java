package sr.daiv.alls.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface.OnClickListener;

public class DialogHelper {

	/** Shows a dialog with a title, a message and two buttons. */
	public static void show(Context context, String title, String message, String positive,
			String negative, OnClickListener onPositive, OnClickListener onNegative) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton(positive, onPositive).setNegativeButton(negative, onNegative).show();
	}
}
