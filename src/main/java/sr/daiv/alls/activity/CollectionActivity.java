/*
 * Lists the collected sentences in a swipeable list, with an empty-state view. onCreate binds the
 * views and attaches the swipe listener and menu creator. onResume re-reads the collection from
 * DataHelper each time and installs a fresh adapter when it has items. removeItemAt updates the
 * store for one sentence and drops it from the in-memory list. The ListStateListener callbacks
 * toggle the empty view.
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
import sr.daiv.alls.adapter.CollectionListAdapter;
import sr.daiv.alls.data.DataHelper;
import sr.daiv.alls.model.Sentence;
import sr.daiv.alls.util.AudioPlayer;
import sr.daiv.alls.activity.listener.ListStateListener;
import sr.daiv.alls.fr.BaseFragmentActivity;
import sr.daiv.view.swipemenulistview.SwipeListener;
import sr.daiv.view.swipemenulistview.SwipeMenuListView;

public class CollectionActivity extends BaseFragmentActivity implements ListStateListener {

	private SwipeMenuListView listView;
	private TextView emptyView;

	ArrayList collectionList;
	CollectionListAdapter collectionAdapter;

	public CollectionActivity() {
		super(R.string.app_collection);
	}

	/**
	 * Converts dp to pixels using the display density; the cast truncates, so 10 dp at density 1.5
	 * gives 15 px.
	 */
	final int dpToPx(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
	}

	/**
	 * Edits the list in place rather than re-reading it. The store is updated through
	 * updateFavorite with true, the item is removed by position, and the existing adapter is
	 * notified. Position must be a valid index into collectionList, and onResume must have set
	 * collectionAdapter first.
	 */
	void removeItemAt(int position) {
		Sentence sentence = (Sentence) collectionList.get(position);
		dataHelper.updateFavorite(sentence.getId(), true);

		collectionList.remove(position);

		collectionAdapter.notifyDataSetChanged();
	}

	/**
	 * Built during field initialization with this activity, then attached to the list in onCreate.
	 */
	SwipeListener swipeListener = new CollectionSwipeListener(this);

	/**
	 * Shows the empty view; emptyView is bound in onCreate, so this must not be called before
	 * that.
	 */
	@Override
	public void onListEmpty() {

		emptyView.setVisibility(View.VISIBLE);
	}

	/**
	 * Only hides the empty view, with the same ordering requirement as onListEmpty.
	 */
	@Override
	public void onListNotEmpty() {

		emptyView.setVisibility(View.GONE);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_collection);

		dataHelper = new DataHelper(this);
		listView = (SwipeMenuListView) findViewById(R.id.list);
		emptyView = (TextView) findViewById(R.id.empty_view);

		// The sliding menu does not react to touch, so list swipes reach the items
		getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);

		listView.setSwipeListener(swipeListener);
		listView.setMenuCreator(new CollectionMenuCreator(this));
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
		// Back finishes the activity, and returning false lets the system handle every key as
		// well.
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

		// Re-read on every resume so the list reflects changes made elsewhere; the adapter and
		// click listener are attached only when items exist.
		collectionList = dataHelper.getCollectionList();
		if (collectionList.isEmpty()) {
			emptyView.setVisibility(View.VISIBLE);
		} else {
			emptyView.setVisibility(View.GONE);
			collectionAdapter = new CollectionListAdapter(this, collectionList);
			listView.setAdapter(collectionAdapter);
			listView.setOnItemClickListener(new CollectionItemClickListener(this));
		}
	}
}
