/*
 * Opens TestActivity to quiz the tapped entry of the wrong list.
 */
package sr.daiv.alls.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import sr.daiv.alls.model.Lesson;

/** A click quizzes that sentence. */
public class WrongItemClickListener implements OnItemClickListener {

	private PracticeWrongActivity activity;

	public WrongItemClickListener(PracticeWrongActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes activity.wrongList, so that list must stay in row order.
		Lesson lesson = (Lesson) activity.wrongList.get(position);
		// The sentence id goes in the "sid" extra; a lesson's id is the sentence id it was stored
		// under.
		activity.startActivity(new Intent(activity, TestActivity.class).putExtra("sid", lesson.getId()));
	}
}
