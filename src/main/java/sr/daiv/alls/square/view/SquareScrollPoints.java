/*
 * Row of dot indicators that mirrors the pager: createDots builds one ImageView per page inside an
 * inner LinearLayout and highlights the selected index, and onPageSelected, called as a
 * PageListener, repaints every dot so only the one at the reported page shows the selected
 * drawable. A page number with no matching dot leaves all dots normal.
 */
package sr.daiv.alls.square.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import sr.daiv.alls.R;

public class SquareScrollPoints extends LinearLayout implements PageListener {

	private List dots;
	private LinearLayout container;

	public SquareScrollPoints(Context context, AttributeSet attrs) {
		super(context, attrs);
		dots = new ArrayList();
	}

	@Override
	public void onPageSelected(int pageNum) {
		for (int i = 0; i < dots.size(); ++i) {
			ImageView dot = (ImageView) dots.get(i);
			if (i == pageNum) {
				dot.setBackgroundResource(R.drawable.dot_selected);
			} else {
				dot.setBackgroundResource(R.drawable.dot_normal);
			}
		}
	}

	/**
	 * Each call adds a new container and appends its dots to the same list, so a second call
	 * doubles the row and the dot indices keep counting from the earlier ones.
	 */
	public void createDots(Context context, int dotsCount, int selected) {
		container = new LinearLayout(context);
		for (int i = 0; i < dotsCount; ++i) {
			ImageView dot = new ImageView(context);
			dot.setPadding(5, 5, 5, 5);
			if (i == selected){
				dot.setBackgroundResource(R.drawable.dot_selected);
			} else {
				dot.setBackgroundResource(R.drawable.dot_normal);
			}
			this.dots.add(dot);
			this.container.addView(dot);
		}
		this.addView(this.container);
	}
	
}
