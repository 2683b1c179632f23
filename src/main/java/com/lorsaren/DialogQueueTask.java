/*
 * Timer task that takes one queued DialogRequest per tick and replays it through
 * ActivityDispatcher, so it reaches the currently registered activity's handler. When the queue is
 * empty or any step throws, it cancels its timer.
 */
package com.lorsaren;

import android.util.Log;

import java.util.TimerTask;

/**
 * 定时器任务
 * **/
final class DialogQueueTask extends TimerTask {
	
	final ActivityInterface activity;
	DialogQueueTask(ActivityInterface activity){
		this.activity = activity;
	}
	@Override
	public final void run(){
		try {
			if(activity.dialogQueue.size()>0){
				DialogRequest dialogRequest = (DialogRequest)activity.dialogQueue.remove();
				String content = dialogRequest.getContent();
				// Empty content marks a type-only request and is sent as a bare message. Otherwise
				// the text is stored first through setMessageText.
				if(content.equals("")){
					ActivityDispatcher.sendMessage(dialogRequest.getType());
				}
				else{
					ActivityDispatcher.setMessageText(content,dialogRequest.getType());
				}
				
			}
			else{
				activity.cancelTimer();
			}
		} catch (Exception e) {
			activity.cancelTimer();
			Log.e("fool", "==任务出错==");
		}
	}
}
