package com.slidingmenu.lib;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * Stand-in for the SlidingMenu library, which no registry serves: a frame that holds the screen's
 * content and, over its left part, the menu (the behind view). toggle, showMenu and showContent
 * open and close it; so does a horizontal swipe, from the left edge (TOUCHMODE_MARGIN) or from
 * anywhere (TOUCHMODE_FULLSCREEN), while sliding is enabled.
 */
public class SlidingMenu extends FrameLayout {

	public static final int TOUCHMODE_MARGIN = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;
	public static final int TOUCHMODE_NONE = 2;

	private FrameLayout content;
	private LinearLayout behind;
	private FrameLayout menu;
	private View shadow;
	private int touchModeAbove = TOUCHMODE_MARGIN;
	private boolean slidingEnabled = true;
	private float fadeDegree;
	private float downX;
	private int touchSlop;

	public SlidingMenu(Context context) {
		super(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		content = new FrameLayout(context);
		addView(content);
		behind = new LinearLayout(context);
		menu = new FrameLayout(context);
		menu.setBackgroundColor(0xFFFFFFFF);
		behind.addView(menu, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		shadow = new View(context);
		behind.addView(shadow, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT));
		behind.setVisibility(GONE);
		addView(behind);
	}

	public void setContent(View view) {
		content.removeAllViews();
		content.addView(view);
	}

	public void setMenu(View view) {
		menu.removeAllViews();
		menu.addView(view);
	}

	/** The width of the content left uncovered by the open menu. */
	public void setBehindOffsetRes(int resId) {
		((LayoutParams) behind.getLayoutParams()).rightMargin = getResources().getDimensionPixelSize(resId);
	}

	public void setShadowWidthRes(int resId) {
		shadow.getLayoutParams().width = getResources().getDimensionPixelSize(resId);
	}

	public void setShadowDrawable(int resId) {
		shadow.setBackgroundResource(resId);
	}

	/** How far the content dims while the menu is open, 0 to 1. */
	public void setFadeDegree(float fadeDegree) {
		this.fadeDegree = fadeDegree;
	}

	public void setTouchModeAbove(int touchMode) {
		touchModeAbove = touchMode;
	}

	public void setSlidingEnabled(boolean enabled) {
		slidingEnabled = enabled;
	}

	public boolean isMenuShowing() {
		return behind.getVisibility() == VISIBLE;
	}

	public void showMenu() {
		behind.setVisibility(VISIBLE);
		content.setAlpha(1 - fadeDegree);
	}

	public void showContent(boolean animate) {
		behind.setVisibility(GONE);
		content.setAlpha(1);
	}

	public void toggle() {
		if (isMenuShowing()) {
			showContent(true);
		} else {
			showMenu();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!slidingEnabled) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			// a touch on the uncovered content closes the open menu
			if (isMenuShowing() && downX > behind.getRight()) {
				showContent(true);
				return true;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - downX;
			if (isMenuShowing() && dx < -touchSlop) {
				showContent(true);
				return true;
			}
			boolean fromHere = touchModeAbove == TOUCHMODE_FULLSCREEN
					|| (touchModeAbove == TOUCHMODE_MARGIN && downX < 48 * getResources().getDisplayMetrics().density);
			if (!isMenuShowing() && fromHere && dx > touchSlop) {
				showMenu();
				return true;
			}
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return true;
	}
}
