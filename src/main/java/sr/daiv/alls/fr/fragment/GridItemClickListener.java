package sr.daiv.alls.fr.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

/** A grid item opens the promoted app at its place. */
public class GridItemClickListener implements OnItemClickListener {

	private FragmentLeftMenu fragment;

	public GridItemClickListener(FragmentLeftMenu fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		fragment.openMoreApp(position);
	}
}
