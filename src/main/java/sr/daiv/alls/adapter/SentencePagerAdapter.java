package sr.daiv.alls.adapter;

import android.content.Context;

import org.taptwo.android.widget.TitleProvider;

import sr.daiv.alls.data.DataHelper;

/**
 * One page for each sentence of a group, titled by its place in the group.
 */
public class SentencePagerAdapter extends StudyListAdapter implements TitleProvider {

	private int groupId;

	public SentencePagerAdapter(Context context, int groupId) {
		super(context, new DataHelper(context).getGroup(groupId), false);
		this.groupId = groupId;
	}

	@Override
	public void notifyDataSetChanged() {
		list = new DataHelper(context).getGroup(groupId);
		super.notifyDataSetChanged();
	}

	@Override
	public String getTitle(int position) {
		return (position + 1) + "/" + getCount();
	}
}
