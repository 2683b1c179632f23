/*
 * Base activity that registers itself with ActivityDispatcher and as currentActivity on
 * construction and on resume, so background code reaches the current screen. Posted messages go
 * through an ActivityHandler and read the shared pendingContent and pendingTitle fields when
 * handled. Dialog requests that arrive while the ':zscf' process is not in the foreground are
 * stored in dialogQueue. onResume then starts a one-second Timer whose DialogQueueTask replays
 * them, one per tick. It also derives screen metrics into ScreenParams and shows a progress
 * spinner added at window level.
 */
package com.lorsaren;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.melvirex.chart.ColumnConfig;
import com.b.c.model.InfoRecord;
import com.grid.db.InfoDbHelper;
import com.util.MobileTradeConfig;
import com.util.ProgressHelper;
import com.lorsaren.market.JQuoteMessageDialog;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;

public abstract class ActivityInterface extends Activity{
	
	/**
	 * These are set before a message is posted and read by ActivityHandler when that message runs.
	 */
	public String pendingContent = "";
	public String pendingTitle = "";
	/**
	 * 当前视图
	 * **/
	public static Activity currentActivity;
	/**
	 * 定时器
	 * **/
	public Timer timer;
	/**
	 * 定时器任务
	 * **/
	public  DialogQueueTask timerTask;
	/**
	 * 对话框队列
	 * **/
	public LinkedList dialogQueue;
	
	/**
	 * Registering in the constructor makes this instance the dispatcher target even before
	 * onResume; the newest instance wins.
	 */
	public ActivityInterface(){
		ActivityDispatcher.activity = this;
		currentActivity = this;
		dialogQueue = new LinkedList<DialogRequest>();
	}
	
	@Override
	protected void onRestart() {
			super.onRestart();
			sendBroadcast(new Intent(this.getPackageName()+".action.RESUNE_FRONT"));
			if(MobileTradeConfig.getTradeClient().settingsStore.infoHint==0 || MobileTradeConfig.getTradeClient().settingsStore.warnHint==0){
				Intent intent =  new Intent(this.getPackageName()+".action.CLEAR_COUNT");
				intent.putExtra("iType", 2);
				sendBroadcast(intent);
			}
					ActivityDispatcher.activity = this;
					// The latest record is checked only when the info database holds records and
					// ColumnConfig.flagOne is false. Type 2 shows the message dialog (424) if
					// infoHint is 1, and any other type shows the warning dialog (2) if warnHint
					// is 1.
					if(InfoDbHelper.getInstance(this).queryAll().size()>0 && !ColumnConfig.flagOne){
						InfoRecord record = (InfoRecord)InfoDbHelper.getInstance(this).queryLatest().get(0);
						if(record.type==2){
							int platform = MobileTradeConfig.getTradeClient().settingsStore.infoHint;
							if(platform==1){
								
								// The new-message flag is cleared and saved only when it is exactly 1, before the
								// message dialog (type 424) is shown.
								if(MobileTradeConfig.getTradeClient().incomeInfoStore.newMessage==1){
									MobileTradeConfig.getTradeClient().incomeInfoStore.newMessage = 0;
									MobileTradeConfig.getTradeClient().incomeInfoStore.save();
								}
								
								this.showMessageDialog(424);
							}
						}
						else{
							int channelCode = MobileTradeConfig.getTradeClient().settingsStore.warnHint;
							if(channelCode==1){
								this.showMessageDialog(2);
							}
						}
					}
					// flagOne is cleared on every restart, so setting it skips the check above for
					// a single restart only.
					ColumnConfig.flagOne=false;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		ActivityDispatcher.activity = this;
		currentActivity = this;
		// lastNotice takes the package name only while it is still empty; any value set earlier is
		// kept.
		if(MobileTradeConfig.lastNotice.equals("")){
			MobileTradeConfig.lastNotice = this.getApplicationInfo().packageName;
		}

		// cancelTimer runs first so that repeated resumes never leave two timers replaying the
		// same queue. The first replay comes after 1000 ms and then every 1000 ms until
		// DialogQueueTask finds the queue empty.
		if(dialogQueue.size()>0){
			Log.e("fool", "==开启任务==");
			this.cancelTimer();
			timer = new Timer();
			timerTask = new DialogQueueTask(this);
			timer.scheduleAtFixedRate(timerTask, 1000,1000);
		}
		
	}

	
	@Override
	protected void onPause() {
		super.onPause();
		
	}

