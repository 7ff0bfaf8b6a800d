package sr.daiv.alls.activity;

import sr.daiv.view.swipemenulistview.SwipeListener;

/** The learned list's swipe menu: its one item takes the sentence off the list. */
public class StudySwipeListener implements SwipeListener {

	private AllStudyActivity activity;

	public StudySwipeListener(AllStudyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onMenuItemClick(int position, int index) {
		activity.removeItemAt(position);
	}
}
