/*
 * Adapter over the activity's wrongList, read live on every call, showing each lesson's title over
 * its text and telling the activity after each change whether the list is empty.
 */
package sr.daiv.alls.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import sr.daiv.alls.R;
import sr.daiv.alls.model.Lesson;

/** The wrong list's rows: the sentence over its translation. */
public class WrongListAdapter extends BaseAdapter {

	private PracticeWrongActivity activity;

	public WrongListAdapter(PracticeWrongActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.wrongList.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.wrongList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are lesson ids, which are the sentence ids.
		return ((Lesson) getItem(position)).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = activity.getLayoutInflater().inflate(R.layout.list_item, parent, false);
		Lesson lesson = (Lesson) getItem(position);
		((TextView) row.findViewById(R.id.item_sentence)).setText(lesson.getTitle());
		((TextView) row.findViewById(R.id.item_translation)).setText(lesson.getText());
		return row;
	}

	@Override
	public void notifyDataSetChanged() {
		// The base call refreshes the views first; then the activity gets onListEmpty or
		// onListNotEmpty, so an empty view can swap in.
		super.notifyDataSetChanged();
		if (activity.wrongList.isEmpty()) {
			activity.onListEmpty();
		} else {
			activity.onListNotEmpty();
		}
	}
}
