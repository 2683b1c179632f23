/*
 * Draws a vertical picker whose items come from a WheelViewAdapter as views in an off-screen
 * vertical LinearLayout. onDraw builds, lays out and paints that layout, shifted so the current
 * item sits in a tinted centre band. Touches go to the ScrollController made in init with a
 * WheelScrollListener for this view. doScroll moves scrollingOffset and turns whole items passed
 * into a change of currentItem. A ViewRecycler keeps item views between passes, and a
 * WheelDataObserver for this view is registered with the adapter.
 */
package com.lorsaren.market;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.util.LinkedList;
import java.util.List;

/**
 * 竖直滚动的选择轮盘：当前项居中显示，拖动或甩动后停在最近的一项上
 */
public class WheelView extends View {
	/** 可见的项目数 */
	private static final int VISIBLE_ITEMS = 5;
	/** 选中框的颜色（半透明蓝） */
	private static final int CENTER_COLOR = 0x403D7BD9;

	private int currentItem = 0;
	/**
	 * Cached measured height of the first item view; 0 means it is not known yet, and
	 * getItemHeight then measures again or falls back.
	 */
	private int itemHeight = 0;
	/** itemsLayout第一个子视图对应的项目序号 */
	private int firstItem = 0;
	private LinearLayout itemsLayout;
	private WheelViewAdapter viewAdapter;
	private final ViewRecycler recycler = new ViewRecycler(this);
	private final DataSetObserver dataObserver = new WheelDataObserver(this);
	private final List<PickerCallback> changingListeners = new LinkedList<PickerCallback>();
	private final List<SearchCallback> scrollingListeners = new LinkedList<SearchCallback>();
	private final Paint centerPaint = new Paint();

	ScrollController scroller;
	boolean isScrolling;
	/** 当前项相对居中位置的偏移（像素），正值表示内容向下移动 */
	int scrollingOffset;

	public WheelView(Context context) {
		super(context);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		scroller = new ScrollController(context, new WheelScrollListener(this));
		centerPaint.setColor(CENTER_COLOR);
	}

	public final WheelViewAdapter getViewAdapter() {
		return viewAdapter;
	}

	public final void setViewAdapter(WheelViewAdapter adapter) {
		if (viewAdapter != null) {
			// The observer is moved off the old adapter, so only the current adapter's data
			// changes reach this wheel.
			viewAdapter.unregisterObserver(dataObserver);
		}
		viewAdapter = adapter;
		if (viewAdapter != null) {
			viewAdapter.registerObserver(dataObserver);
		}
		// Clears the views built by the old adapter and resets the offset and the cached height.
		invalidateWheel(true);
		requestLayout();
	}

	public final void addChangingListener(PickerCallback listener) {
		changingListeners.add(listener);
	}

	public final void addScrollingListener(SearchCallback listener) {
		scrollingListeners.add(listener);
	}

	/**
	 * SearchCallback declares no methods, so there is nothing to report to scrollingListeners.
	 */
	final void notifyScrollStart() {
	}

	final void notifyScrollEnd() {
	}

	public final boolean isCyclic() {
		// Always false, and doScroll clamps currentItem to the first and last item to match.
		return false;
	}

	public final int getCurrentItem() {
		return currentItem;
	}

	public final void setCurrentItem(int index) {
		setCurrentItem(index, false);
	}

	/**
	 * Out-of-range indexes are ignored. With animated set the wheel scrolls to the item; the
	 * scroll ends on it through doScroll.
	 */
	public final void setCurrentItem(int index, boolean animated) {
		if (viewAdapter == null || index < 0 || index >= viewAdapter.getItemCount()
				|| index == currentItem) {
			return;
		}
		if (animated) {
			// The distance is the item difference times the item height plus any offset not yet
			// settled. Example: from item 2 to item 5 with 40 px items and offset 0, it is 120.
			scroller.startScroll((index - currentItem) * getItemHeight() + scrollingOffset);
		} else {
			// Jumps without animation and drops any pending offset, so the new item is exactly
			// centred.
			scrollingOffset = 0;
			currentItem = index;
			invalidate();
		}
	}

	/**
	 * clearCaches drops every item view (new adapter or invalidated data); otherwise the views are
	 * handed to the recycler and rebound on the next draw.
	 */
	final void invalidateWheel(boolean clearCaches) {
		if (clearCaches) {
			recycler.clearViews();
			if (itemsLayout != null) {
				itemsLayout.removeAllViews();
			}
			scrollingOffset = 0;
			// Reset so that the next getItemHeight measures the new views.
			itemHeight = 0;
		} else if (itemsLayout != null) {
			firstItem = recycler.recycleViews(itemsLayout, firstItem, new IntRange());
		}
		invalidate();
	}

	/**
	 * Moves the wheel by delta pixels; each half item passed makes the next item current.
	 */
	final void doScroll(int delta) {
		scrollingOffset += delta;
		int count = viewAdapter == null ? 0 : viewAdapter.getItemCount();
		// With no items the offset is kept and redrawn, but currentItem is left as it was.
		if (count == 0) {
			invalidate();
			return;
		}
		int height = getItemHeight();
		// Example: 40 px items, offset 0, delta 65: the offset becomes 65 and round(1.625) is 2,
		// so currentItem 5 becomes 3 and the offset becomes 65 - 80 = -15.
		int steps = Math.round((float) scrollingOffset / height);
		int target = currentItem - steps;
		// At the ends the target is clamped. From currentItem 1 with the same 65 px, the target -1
		// becomes 0, only one item is taken off, and 25 px stay in the offset.
		if (target < 0) {
			target = 0;
		} else if (target >= count) {
			target = count - 1;
		}
		steps = currentItem - target;
		currentItem = target;
		// Removes only the items actually passed, so the picture does not jump when currentItem
		// changes.
		scrollingOffset -= steps * height;
		invalidate();
	}

