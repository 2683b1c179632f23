/*
 * Row of dot indicators for a ScrollViewGroup. It takes the page count when bound, and through a
 * PageIndicatorListener it rebuilds its dots each time a page is selected.
 */
package com.lorsaren;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorsaren.zjqh.R;

/**
 * scrollview的页面指示器
 *
 */
public class PageControlView extends LinearLayout {

	private Context context;
	private int pageCount;
	public PageControlView(Context aContext) {
		super(aContext);
		this.context = aContext;

	}

	public PageControlView(Context aContext, AttributeSet aAttribute) {
		super(aContext, aAttribute);
		this.context = aContext;
	}

	// 更新指示器
	public final void updateIndicators(int aPage) {
		// The dots are rebuilt from scratch each time. With pageCount 4 and aPage 1, the second
		// dot is focused. An aPage outside 0 to pageCount-1 leaves every dot unfocused.
		this.removeAllViews();

		for (int i = 0; i < pageCount; i++) {
			ImageView aImageview = new ImageView(context);
			if (aPage == i) {
				aImageview.setImageResource(R.drawable.page_indicator_focused);
			} else {
				aImageview.setImageResource(R.drawable.page_indicator);
			}
			addView(aImageview);
		}
	}

	// 绑定scroll，及页面监听
	public final void bindScrollView(ScrollViewGroup newController) {
		// pageCount is captured only here, so pages added after binding get no dot.
		pageCount = newController.getChildCount();
		updateIndicators(newController.getCurrentPage());
		newController.setPageSelectedListener(new PageIndicatorListener(this));
	}
}
