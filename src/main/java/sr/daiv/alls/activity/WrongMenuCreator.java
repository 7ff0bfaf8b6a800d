/*
 * Gives each swipe menu of the wrong list a single 移除 item, taking activity.dpToPx(90) as its last
 * argument.
 */
package sr.daiv.alls.activity;

import sr.daiv.view.swipemenulistview.SwipeMenu;
import sr.daiv.view.swipemenulistview.SwipeMenuCreator;

public class WrongMenuCreator implements SwipeMenuCreator {

	private PracticeWrongActivity activity;

	public WrongMenuCreator(PracticeWrongActivity activity) {
		this.activity = activity;
	}

	@Override
	public void create(SwipeMenu menu) {
		menu.addItem("移除", 0xFFE53935, activity.dpToPx(90));
	}
}
