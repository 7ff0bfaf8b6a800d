/*
 * On a long press, opens the swipe menu of the pressed row in the activity's listView.
 */
package sr.daiv.alls.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;

/** A long press opens the row's swipe menu. */
public class StudyLongClickListener implements OnItemLongClickListener {

	private AllStudyActivity activity;

	public StudyLongClickListener(AllStudyActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		activity.listView.openMenu(position);
		// Returning true consumes the long press, so no ordinary item click follows it.
		return true;
	}
}
