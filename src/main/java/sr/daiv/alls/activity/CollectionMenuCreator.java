/*
 * Gives each swipe menu of the favourites list a single 取消收藏 item, taking the activity's
 * dpToPx(90) as its last argument.
 */
package sr.daiv.alls.activity;

import sr.daiv.view.swipemenulistview.SwipeMenu;
import sr.daiv.view.swipemenulistview.SwipeMenuCreator;

public class CollectionMenuCreator implements SwipeMenuCreator {

	private CollectionActivity activity;

	public CollectionMenuCreator(CollectionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void create(SwipeMenu menu) {
		menu.addItem("取消收藏", 0xFFE53935, activity.dpToPx(90));
	}
}
