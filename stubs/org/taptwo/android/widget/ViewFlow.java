package org.taptwo.android.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.database.DataSetObserver;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;

/**
 * Stand-in for the ViewFlow library (not served): pages through an Adapter's views, one a page,
 * with support-v4's ViewPager, and tells its TitleFlowIndicator which page shows.
 */
public class ViewFlow extends ViewPager {

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdapter(final Adapter adapter, int position) {
		final PagerAdapter pages = new PagerAdapter() {
			@Override
			public int getCount() {
				return adapter.getCount();
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// This stub passes no recycled view to getView, so each page is built anew, unlike
				// the library's ViewFlow, an AdapterView that reuses page views.
				View page = adapter.getView(position, null, container);
				container.addView(page);
				return page;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object page) {
				container.removeView((View) page);
			}

			@Override
			public boolean isViewFromObject(View view, Object page) {
				return view == page;
			}

			@Override
			public int getItemPosition(Object page) {
				return POSITION_NONE;
			}
		};
		adapter.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				pages.notifyDataSetChanged();
			}
		});
		setAdapter(pages);
		setCurrentItem(position);
	}

	public void setFlowIndicator(final TitleFlowIndicator indicator) {
		indicator.onSwitched(getCurrentItem());
		setOnPageChangeListener(new SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				indicator.onSwitched(position);
			}
		});
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
}
