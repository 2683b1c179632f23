/*
 * Closes NewGuideActivity once ScrollViewGroup reports a page index beyond its last child.
 */
package com.lorsaren;

//滚动超过最后一页时，直接关闭该页面
final class GuidePageListener implements PageScrollListener{
	final NewGuideActivity activity;
	GuidePageListener(NewGuideActivity activity){
		this.activity=activity;
	}
	@Override
	public final void onPageScrolled(int page) {
	
		//引导页最后一页监听
		int currentpage=activity.scrollView.getCurrentPage();
		// A fling left on the last page sets currentPage to the child count, for example 4 with
		// four images, and that passes this test.
		if(currentpage>activity.scrollView.getChildCount()-1)
		{
			activity.finish();
		}
	}
}