	private int getItemHeight() {
		if (itemHeight == 0 && itemsLayout != null && itemsLayout.getChildCount() > 0) {
			itemHeight = itemsLayout.getChildAt(0).getMeasuredHeight();
		}
		if (itemHeight != 0) {
			return itemHeight;
		}
		// This fallback applies before any item is measured: a fifth of the view height, and at
		// least 1 so doScroll never divides by zero. A 200 px view gives 40.
		return Math.max(1, getHeight() / VISIBLE_ITEMS);
	}

	/** The items shown around the current one, one more on each side for scrolling. */
	private IntRange getItemsRange() {
		int half = VISIBLE_ITEMS / 2 + 1;
		// half is 5 / 2 + 1 = 3, so for currentItem 4 the range starts at 1 and the second
		// argument is 7.
		return new IntRange(currentItem - half, half * 2 + 1);
	}

	private View getItemView(int index) {
		View view;
		// Indexes before the first or after the last item get the adapter's empty view, so the
		// first and last items can still be centred.
		if (index >= 0 && index < viewAdapter.getItemCount()) {
			view = viewAdapter.getItemView(index, recycler.getRecycledView(), itemsLayout);
		} else {
			view = viewAdapter.getEmptyView(recycler.getCachedView(), itemsLayout);
		}
		// Every index gets a child, so child i always shows item firstItem + i.
		return view != null ? view : new View(getContext());
	}

	private void buildItems() {
		if (itemsLayout == null) {
			itemsLayout = new LinearLayout(getContext());
			itemsLayout.setOrientation(LinearLayout.VERTICAL);
		}
		IntRange range = getItemsRange();
		// Views still in range are kept, and the return value is the item index of the first view
		// left in the layout.
		firstItem = recycler.recycleViews(itemsLayout, firstItem, range);
		// When no views are kept, filling starts at the range start.
		if (itemsLayout.getChildCount() == 0) {
			firstItem = range.getStart();
		}
		// Prepends the missing items above the kept ones one at a time at child 0, so child order
		// stays the same as item order.
		while (firstItem > range.getStart()) {
			firstItem--;
			itemsLayout.addView(getItemView(firstItem), 0);
		}
		// Appends up to the inclusive range end. Example: firstItem 1 with five children and end 7
		// appends items 6 and 7.
		for (int i = firstItem + itemsLayout.getChildCount(); i <= range.getEnd(); i++) {
			itemsLayout.addView(getItemView(i));
		}
	}

	private void layoutItems(int width) {
		// Exact width and unbounded height, so each item gets the wheel's width and its own
		// natural height.
		itemsLayout.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		itemsLayout.layout(0, 0, width, itemsLayout.getMeasuredHeight());
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		if (viewAdapter != null) {
			buildItems();
			// Measured unbounded first, to learn the natural width of the widest item.
			itemsLayout.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			if (widthMode != MeasureSpec.EXACTLY) {
				int wanted = Math.max(itemsLayout.getMeasuredWidth(), getSuggestedMinimumWidth());
				width = widthMode == MeasureSpec.AT_MOST ? Math.min(width, wanted) : wanted;
			}
			layoutItems(width);
			// Cleared so that getItemHeight re-reads the first child once layoutItems has measured
			// it at the final width.
			itemHeight = 0;
			if (heightMode != MeasureSpec.EXACTLY) {
				// Asks for room for five items, for example 200 px for 40 px items, cut to the
				// limit under AT_MOST.
				int wanted = Math.max(getItemHeight() * VISIBLE_ITEMS, getSuggestedMinimumHeight());
				height = heightMode == MeasureSpec.AT_MOST ? Math.min(height, wanted) : wanted;
			}
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (viewAdapter == null || viewAdapter.getItemCount() == 0) {
			return;
		}
		// Rebuilt on every draw, so the kept views follow currentItem after a scroll.
		buildItems();
		layoutItems(getWidth());
		int height = getItemHeight();
		// Centres the current item, then shifts by the running scroll offset.
		int top = (currentItem - firstItem) * height + (height - getHeight()) / 2;
		canvas.save();
		canvas.translate(0, scrollingOffset - top);
		itemsLayout.draw(canvas);
		canvas.restore();
		int center = getHeight() / 2;
		// The band is one item tall and centred, 80 to 120 in that example. It is drawn after the
		// items, so it tints the current one.
		canvas.drawRect(0, center - height / 2, getWidth(), center + height / 2, centerPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || viewAdapter == null) {
			// Returning true consumes the events even when they are ignored, so they do not reach
			// the views behind.
			return true;
		}
		if (event.getAction() == MotionEvent.ACTION_MOVE && getParent() != null) {
			// Once a drag moves, a scrolling parent is kept from taking over the gesture.
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		return scroller.onTouchEvent(event);
	}
}
