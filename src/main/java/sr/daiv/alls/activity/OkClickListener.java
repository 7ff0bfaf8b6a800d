package sr.daiv.alls.activity;

import android.content.DialogInterface;

/** The swipe hint's OK: closes it, and it shows again next time. */
public class OkClickListener implements DialogInterface.OnClickListener {

	private AllStudyActivity activity;

	public OkClickListener(AllStudyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
