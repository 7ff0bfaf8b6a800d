package sr.daiv.alls.adapter;

import android.content.Context;

import java.util.ArrayList;

import sr.daiv.alls.activity.listener.ListStateListener;

/**
 * The favourites' rows; it tells its screen when the list turns empty or holds rows.
 */
public class CollectionListAdapter extends StudyListAdapter {

	public CollectionListAdapter(Context context, ArrayList list) {
		super(context, list, false);
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		ListStateListener listener = (ListStateListener) context;
		if (list.isEmpty()) {
			listener.onListEmpty();
		} else {
			listener.onListNotEmpty();
		}
	}
}
