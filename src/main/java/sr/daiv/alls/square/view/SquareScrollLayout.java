/*
 * Horizontal pager that lays its child GridViews side by side, each as wide as the layout, and
 * moves between them with a Scroller. Pages are built by setPages followed by loadPages, which
 * groups the map entries in iteration order into grids of up to four items. Touches are
 * intercepted once a horizontal move passes the touch slop, dragged with scrollBy, and on release
 * settled by fling velocity or to the nearest page. Each settle that actually moves reports the
 * new page to the PageListener, so the listener must be set before any scroll happens.
 */
package sr.daiv.alls.square.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.Scroller;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import sr.daiv.alls.R;

public class SquareScrollLayout extends ViewGroup {

	private Scroller scroller;
	private int currentPage;
	private int touchSlop;
	/**
	 * Starting page; the constructor copies it into currentPage, so the pager opens on page 0.
	 */
	private int pendingPage = 0;
	/**
	 * Drag state as an int: 0 while idle, 1 once a drag has started.
	 */
	private int isDragging = 0;
	private PageListener pageListener = null;
	private Map pages;
	private VelocityTracker velocityTracker; 
	private float lastTouchX;
	private float lastTouchY;
	
	public SquareScrollLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SquareScrollLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.scroller = new Scroller(context);
		this.currentPage = this.pendingPage;
		this.touchSlop = ViewConfiguration.get(this.getContext()).getScaledTouchSlop();
	}
	
	public GridView getPageView(int i){
		return (GridView)this.getChildAt(i);
	}

	/**
	 * Adding half a width before the integer division picks the page that is more than half
	 * visible: with width 480 and scrollX 250, (250 + 240) / 480 = 1.
	 */
	public void snapToNearestPage(){
		int width = this.getWidth();
		int i = (this.getScrollX()+(width/2))/width;
		this.scrollToPage(i);
	}
	
	// Splits the entries into grid pages of four items each
	public void loadPages(Activity activity){
		LayoutInflater inflater = LayoutInflater.from(activity);
		if (this.pages != null) {
			Set entries = this.pages.entrySet();
			int fullPages = this.pages.size() / 4;
			Iterator iterator = entries.iterator();
			int startedPages = 0;
			int index = 0;
			Map page = null;
			while (iterator.hasNext()) {
				// Each time index reaches a multiple of four, the page built so far becomes a grid
				// and a new page starts; the final page is added at the last entry instead. With
				// six entries, entries 0-3 become a grid when index reaches 4 and entries 4-5 when
				// index is 5, giving two pages. An empty map adds nothing, and each call appends
				// grids after any children already present.
				if (index % 4 == 0) {
					startedPages += 1;
					if (page != null) {
						GridView pageGrid = (GridView) inflater.inflate(R.layout.page_grid, null);
						pageGrid.setAdapter(new PageAdapter(activity, page));
						this.addView(pageGrid);
					}
					page = new LinkedHashMap();
				}

				if (startedPages > fullPages + 1) {
					page = new LinkedHashMap();
				}
				Map.Entry entry = (Map.Entry) iterator.next();
				page.put((String) entry.getKey(),(Integer) entry.getValue());
				if (index == this.pages.size() - 1) {
					GridView pageGrid = (GridView) inflater.inflate(R.layout.page_grid, null);
					pageGrid.setAdapter(new PageAdapter(activity, page));
					this.addView(pageGrid);
				}
					index += 1;
			}
		}
	}

	public void setPages(Map pages) {
		this.pages = pages;
	}

	public void setPageListener(PageListener pageListener) {
		this.pageListener = pageListener;
	}
	
	public int getCurrentPage() {
		return this.currentPage;
	}

	public void scrollToPage(int page) {
		// Clamps to the child range, so -1 becomes 0 and anything past the end becomes the last
		// page; with no children the result is 0.
		page = Math.max(0, Math.min(page, this.getChildCount() - 1));
		if (this.getScrollX() != page * this.getWidth()) {
			int distance = this.getWidth() * page - this.getScrollX();
			// The animation lasts twice the distance in milliseconds, so moving 480 px takes 960
			// ms; when the offset already matches, nothing runs and the listener is not called.
			this.scroller.startScroll(this.getScrollX(), 0, distance, 0, Math.abs(distance) * 2);
			this.currentPage = page;
			this.invalidate();
			this.pageListener.onPageSelected(this.currentPage);
		}
	}

	public int getPageCount() {
		return this.getChildCount();
	}

	@Override
	public void computeScroll() {
		// Called while drawing; as long as the scroller is still running, the view jumps to its
		// current position and another invalidate is posted so the next frame continues the
		// animation.
		if (this.scroller.computeScrollOffset()) {
			this.scrollTo(this.scroller.getCurrX(),
					this.scroller.getCurrY());
			this.postInvalidate();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		// Moves after a drag has started are intercepted without further checks.
		if (action != MotionEvent.ACTION_MOVE || this.isDragging == 0) {
			float x = ev.getX();
			float y = ev.getY();
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				this.lastTouchX = x;
				this.lastTouchY = y;
				// A down that arrives during an unfinished scroll animation counts as a drag
				// immediately, so the moving page can be caught.
				this.isDragging = this.scroller.isFinished() ? 0 : 1;
				break;
			case MotionEvent.ACTION_MOVE:
				// lastTouchX is not updated on moves here, so the check is the total horizontal
				// distance from the down point against the system touch slop.
				int distanceX = (int) Math.abs(this.lastTouchX - x);
				if (distanceX > touchSlop){
					this.isDragging = 1;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				this.isDragging = 0;
				break;
			default:
				break;
			}
			return this.isDragging != 0;
		} else {
			return true;
		}
	}

	@Override
	protected void onLayout(boolean isChanged, int l, int t, int r, int b) {
		// Skips placement when neither size nor position changed; otherwise visible children are
		// placed left to right at their measured widths, so page i starts at i times the width,
		// and GONE children take no space.
		if (!isChanged) return;
		int left = 0;
		int count = this.getChildCount();
		for (int i = 0; i < count; ++i) {
			View child = this.getChildAt(i);
			if (child.getVisibility() != GONE) {
				int childWidth = child.getMeasuredWidth();
				child.layout(left, 0, left + childWidth, child.getMeasuredHeight());
				left += childWidth;
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// Both dimensions must be EXACTLY, such as match_parent or a fixed size, or an
		// IllegalStateException is thrown; every child then gets the same specs, so each page is
		// as large as this view.
		if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
			throw new IllegalStateException(
					"ScrollLayout only can run at EXACTLY mode!");
		}
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
			throw new IllegalStateException(
					"ScrollLayout only can run at EXACTLY mode!");
		}
		int count = this.getChildCount();
		for (int i = 0; i < count; ++i) {
			this.getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
		}
		// Reapplies the offset of currentPage after a size change so the same page stays in view:
		// page 2 at width 480 scrolls to 960.
		this.scrollTo(this.currentPage * width, 0);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The tracker is obtained lazily on the first event of a gesture and recycled on
		// ACTION_UP.
		if (this.velocityTracker == null) {
			this.velocityTracker = VelocityTracker.obtain();
		}
		this.velocityTracker.addMovement(event);
		int action = event.getAction();
		float x = event.getX();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			if (!this.scroller.isFinished()) {
				this.scroller.abortAnimation();
			}
			this.lastTouchX = x;
			break;
		case MotionEvent.ACTION_MOVE:
			// Moving the finger left lowers x and gives a positive delta, which scrolls the
			// content toward the page on the right.
			int deltaX = (int) (this.lastTouchX - x);
			this.lastTouchX = x;
			scrollBy(deltaX, 0);
			break;
		case MotionEvent.ACTION_UP:
			VelocityTracker velocityTracker = this.velocityTracker;
			velocityTracker.computeCurrentVelocity(1000);
			int initialVelocity = (int) velocityTracker.getXVelocity();

			// Velocity is in pixels per second after computeCurrentVelocity(1000); a rightward
			// fling above 600 goes back a page and a leftward one below -600 goes forward, each
			// only if that page exists, otherwise the nearest page is chosen.
			if ((initialVelocity > 600) && (this.currentPage > 0)) {
				scrollToPage(this.currentPage - 1);
			} else if ((initialVelocity < -600) && (this.currentPage < getChildCount() - 1)) {
				scrollToPage(this.currentPage + 1);
			} else {
				snapToNearestPage();
			}
			if (this.velocityTracker != null) {
				this.velocityTracker.recycle();
				this.velocityTracker = null;
			}
		// ACTION_UP falls through to here, so both release and cancel clear the drag state.
		case MotionEvent.ACTION_CANCEL:
			this.isDragging = 0;
			break;
		}

		return true;
	}
}
