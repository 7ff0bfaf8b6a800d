package com.adsmogo.adview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.adsmogo.controller.listener.AdsMogoListener;

/**
 * Plain stand-in for the AdsMogo banner (an ad service is not rebuilt): a grey bar that says 广告.
 * A tap closes it: the listener's onCloseAd is asked, and false lets it go.
 */
public class AdsMogoLayout extends LinearLayout {

	private AdsMogoListener adsMogoListener;

	public AdsMogoLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		TextView banner = new TextView(context);
		banner.setText("广告");
		banner.setGravity(Gravity.CENTER);
		banner.setBackgroundColor(0xFFDDDDDD);
		banner.setTextColor(0xFF333333);
		addView(banner, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		banner.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (adsMogoListener != null && !adsMogoListener.onCloseAd()) {
					setVisibility(GONE);
				}
			}
		});
	}

	public void setAdsMogoListener(AdsMogoListener adsMogoListener) {
		this.adsMogoListener = adsMogoListener;
	}

	/** The stand-in runs no thread. */
	public void clearThread() {
	}
}
