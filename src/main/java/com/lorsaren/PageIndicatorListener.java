/*
 * Passes ScrollViewGroup page selections to PageControlView, which redraws the dots for the newly
 * selected page.
 */
package com.lorsaren;

final class PageIndicatorListener implements PageSelectedListener {
	final PageControlView pageControl;

	PageIndicatorListener(PageControlView aPageControl) {
		pageControl = aPageControl;
	}

	@Override
	public final void onPageSelected(int aPage) {
		pageControl.updateIndicators(aPage);
	}
}
