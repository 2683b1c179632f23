package com.lorsaren.market;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Adapter提供了数据和轮盘项目展现。
 */
interface WheelViewAdapter {
	// 获取项目总数
	public abstract int getItemCount();

	// 获取指定index的项目对应的视图
	public abstract View getItemView(int index, View cachedView,
			ViewGroup parent);

	// 返回空视图
	public abstract View getEmptyView(View cachedView, ViewGroup parent);

	// 注册新的观察者，数据更改后会被触发
	public abstract void registerObserver(DataSetObserver observer);

	// 注销观察者
	public abstract void unregisterObserver(DataSetObserver observer);
}
