/*
 * Adapter that turns a list of Sentence objects into two-line rows and, when asked, marks every
 * case-insensitive match of a keyword with a colour span; subclasses read or replace the protected
 * list and context.
 */
package sr.daiv.alls.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import sr.daiv.alls.R;
import sr.daiv.alls.model.Sentence;

/**
 * Rows of sentences, each over its translation. With highlight on, the keyword is marked in red
 * wherever it occurs.
 */
public class StudyListAdapter extends BaseAdapter {

	protected Context context;
	/**
	 * Raw list of Sentence; getItem and getItemId cast its elements, and item ids are sentence
	 * ids.
	 */
	protected ArrayList list;
	private boolean highlight;
	private String keyword;

	public StudyListAdapter(Context context, ArrayList list, boolean highlight) {
		// No keyword is given, so mark returns the text unchanged even with highlight on.
		this(context, list, highlight, null);
	}

	public StudyListAdapter(Context context, ArrayList list, boolean highlight, String keyword) {
		this.context = context;
		this.list = list;
		this.highlight = highlight;
		this.keyword = keyword;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return ((Sentence) getItem(position)).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = LayoutInflater.from(context).inflate(R.layout.list_item, parent, false);
		Sentence sentence = (Sentence) getItem(position);
		((TextView) row.findViewById(R.id.item_sentence)).setText(mark(sentence.getSentence()));
		((TextView) row.findViewById(R.id.item_translation)).setText(mark(sentence.getTranslation()));
		return row;
	}

	private CharSequence mark(String text) {
		// The empty-keyword check also keeps the loop below from spinning: indexOf of an empty key
		// would return the same index forever.
		if (!highlight || keyword == null || keyword.length() == 0) {
			return text;
		}
		SpannableString marked = new SpannableString(text);
		String lower = text.toLowerCase();
		String key = keyword.toLowerCase();
		// Both sides are lowercased, and each search restarts after the previous match, so matches
		// never overlap: text "Bonjour bonjour" with keyword "BON" marks 0 to 3 and 8 to 11.
		for (int i = lower.indexOf(key); i >= 0; i = lower.indexOf(key, i + key.length())) {
			marked.setSpan(new ForegroundColorSpan(0xFFE53935), i, i + key.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return marked;
	}
}
