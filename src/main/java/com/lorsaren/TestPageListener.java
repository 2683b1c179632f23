/*
 * Page listener for ViewGroupTestActivity's pager that acts only when the reported page lies past
 * the last child; every earlier page is ignored.
 */
package com.lorsaren;

import android.content.Intent;

import com.util.MobileTradeConfig;

//监听每页事件
final class TestPageListener implements PageScrollListener{
	final ViewGroupTestActivity activity;
	TestPageListener(ViewGroupTestActivity activity){
		this.activity=activity;
	}
	@Override
	public final void onPageScrolled(int page) {
		//引导页最后一页监听
		int currentpage=activity.scrollView.getCurrentPage();
		// Past the last page, this starts JMain, marks the guide as seen (firstRun 1) and finishes.
		if(currentpage>activity.scrollView.getChildCount()-1)
		{
			  //已滑过最后一页
			Intent intent = new Intent(activity,JMain.class);
			activity.startActivity(intent);
			
			// If the first save throws, MobileTradeConfig is given this activity as its context
			// and the same write is repeated.
			try {
				MobileTradeConfig.getTradeClient().settingsStore.firstRun = 1;
				MobileTradeConfig.getTradeClient().settingsStore.save();
			} catch (Exception e) {
				MobileTradeConfig.setAppContext(activity);
				MobileTradeConfig.getTradeClient().settingsStore.firstRun = 1;
				MobileTradeConfig.getTradeClient().settingsStore.save();
			}
			
			// Finishing after startActivity lets JMain replace the guide instead of leaving it in
			// the back stack.
			activity.finish();			
		}		
	}
}
