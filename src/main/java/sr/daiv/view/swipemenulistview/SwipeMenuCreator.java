package sr.daiv.view.swipemenulistview;

/**
 * Builds the menu of each row of a SwipeMenuListView.
 */
public interface SwipeMenuCreator {

	void create(SwipeMenu menu);
}