	@Override
	protected void onStop() {
		super.onStop();
		sendBroadcast(new Intent(this.getPackageName()+".action.INTO_BACK"));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	/**
	 * Fills ScreenParams from the default display. Content height subtracts both offsets, and the
	 * cell counts divide the remaining height by one and a half cells.
	 */
	public void applyScreenMetrics() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		ScreenParams.density = dm.density;
		ScreenParams.screenWidth = dm.widthPixels;
		ScreenParams.screenHeight = dm.heightPixels;
		ScreenParams.contentHeight = ScreenParams.screenHeight
		- ScreenParams.topOffset - ScreenParams.bottomOffset;
		// This is integer division. With screenHeight 800, padding 85 and 45, both offsets 0 and
		// cellSize 20, the result is (800-85-45)/(20+10) = 670/30 = 22.
		ScreenParams.portraitCellCount = (ScreenParams.screenHeight
				- ScreenParams.paddingTop - ScreenParams.paddingBottom
				- ScreenParams.bottomOffset - ScreenParams.topOffset)
				/ (ScreenParams.cellSize + ScreenParams.cellSize / 2);
		// The landscape count uses the longer side, so a 480x800 display gives 800 whichever way
		// it is held.
		int landscapeCellCount = ScreenParams.screenWidth;
		if (ScreenParams.screenHeight > ScreenParams.screenWidth)
			landscapeCellCount = ScreenParams.screenHeight;
		ScreenParams.landscapeCellCount = (landscapeCellCount
				- ScreenParams.paddingTop - ScreenParams.paddingBottom
				- ScreenParams.bottomOffset - ScreenParams.topOffset)
				/ (ScreenParams.cellSize + ScreenParams.cellSize / 2);
	}
	/**
	 * 判断zscf进程是否在前台
	 * **/
	private boolean isZscfProcessForeground(){
		// A process counts only if it is named the package name plus ':zscf' and has
		// IMPORTANCE_FOREGROUND. A null process list also gives false.
		ActivityManager activityManager = (ActivityManager)getSystemService(ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> list = activityManager.getRunningAppProcesses();
		if(list!=null){
			Iterator<ActivityManager.RunningAppProcessInfo> iterator = list.iterator();
			while(iterator.hasNext()){
				ActivityManager.RunningAppProcessInfo appProcess = iterator.next();
				if(appProcess.processName.equals(this.getPackageName()+":zscf")
						&& appProcess.importance==ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND){
					return true;
				}
			}
			
			return false;
		}
		else{
			return false;
		}	
		
	}
	/**
	 * Command 870 opens the message dialog (424) and 871 opens the warning dialog (2). Any other
	 * value forwarded by ActivityHandler is ignored here.
	 */
	public void handleCommand(int flag){
		switch(flag){
			case 870:
						this.showMessageDialog(424);
				break;
			case 871:
				this.showMessageDialog(2);
				break;
		}
	}
	/**
	 * Flag 2 opens JQuoteMessageDialog with only iType. Flag 424 passes pendingContent as the
	 * title with an empty context. Any other flag does nothing.
	 */
	public void showMessageDialog(int flag){
		if(flag==2){
			System.out.println("===============開始預警提示====================");
			this.launchDialog(JQuoteMessageDialog.class, flag);
		}	
		else if(flag==424){
			System.out.println("===============開始消息提示====================");
			this.launchMessageDialog(JQuoteMessageDialog.class, pendingContent,"",flag);
		}
	}
	/**
	 * finish() after startActivity removes this screen from the back stack, so Back does not
	 * return to it.
	 */
	public void launchAndFinish(Class launchClass){
		Intent intent = new Intent();
		intent.setClass(this, launchClass);
		startActivity(intent);
		finish();
	}
	/**
	 * 打开对话框
	 * **/
	public void launchDialog(Class launchClass,int flag){
		// Any progress dialog from ProgressHelper is dismissed before the new screen starts.
		ProgressHelper.dismissProgress();
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putInt("iType", flag);
		intent.putExtras(bundle);
		intent.setClass(this, launchClass);
		startActivity(intent);
	}
	/**
	 * 打开消息提示对话框
	 * **/
	public void launchMessageDialog(Class launchClass,String title,String content,int flag){
		// The extras use the keys title, context and iType; the content parameter is stored under
		// context.
		ProgressHelper.dismissProgress();
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("title",title);
		bundle.putString("context",content);
		bundle.putInt("iType", flag);
		intent.putExtras(bundle);
		intent.setClass(this, launchClass);
		startActivity(intent);
	}
	public final void openUrlResource(int urlId){
		try{
			// The resource string is parsed as a URI and opened with ACTION_VIEW. An unknown urlId
			// is only logged.
			Uri uri = Uri.parse(this.getResources().getString(urlId));
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
		}
		catch(Resources.NotFoundException e){
			Log.d("ActivityInterface", "根据参数"+urlId+"无法找到资源。",e);
		}
	}
	/**
	 * Because this Handler is created in a field initializer, it binds to the looper of the thread
	 * constructing the activity. Messages sent from the Timer thread are therefore handled there.
	 */
	private Handler handler = new ActivityHandler(this);
	public void sendMessage(int iType){
		Message message = new Message();
		message.arg1 = iType;
		handler.sendMessage(message);
	}
	/**
	 * Stores the text, then posts arg1 0, which ActivityHandler turns into a toast of
	 * pendingContent.
	 */
	public final void setPendingContent(String pendingContent){
		this.pendingContent = pendingContent;
		Message message = new Message();
		message.arg1 = 0;
		handler.sendMessage(message);
	}
	
	public final void setMessageText(String content,int type){
		Message message = new Message();
		message.arg1 = type;
		// Type 49 fills pendingTitle and every other type overwrites pendingContent. The handler
		// branch for that type reads the field later.
		if(type==49){
			this.pendingTitle = content;
		}
		else{
			this.pendingContent = content;
		}
		handler.sendMessage(message);
	}
	/**
	 * Converts using the current display density. At density 1.5, 10 dip gives 15 px, and the int
	 * cast truncates any fraction.
	 */
	public final int dipToPx(int dip) {
		return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip,
				getResources().getDisplayMetrics());
	}
	
