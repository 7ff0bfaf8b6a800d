/*
 * Plays a tapped learned sentence aloud through the shared AudioPlayer, by its sentence id.
 */
package sr.daiv.alls.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import sr.daiv.alls.model.Sentence;
import sr.daiv.alls.util.AudioPlayer;

/** A click plays the sentence. */
public class StudyItemClickListener implements OnItemClickListener {

	private AllStudyActivity activity;

	public StudyItemClickListener(AllStudyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes activity.studyList, which must stay in the same order as the list's
		// rows.
		AudioPlayer.getInstance(activity).play(((Sentence) activity.studyList.get(position)).getId());
	}
}
