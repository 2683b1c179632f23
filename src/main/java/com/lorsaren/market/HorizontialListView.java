/*
 * Lays out a horizontally scrolling row of adapter views and keeps only the children that overlap
 * the visible width. Each layout turns the move from currentX to nextX into a shift dx. It drops
 * children that leave either edge into removedViews, fills new ones from both ends (reusing the
 * dropped views) and positions them from displayOffset. Flings feed nextX through the Scroller,
 * and a pending selection or a data change rebuilds the children from a computed offset. maxX,
 * found when the last item is placed, bounds both scrolling and flinging.
 */
package com.lorsaren.market;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;

/**
 * 横向滚动的版块列表（R.id.listblock）。
 *
 * <p>Children are laid out left to right from the adapter; leftViewIndex is the adapter position
 * just before the first child. Scrolling and flinging come from HorizontalListGestureListener,
 * data changes from ListDataObserver, and a running fling asks for the next layout through
 * HorizontalListLayoutRunnable.
 */
public class HorizontialListView extends AdapterView<ListAdapter> {

	ListAdapter adapter;
	int leftViewIndex = -1;
	/**
	 * Adapter position of the next item to add on the right, one past the last child.
	 */
	private int rightViewIndex = 0;
	/** Scroll offset of the current layout. */
	private int currentX;
	/** Scroll offset the next layout moves to. */
	int nextX;
	/**
	 * Unknown until the last item has been laid out; until then the list can scroll without limit
	 * to the right.
	 */
	private int maxX = Integer.MAX_VALUE;
	/**
	 * Left edge of the first child relative to this view; negative when that child is partly off
	 * the left side.
	 */
	private int displayOffset = 0;
	/** Position to scroll to on the next layout, or -1. */
	private int pendingSelection = -1;
	private boolean dataChanged = false;
	private Scroller scroller;
	private GestureDetector gestureDetector;
	/**
	 * Views dropped off either edge are handed back to the adapter as convertView; when the list
	 * is empty, poll gives null and the adapter makes a new view.
	 */
	private final LinkedList<View> removedViews = new LinkedList<View>();
	private final DataSetObserver dataObserver = new ListDataObserver(this);
	private final Runnable layoutRunnable = new HorizontalListLayoutRunnable(this);
	AdapterView.OnItemClickListener onItemClickListener;
	AdapterView.OnItemSelectedListener onItemSelectedListener;
	AdapterView.OnItemLongClickListener onItemLongClickListener;

