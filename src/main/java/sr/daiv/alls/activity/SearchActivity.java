/*
 * Searches stored phrases and sentences by a typed keyword and shows the matches in a list. The
 * editor action listener and the search menu item both call search. search runs runQuery and hides
 * the soft keyboard only when something was found. onCreate also schedules a one-shot timer task
 * 500 ms after start, and audio playback stops on pause.
 */
package sr.daiv.alls.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.slidingmenu.lib.SlidingMenu;

import java.util.ArrayList;
import java.util.Timer;

import sr.daiv.alls.R;
import sr.daiv.alls.adapter.StudyListAdapter;
import sr.daiv.alls.data.DataHelper;
import sr.daiv.alls.util.AudioPlayer;
import sr.daiv.alls.fr.BaseFragmentActivity;

public class SearchActivity extends BaseFragmentActivity {

	private EditText searchInput;
	private ListView resultList;

	ArrayList results;

	public SearchActivity() {
		super(R.string.app_quick_search);
	}

	/**
	 * return true, if nothing was found
	 */
	private boolean runQuery() {

		// Starts as true and becomes false only when a non-empty query returns results, so empty
		// input also counts as not found.
		boolean notFound = true;

		String searchQuery = searchInput.getText().toString().trim();
		if (TextUtils.isEmpty(searchQuery)) {
			showToast("请输入查询关键词(中文)");
			resultList.setVisibility(View.GONE);
		} else {
			// If the query throws, the helper is re-initialised with this context and the query is
			// retried once; a second failure is not caught here.
			try {
				results = dataHelper.query(searchQuery);
			} catch (Exception ex) {

				dataHelper.init(this);

				results = dataHelper.query(searchQuery);
			}
			// When nothing matches, the list is hidden and a toast is shown; otherwise the query
			// text is passed to the new adapter along with the results.
			if (results.size() == 0 || results.isEmpty()) {
				showToast("未查询到相关短语或句子");
				resultList.setVisibility(View.GONE);
			} else {
				resultList.setVisibility(View.VISIBLE);
				resultList.setAdapter(new StudyListAdapter(this, results, true, searchQuery));
				resultList.setOnItemClickListener(new SearchItemClickListener(this));
				notFound = false;
			}
		}

		return notFound;
	}

	public void search() {

		boolean notFound = runQuery();

		if (!notFound) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// Hiding the keyboard uses the focused view's window token, so some view must hold
			// focus at this point.
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_discover_search);

		dataHelper = new DataHelper(this);
		searchInput = (EditText) findViewById(R.id.search_input);
		resultList = (ListView) findViewById(R.id.list);
		searchInput.requestFocus();
		searchInput.setOnEditorActionListener(new SearchEditorActionListener(this));
		// The task runs once, 500 ms later, on the Timer's own background thread.
		new Timer().schedule(new SearchTimerTask(this), 500);
		// The sliding menu does not react to touch
		getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.search, menu);
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			break;
		default:
			break;
		}
		return false;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		case R.id.search:
			search();
			break;
		default:
			return super.onOptionsItemSelected(item);
		}
		// Both handled items return true here; only ids that are not handled go to the superclass.
		return true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		AudioPlayer.getInstance(this).stop();
	}

}