	ProgressBar progressBar = null;
	private boolean progressShowing = false;
	
	public final boolean isProgressShowing(){
		return progressShowing;
	}
	public void closeActivity(){
		finish();
	}
	/**
	 * The first call adds a ProgressBar directly to the WindowManager at offset 10,10. It is not
	 * focusable and not touch-modal, so touches outside it reach the activity. Later calls make an
	 * existing bar visible unless it is already showing. progressShowing becomes true even if
	 * adding the view threw.
	 */
	public void showProgress(){
		
		try {
			if(this.progressBar==null){
				this.progressBar = new ProgressBar(this,null,android.R.attr.progressBarStyle);
				WindowManager wm = (WindowManager)this.getSystemService(Context.WINDOW_SERVICE);
				WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,WindowManager.LayoutParams.WRAP_CONTENT,10,10,WindowManager.LayoutParams.TYPE_APPLICATION,WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,PixelFormat.RGBA_8888);
				wm.addView(this.progressBar, params);
			}
			else{
				if(this.progressShowing==true){
					return;
				}
				else{
					progressBar.setVisibility(View.VISIBLE);
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		this.progressShowing = true;		
	}
	
	public void hideProgress(){
		try {
			// Removing the view and nulling progressBar means the next showProgress builds and
			// adds a new bar. progressShowing is reset even when removal throws.
			if(this.progressShowing==true && this.progressBar!=null){
				 WindowManager wm = (WindowManager)this.getSystemService(Context.WINDOW_SERVICE);
				 wm.removeView(progressBar);
				 progressBar = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.progressShowing = false;
	}
	
	/**
	 * 将对话框任务加入队列
	 * **/
	public final boolean enqueueDialog(int type,String content){
		// Queues only while the ':zscf' process is not in the foreground, and returns true exactly
		// when it queued. On false, ActivityHandler shows the dialog itself.
		boolean isForeground = false;
		boolean isBackground = false;
		isForeground = this.isZscfProcessForeground();
		if(!isForeground){
			isBackground = true;
		}
		else{
			isBackground = false;
		}
		if(isBackground){
			Log.e("fool", "==存入对话框==");
			dialogQueue.add(new DialogRequest(this,type,content));
		}
		return isBackground;
	}
	/**
	 * 将对话框任务加入队列
	 * **/
	public final boolean enqueueEmptyDialog(int type){
		// Uses the same test as enqueueDialog but queues empty content. DialogQueueTask replays
		// empty content through sendMessage instead of setMessageText.
		boolean isForeground = false;
		boolean isBackground = false;
		isForeground = this.isZscfProcessForeground();
		if(!isForeground){
			isBackground = true;
		}
		else{
			isBackground = false;
		}
		if(isBackground){
			Log.e("fool", "==存入对话框==");
			dialogQueue.add(new DialogRequest(this,type,""));
		}
		return isBackground;
	}
	/**
	 *取消定时器 
	 **/
	public final void cancelTimer(){
		// Nulling timer and timerTask lets onResume create a fresh Timer, since a cancelled
		// java.util.Timer cannot schedule again.
		if(timer!=null ){
			Log.e("fool", "==关闭任务==");
			timer.cancel();
			timer = null;
			timerTask = null;
		}
	}
}
