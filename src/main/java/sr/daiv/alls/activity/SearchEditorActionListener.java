/*
 * Runs SearchActivity.search when the soft keyboard's search action fires.
 */
package sr.daiv.alls.activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

/** The keyboard's search key searches. */
public class SearchEditorActionListener implements OnEditorActionListener {

	private SearchActivity activity;

	public SearchEditorActionListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			activity.search();
			// Returning true consumes the action; any other action returns false so the text view
			// handles it as usual.
			return true;
		}
		return false;
	}
}
