package sr.daiv.alls.square.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Map;

import sr.daiv.alls.R;

/** One page of shortcuts: each icon over its title, in the map's order. */
public class PageAdapter extends BaseAdapter {

	private Activity activity;
	private ArrayList<Map.Entry<String, Integer>> items;

	public PageAdapter(Activity activity, Map<String, Integer> items) {
		this.activity = activity;
		this.items = new ArrayList<Map.Entry<String, Integer>>(items.entrySet());
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView cell = (TextView) activity.getLayoutInflater().inflate(R.layout.grid_item, parent, false);
		cell.setText(items.get(position).getKey());
		cell.setCompoundDrawablesWithIntrinsicBounds(0, items.get(position).getValue(), 0, 0);
		return cell;
	}
}
