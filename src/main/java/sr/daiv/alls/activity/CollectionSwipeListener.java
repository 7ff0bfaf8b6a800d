package sr.daiv.alls.activity;

import sr.daiv.view.swipemenulistview.SwipeListener;

/** The favourites' swipe menu: its one item takes the sentence off the favourites. */
public class CollectionSwipeListener implements SwipeListener {

	private CollectionActivity activity;

	public CollectionSwipeListener(CollectionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onMenuItemClick(int position, int index) {
		activity.removeItemAt(position);
	}
}
