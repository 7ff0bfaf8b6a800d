/*
 * Shows the sentences marked for study in a swipeable list, with an empty-state view when there
 * are none. onCreate binds the views, swipe listener and menu creator. onResume reloads the list
 * from DataHelper each time the screen returns, then shows either a swipe tip dialog or a short
 * inline hint that appears a limited number of times. removeItemAt clears one sentence's study
 * state and rebuilds the list from the store. Audio playback stops whenever the screen pauses.
 */
package sr.daiv.alls.activity;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.slidingmenu.lib.SlidingMenu;

import java.util.ArrayList;

import sr.daiv.alls.R;
import sr.daiv.alls.adapter.StudyListAdapter;
import sr.daiv.alls.data.DataHelper;
import sr.daiv.alls.fr.BaseFragmentActivity;
import sr.daiv.alls.model.Sentence;
import sr.daiv.alls.util.AudioPlayer;
import sr.daiv.alls.util.DialogHelper;
import sr.daiv.view.swipemenulistview.SwipeListener;
import sr.daiv.view.swipemenulistview.SwipeMenuListView;

public class AllStudyActivity extends BaseFragmentActivity {

	SwipeMenuListView listView;
	private TextView emptyView;
	ArrayList studyList;
	StudyListAdapter studyAdapter;
	TextView hintView;

	public AllStudyActivity() {
		super(R.string.app_study);
	}

	/**
	 * Converts density-independent pixels to pixels for the current screen; for example, 10 dp at
	 * a density of 2.0 gives 20 px, and the cast truncates any fraction.
	 */
	final int dpToPx(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
	}

	/**
	 * return true, if at least one item exist
	 */
	boolean removeItemAt(int position) {
		// Writes study state 0 for this sentence's id, then re-reads the whole list so the view
		// matches the store instead of a local edit.
		dataHelper.setStudyState(0, ((Sentence) studyList.get(position)).getId());
		studyList = dataHelper.getStudyList();

		listView.setAdapter(new StudyListAdapter(this, studyList, false));

		studyAdapter.notifyDataSetChanged();

		boolean exist = true;

		// Emptiness is checked on the adapter just installed, which wraps the freshly re-read
		// list.
		if (listView.getAdapter().isEmpty()) {
			emptyView.setVisibility(View.VISIBLE);
			exist = false;
		} else {
			emptyView.setVisibility(View.GONE);
		}
		return exist;
	}

	/**
	 * Created during field initialization, before onCreate, which attaches it to the list view.
	 */
	SwipeListener swipeListener = new StudySwipeListener(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common_list);

		dataHelper = new DataHelper(this);
		listView = (SwipeMenuListView) findViewById(R.id.list);
		emptyView = (TextView) findViewById(R.id.empty_view);
		hintView = (TextView) findViewById(R.id.hint);

		// The sliding menu does not react to touch, so list swipes reach the items
		getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);

		listView.setSwipeListener(swipeListener);
		listView.setMenuCreator(new StudyMenuCreator(this));

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.study, menu);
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
		// Back finishes the activity; false is returned for every key, so the system still gets to
		// handle it.
		return false;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		AudioPlayer.getInstance(this).stop();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloaded on every resume so changes made elsewhere show up; the adapter and click
		// listeners are installed only when there are items.
		studyList = dataHelper.getStudyList();
		if (studyList.isEmpty()) {
			emptyView.setVisibility(View.VISIBLE);
		} else {
			emptyView.setVisibility(View.GONE);
			studyAdapter = new StudyListAdapter(this, studyList, false);
			listView.setAdapter(studyAdapter);
			listView.setOnItemLongClickListener(new StudyLongClickListener(this));
			listView.setOnItemClickListener(new StudyItemClickListener(this));
		}

		// The tip dialog appears while the alertSlide preference is missing or true and the list
		// has items; otherwise the inline hint branch runs.
		if (prefs.getBoolean("alertSlide", true) && studyList.size() > 0) {
			DialogHelper.show(
					this, "试试向右滑动单个列表", "滑出列表操作按钮", "OK",
					"不再提示",
					new OkClickListener(this),
					 new NeverShowClickListener(this));
		} else {

			// countshow records how often the hint has appeared. At 0 the hint shows and 1 is
			// stored, at 1 it shows and 2 is stored, and at 2 it is skipped. The count is
			// committed before the 2000 ms timer starts.
			int hintShownCount = prefs.getInt("countshow", 0);

			if (!studyList.isEmpty() && hintShownCount < 2) {
				hintView.setVisibility(View.VISIBLE);
				hintShownCount++;
				editor.putInt("countshow", hintShownCount);
				editor.commit();
				new CountdownHintTimer(this, 2000, 1000).start();
			}
		}

	}

}
