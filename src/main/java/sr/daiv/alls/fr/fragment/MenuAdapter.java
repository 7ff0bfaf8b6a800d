/*
 * Adapter for the left menu's list that starts empty and draws each MenuEntry as a TextView with
 * its icon on the left.
 */
package sr.daiv.alls.fr.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import sr.daiv.alls.R;

/** The left menu's list: each entry's icon before its text. */
public class MenuAdapter extends ArrayAdapter<MenuEntry> {

	public MenuAdapter(FragmentLeftMenu fragment, Context context) {
		// Resource 0 is passed because getView inflates menu_item itself and never uses the
		// default layout.
		super(context, 0);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView row = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.menu_item, parent, false);
		row.setText(getItem(position).text);
		row.setCompoundDrawablesWithIntrinsicBounds(getItem(position).icon, 0, 0, 0);
		return row;
	}
}