	public HorizontialListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, new HorizontalListGestureListener(this));
	}

	/** The observer marks the data as changed; the next layout rebuilds the children. */
	static void handleDataChanged(HorizontialListView view) {
		view.dataChanged = true;
	}

	/** Clears the children and the scroll state, as after a new adapter. */
	final synchronized void reset() {
		clearState();
		requestLayout();
	}

	private void clearState() {
		leftViewIndex = -1;
		rightViewIndex = 0;
		displayOffset = 0;
		currentX = 0;
		nextX = 0;
		maxX = Integer.MAX_VALUE;
		scroller.forceFinished(true);
		removeAllViewsInLayout();
	}

	public final void bindAdapter(ListAdapter listAdapter) {
		setAdapter(listAdapter);
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter listAdapter) {
		if (adapter != null) {
			// The old adapter stops reporting to this view before the new one is registered.
			adapter.unregisterDataSetObserver(dataObserver);
		}
		adapter = listAdapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(dataObserver);
		}
		reset();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	/** Scrolls so that the item at the position is the first one shown; -1 leaves the offset. */
	@Override
	public void setSelection(int position) {
		pendingSelection = position;
		requestLayout();
	}

	@Override
	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		onItemClickListener = listener;
	}

	@Override
	public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
		onItemLongClickListener = listener;
	}

	@Override
	public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
		onItemSelectedListener = listener;
	}

	private void addAndMeasureChild(View child, int viewPos) {
		LayoutParams params = child.getLayoutParams();
		if (params == null) {
			// A child without layout parameters gets its own width and the full height.
			params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		}
		// viewPos -1 appends on the right and 0 inserts on the left; adding in layout does not
		// request another layout.
		addViewInLayout(child, viewPos, params, true);
		child.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST),
				MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));
	}

	/** Sum of the item widths before the position, measured from fresh adapter views. */
	private int offsetOf(int position) {
		int offset = 0;
		// Uses fresh views rather than the current children, because the items before the position
		// need not be attached. For example, widths 100, 80 and 120 give offsetOf(2) = 180.
		for (int i = 0; i < position && i < adapter.getCount(); i++) {
			View child = adapter.getView(i, null, this);
			child.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST),
					MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));
			offset += child.getMeasuredWidth();
		}
		return offset;
	}

	@Override
	protected synchronized void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (adapter == null) {
			return;
		}
		if (dataChanged) {
			// Keeps the scroll offset and lays the children out again from the new data.
			int oldX = currentX;
			clearState();
			nextX = oldX;
			dataChanged = false;
		}
		// A selection made before the view has a width waits for a later layout.
		if (pendingSelection >= 0 && getWidth() > 0) {
			// The children are rebuilt from the first item, then shifted to the selected one.
			int offset = offsetOf(pendingSelection);
			clearState();
			nextX = offset;
			pendingSelection = -1;
		}
		// While a fling runs, each layout takes the scroller's next position.
		if (scroller.computeScrollOffset()) {
			nextX = scroller.getCurrX();
		}
		if (nextX <= 0) {
			nextX = 0;
			scroller.forceFinished(true);
		}
		if (nextX >= maxX) {
			nextX = maxX;
			scroller.forceFinished(true);
		}
		// For example, moving from currentX 0 to nextX 30 gives dx = -30: the children shift 30 px
		// left, and any child whose right edge would land at or before 0 is removed.
		int dx = currentX - nextX;
		removeNonVisibleItems(dx);
		fillList(dx);
		positionItems(dx);
		currentX = nextX;
		// A jump to a selection near the end can pass the scroll limit found while filling.
		if (nextX > maxX) {
			nextX = maxX;
			post(layoutRunnable);
		} else if (!scroller.isFinished()) {
			post(layoutRunnable);
		}
	}

	private void fillList(int dx) {
		int edge = 0;
		View child = getChildAt(getChildCount() - 1);
		if (child != null) {
			edge = child.getRight();
		}
		fillListRight(edge, dx);
		edge = 0;
		child = getChildAt(0);
		if (child != null) {
			edge = child.getLeft();
		}
		fillListLeft(edge, dx);
	}

	private void fillListRight(int rightEdge, int dx) {
		while (rightEdge + dx < getWidth() && rightViewIndex < adapter.getCount()) {
			View child = adapter.getView(rightViewIndex, removedViews.poll(), this);
			addAndMeasureChild(child, -1);
			rightEdge += child.getMeasuredWidth();
			// The last item fixes how far the list can scroll.
			if (rightViewIndex == adapter.getCount() - 1) {
				// For example, width 480, currentX 0 and a last item ending at 600 give maxX 120;
				// content narrower than the view gives 0.
				maxX = Math.max(0, currentX + rightEdge - getWidth());
			}
			rightViewIndex++;
		}
	}

	private void fillListLeft(int leftEdge, int dx) {
		while (leftEdge + dx > 0 && leftViewIndex >= 0) {
			View child = adapter.getView(leftViewIndex, removedViews.poll(), this);
			addAndMeasureChild(child, 0);
			leftEdge -= child.getMeasuredWidth();
			leftViewIndex--;
			// displayOffset moves left by the width of each item added before the first child, so
			// positionItems starts from the new first child.
			displayOffset -= child.getMeasuredWidth();
		}
	}

	private void removeNonVisibleItems(int dx) {
		View child = getChildAt(0);
		while (child != null && child.getRight() + dx <= 0) {
			// The next child becomes the first, and its left edge lies one removed width further
			// right.
			displayOffset += child.getMeasuredWidth();
			removedViews.offer(child);
			removeViewInLayout(child);
			leftViewIndex++;
			child = getChildAt(0);
		}
		child = getChildAt(getChildCount() - 1);
		while (child != null && child.getLeft() + dx >= getWidth()) {
			removedViews.offer(child);
			removeViewInLayout(child);
			// Removing a child on the right moves the next position to add back by one, so that
			// item is fetched again when it scrolls back into view.
			rightViewIndex--;
			child = getChildAt(getChildCount() - 1);
		}
	}

	private void positionItems(int dx) {
		if (getChildCount() > 0) {
			// The shift is applied once, to the first child's edge, and all children are then laid
			// out end to end from it.
			displayOffset += dx;
			int left = displayOffset;
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				int childWidth = child.getMeasuredWidth();
				child.layout(left, 0, left + childWidth, child.getMeasuredHeight());
				left += childWidth;
			}
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean handled = super.dispatchTouchEvent(ev);
		// The gesture detector sees every event even when a child handled it, and the event counts
		// as handled if either did.
		handled |= gestureDetector.onTouchEvent(ev);
		return handled;
	}

	/** A fling scrolls against the finger, so the velocity is negated. */
	final boolean handleFling(float velocityX) {
		synchronized (this) {
			// The fling starts from nextX and is bounded to 0..maxX; for example, a leftward swipe
			// at -2000 px/s flings forward at +2000.
			scroller.fling(nextX, 0, (int) -velocityX, 0, 0, maxX, 0, 0);
		}
		requestLayout();
		return true;
	}

	/** A touch stops a running fling. */
	final boolean handleDown() {
		scroller.forceFinished(true);
		// Returns true, as a gesture listener's onDown must, to take the rest of the gesture.
		return true;
	}
}
