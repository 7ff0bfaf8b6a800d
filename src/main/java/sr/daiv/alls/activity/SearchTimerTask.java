/*
 * Timer task that toggles the soft keyboard for SearchActivity, forcing it open when it is hidden.
 */
package sr.daiv.alls.activity;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

/** Brings up the keyboard for the search box. */
public class SearchTimerTask extends TimerTask {

	private SearchActivity activity;

	public SearchTimerTask(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// toggleSoftInput flips the keyboard's state, so if it is already up this hides it.
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
	}
}
