package org.taptwo.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Stand-in for the ViewFlow library (not served): shows the title of the page that a ViewFlow
 * shows.
 */
public class TitleFlowIndicator extends TextView {

	private TitleProvider titleProvider;

	public TitleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTitleProvider(TitleProvider titleProvider) {
		this.titleProvider = titleProvider;
	}

	public void onSwitched(int position) {
		setText(titleProvider.getTitle(position));
	}
}
