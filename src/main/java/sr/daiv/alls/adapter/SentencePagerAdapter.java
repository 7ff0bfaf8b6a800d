package sr.daiv.alls.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import org.taptwo.android.widget.TitleProvider;

import java.util.ArrayList;

import sr.daiv.alls.R;
import sr.daiv.alls.data.DataHelper;
import sr.daiv.alls.model.Sentence;

/**
 * One page for each sentence of a group, titled by its place in the group.
 */
public class SentencePagerAdapter extends BaseAdapter implements TitleProvider {

	private Context context;
	private DataHelper dataHelper;
	private int groupId;
	private ArrayList<Sentence> sentences;

	public SentencePagerAdapter(Context context, int groupId) {
		this.context = context;
		this.groupId = groupId;
		dataHelper = new DataHelper(context);
		sentences = dataHelper.getGroup(groupId);
	}

	@Override
	public void notifyDataSetChanged() {
		sentences = dataHelper.getGroup(groupId);
		super.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return sentences.size();
	}

	@Override
	public Object getItem(int position) {
		return sentences.get(position);
	}

	@Override
	public long getItemId(int position) {
		return sentences.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View page = LayoutInflater.from(context).inflate(R.layout.list_item, parent, false);
		((TextView) page.findViewById(R.id.item_sentence)).setText(sentences.get(position).getSentence());
		((TextView) page.findViewById(R.id.item_translation)).setText(sentences.get(position).getTranslation());
		return page;
	}

	@Override
	public String getTitle(int position) {
		return (position + 1) + "/" + getCount();
	}
}
