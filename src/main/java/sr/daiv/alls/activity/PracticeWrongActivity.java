/*
 * Shows lessons loaded by SentenceListLoader in a swipeable list, with lessons that carry a note
 * placed first. Each onResume reloads and reorders the list. It then either hides the list and
 * shows the empty view, or installs a new adapter, item click listener, swipe listener and menu
 * creator. The ListStateListener callbacks do nothing here.
 */
package sr.daiv.alls.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

import java.util.ArrayList;
import java.util.Collections;

import sr.daiv.alls.R;
import sr.daiv.alls.activity.listener.ListStateListener;
import sr.daiv.alls.model.Lesson;
import sr.daiv.alls.db.SentenceListLoader;
import sr.daiv.alls.fr.BaseFragmentActivity;
import sr.daiv.view.swipemenulistview.SwipeListener;
import sr.daiv.view.swipemenulistview.SwipeMenuListView;

public class PracticeWrongActivity extends BaseFragmentActivity implements ListStateListener {

	private SwipeMenuListView listView;
	private TextView emptyView;

	SentenceListLoader wrongManager;
	ArrayList wrongList;
	WrongListAdapter wrongAdapter;

	public PracticeWrongActivity() {
		super(R.string.app_wrong_exercise);
	}

	final int dpToPx(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
	}

	/**
	 * Splits the loaded lessons by whether the trimmed note is empty and sorts only the noted
	 * group with WrongComparator. It then refills the same list with the noted lessons first, in
	 * sorted order, followed by the rest in load order. For example, [A without note, B with note,
	 * C with note] becomes sorted B and C, then A.
	 */
	final void loadWrongList() {

		wrongList = wrongManager.loadAll();

		ArrayList listWithNote = new ArrayList();
		ArrayList listWithoutNote = new ArrayList();

		for (Lesson lesson : (ArrayList<Lesson>) wrongList) {
			if (TextUtils.isEmpty(lesson.getNote().trim())) {
				listWithoutNote.add(lesson);
			} else {
				listWithNote.add(lesson);
			}
		}

		Collections.sort(listWithNote, new WrongComparator(this));

		// The list returned by loadAll is reused, so it is cleared before the two groups are added
		// back, keeping each lesson exactly once.
		wrongList.clear();
		wrongList.addAll(listWithNote);
		wrongList.addAll(listWithoutNote);

	}

	/**
	 * Hides the list itself as well as showing the empty view, so onResume must make the list
	 * visible again once items return.
	 */
	final void showEmptyState() {
		listView.setVisibility(View.GONE);
		emptyView.setVisibility(View.VISIBLE);
	}

	SwipeListener swipeListener = new WrongSwipeListener(this);

	@Override
	public void onListNotEmpty() {

	}

	@Override
	public void onListEmpty() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wrong_exercise);
		emptyView = (TextView) findViewById(R.id.wrong_empty_view);

		listView = (SwipeMenuListView) findViewById(R.id.wrong_list);
		wrongManager = new SentenceListLoader(this);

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
	protected void onResume() {
		super.onResume();

		loadWrongList();

		// loadWrongList must run first, because it is what fills wrongList on each
		// resume.
		if (wrongList.size() == 0) {

			showEmptyState();

		} else {

			listView.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
			wrongAdapter = new WrongListAdapter(this);

			listView.setAdapter(wrongAdapter);
			listView.setOnItemClickListener(new WrongItemClickListener(this));

			// The swipe listener and menu creator are attached on each non-empty resume rather
			// than once in onCreate.
			listView.setSwipeListener(swipeListener);

			listView.setMenuCreator(new WrongMenuCreator(this));
		}

	}
}
