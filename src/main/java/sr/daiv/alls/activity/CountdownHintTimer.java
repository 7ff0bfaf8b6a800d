/*
 * A one-shot countdown that hides the AllStudyActivity's hintView when time runs out; the caller
 * must call start().
 */
package sr.daiv.alls.activity;

import android.os.CountDownTimer;
import android.view.View;

/** Hides the learned list's hint when it runs out. */
public class CountdownHintTimer extends CountDownTimer {

	private AllStudyActivity activity;

	public CountdownHintTimer(AllStudyActivity activity, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.activity = activity;
	}

	/**
	 * No per-tick work; only the end matters.
	 */
	@Override
	public void onTick(long millisUntilFinished) {
	}

	@Override
	public void onFinish() {
		activity.hintView.setVisibility(View.GONE);
	}
}
