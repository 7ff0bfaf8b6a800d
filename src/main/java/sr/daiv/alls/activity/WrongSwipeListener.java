package sr.daiv.alls.activity;

import sr.daiv.alls.model.Lesson;
import sr.daiv.view.swipemenulistview.SwipeListener;

/** The wrong list's swipe menu: its one item takes the sentence off the list. */
public class WrongSwipeListener implements SwipeListener {

	private PracticeWrongActivity activity;

	public WrongSwipeListener(PracticeWrongActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onMenuItemClick(int position, int index) {
		Lesson lesson = (Lesson) activity.wrongList.remove(position);
		activity.wrongManager.remove(lesson.getId());
		activity.wrongAdapter.notifyDataSetChanged();
		if (activity.wrongList.isEmpty()) {
			activity.showEmptyState();
		}
	}
}
