package sr.daiv.view.swipemenulistview;

/**
 * Hears a tap on an item of a row's swipe menu.
 */
public interface SwipeListener {

	/** position is the row's, index the menu item's. */
	void onMenuItemClick(int position, int index);
}
