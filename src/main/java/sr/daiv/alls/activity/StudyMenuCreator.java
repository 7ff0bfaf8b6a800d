/*
 * Gives each swipe menu of the learned list a single 移除 item, taking activity.dpToPx(90) as its
 * last argument.
 */
package sr.daiv.alls.activity;

import sr.daiv.view.swipemenulistview.SwipeMenu;
import sr.daiv.view.swipemenulistview.SwipeMenuCreator;

public class StudyMenuCreator implements SwipeMenuCreator {

	private AllStudyActivity activity;

	public StudyMenuCreator(AllStudyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void create(SwipeMenu menu) {
		menu.addItem("移除", 0xFFE53935, activity.dpToPx(90));
	}
}
