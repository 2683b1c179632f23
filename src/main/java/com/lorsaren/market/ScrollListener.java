/*
 * Callbacks through which ScrollController reports scroll start, moved distances, stop and finish.
 */
package com.lorsaren.market;

/**
 * 滚动监听接口，将数据滚动事件传递给主轮盘控件
 */
public interface ScrollListener {
	void onScrollStart();

	void onScrolled(int distance);

	void onScrollStop();

	void onScrollFinish();
}
