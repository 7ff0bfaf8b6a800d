/*
 * Adapter for a grid of cells built from two parallel arrays: each cell is a TextView with the
 * name and its icon drawn above it.
 */
package sr.daiv.alls.fr.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import sr.daiv.alls.R;

/** The left menu's grid: each icon over its name. */
public class GridMenuAdapter extends BaseAdapter {

	private FragmentLeftMenu fragment;
	private String[] names;
	private int[] icons;

	public GridMenuAdapter(FragmentLeftMenu fragment, String[] names, int[] icons) {
		this.fragment = fragment;
		this.names = names;
		this.icons = icons;
	}

	@Override
	public int getCount() {
		// The count comes from names, so icons must be at least as long.
		return names.length;
	}

	@Override
	public Object getItem(int position) {
		return names[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Needs the fragment attached, since the inflater comes from its activity.
		TextView cell = (TextView) LayoutInflater.from(fragment.getActivity()).inflate(R.layout.grid_item, parent, false);
		cell.setText(names[position]);
		cell.setCompoundDrawablesWithIntrinsicBounds(0, icons[position], 0, 0);
		return cell;
	}
}
