/*
 * Handles messages posted by ActivityInterface on the thread that created the handler. arg1
 * selects a toast, showing or hiding progress, a dialog that is queued or shown at once, or else
 * passes to handleCommand.
 */
package com.lorsaren;

import android.os.Handler;
import android.os.Message;

import com.util.DialogHelper;

final class ActivityHandler extends Handler{
	
	final ActivityInterface activity;
	
	ActivityHandler(ActivityInterface activity){
		this.activity = activity;
	}
	@Override
	public final void handleMessage(Message message){
		int flag = message.arg1;
		if(flag==0){
			// pendingContent is read when the message is handled, not when it was posted, so the
			// toast shows the field's current value.
			DialogHelper.showToast(activity, activity.pendingContent);
		}
		else if(flag==86){
			try {
				activity.showProgress();
			} catch (Exception e) {
				System.out.print("\u8f6c\u5708\u554a\u8f6c\u5708\u554a\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01");
			}
			
		}
		else if(flag == 87){
			activity.hideProgress();
		}
		
		else if(flag == 34841 ){
			// Progress is hidden first. enqueueDialog returns true when it queued the request for
			// later replay, and the trade server dialog is shown now only on false.
			activity.hideProgress();
			boolean flag2 = false;
			flag2 = activity.enqueueDialog(flag,activity.pendingContent);
			if(!flag2){
				DialogHelper.showTradeServerDialog(activity, activity.pendingContent);
			}
		}
		
		else{
			activity.handleCommand(message.arg1);
		}
			
	}
}
