/*
 * Keeps views removed from the wheel's layout in two pools for reuse: one for views at real item
 * positions (or any position when the wheel is cyclic), one for positions outside the items.
 */
package com.lorsaren.market;

import android.view.View;
import android.widget.LinearLayout;

import java.util.LinkedList;
import java.util.List;

/**
 * 视图的缓存清理器（有两组缓存视图）
 */
final class ViewRecycler {
	private List recycledViews;
	private List cachedViews;
	private WheelView wheel;

	public ViewRecycler(WheelView wheel) {
		this.wheel = wheel;
	}

	// 获取第一个视图，并从数据中移除
	private static View pollView(List list) {
		View view = null;
		if (list != null && list.size() > 0) {
			view = (View) list.get(0);
			list.remove(0);
		}
		return view;
	}

	/**
	 * Creates the list on first use, so callers must store the list it returns.
	 */
	private static List addView(View view, List list) {
		if (list == null) {
			list = new LinkedList();
		}
		list.add(view);
		return list;
	}

	// 回收视图
	public final int recycleViews(LinearLayout layout, int index,
			IntRange range) {
		// count grows only when a child is kept, because removing a child shifts the next one into
		// its slot; e.g. index 3, range 5..7, children at 3, 4, 5, 6: 3 and 4 are removed and 5 is
		// returned.
		int count = 0;
		int startIndex = index;
		while (count < layout.getChildCount()) {
			if (!range.contains(index)) {
				View view = layout.getChildAt(count);
				int itemCount = wheel.getViewAdapter().getItemCount();
				if ((index >= 0 && index < itemCount) || wheel.isCyclic()) {
					recycledViews = addView(view, recycledViews);
				} else {
					cachedViews = addView(view, cachedViews);
				}
				layout.removeViewAt(count);
				if (count == 0)
					startIndex++;
			} else {
				count++;
			}
			index++;
		}
		return startIndex;
	}

	// 提供每组视图的第一个值
	public final View getRecycledView() {
		return pollView(recycledViews);
	}

	public final View getCachedView() {
		return pollView(cachedViews);
	}

	// 清除数据
	public final void clearViews() {
		if (recycledViews != null)
			recycledViews.clear();
		if (cachedViews != null)
			cachedViews.clear();
	}
}
