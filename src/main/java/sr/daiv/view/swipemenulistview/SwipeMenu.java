package sr.daiv.view.swipemenulistview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The menu that a row of a SwipeMenuListView shows on its left when swiped: a row of items.
 */
public class SwipeMenu extends LinearLayout {

	private View.OnClickListener itemClickListener;

	SwipeMenu(Context context, View.OnClickListener itemClickListener) {
		super(context);
		this.itemClickListener = itemClickListener;
	}

	/** Adds an item with that title, colour and width in pixels; its index is its order. */
	public void addItem(String title, int color, int width) {
		TextView item = new TextView(getContext());
		item.setText(title);
		item.setTextColor(0xFFFFFFFF);
		item.setGravity(Gravity.CENTER);
		item.setBackgroundColor(color);
		item.setTag(getChildCount());
		item.setOnClickListener(itemClickListener);
		addView(item, new LayoutParams(width, LayoutParams.MATCH_PARENT));
	}
}
