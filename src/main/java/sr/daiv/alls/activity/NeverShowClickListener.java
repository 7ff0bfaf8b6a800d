/*
 * Dialog button handler that stores "alertSlide" as false in the activity's shared editor, then
 * closes the dialog.
 */
package sr.daiv.alls.activity;

import android.content.DialogInterface;

/** The swipe hint's 不再提示: it shows no more. */
public class NeverShowClickListener implements DialogInterface.OnClickListener {

	private AllStudyActivity activity;

	public NeverShowClickListener(AllStudyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.editor.putBoolean("alertSlide", false);
		// commit writes synchronously, so the flag is stored before the dialog goes.
		activity.editor.commit();
		dialog.dismiss();
	}
}
