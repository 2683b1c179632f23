/*
 * Popup activity that pages through push messages or alerts, one page per item inside a
 * ScrollViewGroup. onCreate copies both kinds of records from InfoDbHelper into the session's
 * pushAlerts and alertOrders lists, clears the database, and fills pageItems from the kind chosen
 * by the iType extra; showPages then inflates one page per item. showMessageDialog repeats this
 * for records that arrive while the popup is open. When it closes by back or by finishing, it
 * calls the session's clearLists and, if push items existed and JQuoteMC is alive, sets that
 * page's resumePending so it opens the pending detail on resume.
 */
package com.lorsaren.market;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import com.melvirex.chart.MarketSession;
import com.b.c.model.InfoRecord;
import com.grid.db.InfoDbHelper;
import com.util.MobileTradeConfig;
import com.lorsaren.ActivityInterface;
import com.lorsaren.ScrollViewGroup;
import com.lorsaren.zjqh.R;

import java.util.ArrayList;
import java.util.List;

// 消息弹出框
public class JQuoteMessageDialog extends ActivityInterface
{
	/**
	 * Read by JQuoteMC.onCreate to close an open popup; cleared on back and in onDestroy.
	 */
	public static JQuoteMessageDialog instance;
	
	RadioButton infoTab;	//声明顶部消息列，用于控制显示消息和告警
	private RadioButton warnTab;
	List infoList;				//数据库中的消息记录
	List warnList;				//数据库中的告警记录
	private Button moreButton;		//查看更多按钮
	private Button closeButton;		//关闭按钮
	Button prevButton;				//上一页
	Button nextButton;				//下一页
	
	int openType = -1;			//弹出框的打开类型：-1或424显示消息，2为告警信息
	ScrollViewGroup messageScroll;			//消息滑动层，用于管理滑动
	GestureDetector gestureDetector;	//屏幕触摸动作
	
	/**
	 * Page passed to setCurrentPage when the pages are rebuilt.
	 */
	int pageIndex = 0;					//当前页
	public int pageCount = 0;				//当前消息页的总数
	
	String title = "";					//Tab的标题
	
	/**
	 * Each entry is a String[] with the title at [0] and the body at [1]; push entries also carry
	 * the record id at [2].
	 */
	ArrayList pageItems = new ArrayList();//当前显示的所有消息内容
	
	MarketSession messageData;
	
	/**
	 * sendMessage posts values to this handler; it is created during activity construction, so
	 * handling runs on the main thread's looper.
	 */
	private Handler handler3=new DialogHandler(this);
	private View.OnTouchListener touchListener=new DialogTouchListener(this);
	
	// 清理新消息标示
	static void clearNewInfoFlag(){
		// Saves only when the flag was actually set.
		if(MobileTradeConfig.getTradeClient().incomeInfoStore.newMessage==1) {
			MobileTradeConfig.getTradeClient().incomeInfoStore.newMessage=0;
			MobileTradeConfig.getTradeClient().incomeInfoStore.save();
		}
	}
	
	// 清理警告标示
	static void clearWarnFlag(){
		if(MobileTradeConfig.getTradeClient().incomeInfoStore.newWarning==1) {
			MobileTradeConfig.getTradeClient().incomeInfoStore.newWarning=0;
			MobileTradeConfig.getTradeClient().incomeInfoStore.save();
		}
	}
	
	public final void addInfoItems(){
		// Appends without clearing; callers clear pageItems before rebuilding.
		pageItems.addAll(messageData.getPushList());
	}
	
	public final void addWarnItems(){
		pageItems.addAll(messageData.getAlertList());
	}
	
	public final void showPages(String title){
		// pageCount counts items, so with items there is one page per item.
		pageCount = pageItems.size();
		// Display starts at the first page, so there is never a previous page yet.
		prevButton.setVisibility(View.INVISIBLE);
		//determines if show the next button to flip pages
        if(pageCount > 1){
        	nextButton.setVisibility(View.VISIBLE);
        }else{
        	nextButton.setVisibility(View.INVISIBLE);
        }
        
        // With no items one blank page carrying the given title is added so the scroller is never
        // empty.
        if(pageCount == 0){
			String pcTitle = title;
			String pcContext = "";
			
			//initialize the pages
			View commonMenu = getLayoutInflater().inflate(R.layout.layout_msgdialog_content, null, false);
			TextView commonTitle = (TextView)commonMenu.findViewById(R.id.tvMsgDialogTitle);
	        TextView commoncontent = (TextView)commonMenu.findViewById(R.id.tvMsgDialogContent);
	        FriendlyScrollView contentScroll = (FriendlyScrollView)commonMenu.findViewById(R.id.friendlyScrollView);
	        contentScroll.setOnTouchListener(touchListener);
	        contentScroll.setGestureDetector(gestureDetector);
	        commonTitle.setText(pcTitle);
	        commoncontent.setText(pcContext);
	        messageScroll.addView(commonMenu);
		}else{
			for(int i = 0; i < pageCount; i++){
				//initialize the pages
				View commonMenu = getLayoutInflater().inflate(R.layout.layout_msgdialog_content, null, false);
				TextView commonTitle = (TextView)commonMenu.findViewById(R.id.tvMsgDialogTitle);
		        TextView commoncontent = (TextView)commonMenu.findViewById(R.id.tvMsgDialogContent);
		        FriendlyScrollView contentScroll = (FriendlyScrollView)commonMenu.findViewById(R.id.friendlyScrollView);
		        commoncontent.setPadding(dipToPx(20), 1, dipToPx(20), 1);
		        contentScroll.setOnTouchListener(touchListener);
		        contentScroll.setGestureDetector(gestureDetector);
		        String pcTitle = ((String[])pageItems.get(i))[0];
		        String pcContext = ((String[])pageItems.get(i))[1];
		        commonTitle.setText(pcTitle);
		        // Alert pages keep their title view but hide it.
		        if(warnTab.isChecked()){
		        	commonTitle.setVisibility(View.INVISIBLE);
		        }
		        commoncontent.setText(pcContext);
		        messageScroll.addView(commonMenu);
			}
		}
	}
	
	
	@Override
	public final void showMessageDialog(int type){
		// Type 2 loads new alert records and type 424 new push records; any other type does
		// nothing.
		if(type == 2){
			//从数据库读取告警信息
			List tempWarnList = InfoDbHelper.getInstance(this).queryWhere("info_type", 1);
			if(tempWarnList.size()>0){
				for(int i = 0;i<tempWarnList.size();i++){
					
					// Here an alert's body is createTime directly followed by content.
					messageData.alertOrders.add(new String[]{((InfoRecord)tempWarnList.get(i)).title,
						((InfoRecord)tempWarnList.get(i)).createTime+((InfoRecord)tempWarnList.get(i)).content});
				}
				InfoDbHelper.getInstance(this).clearAll();
			}
			// If the alert tab is already checked the pages are rebuilt in place at pageIndex;
			// otherwise clicking the tab lets its listener switch.
			if(warnTab.isChecked()){
				
				messageScroll.removeAllViews();
				pageItems.clear();
				addWarnItems();
	        	showPages("");
	        	messageScroll.setCurrentPage(pageIndex);
	        	// Example: pageCount 3 and pageIndex 1 give 2 > 1, so the next button shows.
	        	if((pageCount - 1) > pageIndex){
	        		nextButton.setVisibility(View.VISIBLE);
	        	}
			}else{
				warnTab.performClick();
			}
		}else if(type == 424){
			List tempInfoList = InfoDbHelper.getInstance(this).queryWhere("info_type", 2);
			if(tempInfoList.size()>0){
				for(int i = 0;i<tempInfoList.size();i++){
					// Push entries store the record id at index 2 next to title and body.
					messageData.pushAlerts.add(new String[]{((InfoRecord)tempInfoList.get(i)).title,
							((InfoRecord)tempInfoList.get(i)).createTime+((InfoRecord)tempInfoList.get(i)).content,
							String.valueOf(((InfoRecord)tempInfoList.get(i)).id)});
				}
				InfoDbHelper.getInstance(this).clearAll();
			}
			if(infoTab.isChecked()){
				messageScroll.removeAllViews();
				pageItems.clear();
				addInfoItems();
				showPages("");
				messageScroll.setCurrentPage(pageIndex);
				if((pageCount - 1) > pageIndex){
	        		nextButton.setVisibility(View.VISIBLE);
	        	}
			}else{
				infoTab.performClick();
			}
		}
	}
		
	/**
	 * 启动指定页面并关闭弹出框
	 */
	@Override
	public final void launchMessageDialog(Class intent,String title,
    		String context,int iType){
		Intent intent4=new Intent();
    	Bundle messages4=new Bundle();
    	messages4.putString("title", title);
    	messages4.putString("context", context);
    	messages4.putInt("iType", iType);
    	intent4.putExtras(messages4);
		intent4.setClass(JQuoteMessageDialog.this, intent);
		startActivity(intent4);
		// The popup closes once the target page is started.
		finish();
	}

	/**
	 * 通过Handler发送消息
	 */
	@Override
	public final void sendMessage(int value){
		// Only arg1 carries the value; the what field stays 0.
		Message message=new Message();
		message.arg1=value;
		handler3.sendMessage(message);
	}
	
	//---------------- > 业务
	@Override
	public final void handleCommand(int command) {
		super.handleCommand(command);
		
	}
	
	@Override
	public void onCreate(Bundle paramBundle)
	{
		super.onCreate(paramBundle);
		
		instance=this;
		this.messageData=JMarketView.instance.marketSession;
		getWindow().setBackgroundDrawableResource(R.drawable.window_frame);
		// requestWindowFeature must come before setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.layout_message_dialog);
		
		infoTab = (RadioButton)findViewById(R.id.rbMsgTabInfo);
		warnTab = (RadioButton)findViewById(R.id.rbMsgTabWarn);
		moreButton = (Button)findViewById(R.id.btnMsgDialogMore);
		closeButton = (Button)findViewById(R.id.btnMsgDialogClose);
		prevButton = (Button)findViewById(R.id.btnMsgPre);
		nextButton = (Button)findViewById(R.id.btnMsgNext);
		messageScroll = (ScrollViewGroup)findViewById(R.id.svgMsg);
		
		// Both kinds are read before clearAll below empties the database.
		infoList=InfoDbHelper.getInstance(this).queryWhere("info_type", 2);
    	warnList=InfoDbHelper.getInstance(this).queryWhere("info_type", 1);
    	
    	gestureDetector = new GestureDetector(new SwipeGestureListener(this));
    	Intent coolect=new Intent(getPackageName()+".action.CLEAR_COUNT");
		coolect.putExtra("iType", 424);
		sendBroadcast(coolect);
    	
    	Bundle info=this.getIntent().getExtras();
    	if(info!=null){
    		// Bundle.getInt returns 0 when iType is missing; 0 matches neither branch below, so
    		// pageItems stays empty and one blank page is shown.
    		openType = info.getInt("iType");
    		title = info.getString("title");
    	}
    	// 消息提示不为空的时候，添加到弹出框的内容集合
    	int max_infoTab = infoList.size();
    	if(max_infoTab > 0){
    		for(int i = 0; i < max_infoTab; i++){
    			// Push body is createTime, a newline, then content; the id goes to index 2.
    			messageData.pushAlerts.add(new String[]{((InfoRecord)infoList.get(i)).title,
						((InfoRecord)infoList.get(i)).createTime+"\n"+((InfoRecord)infoList.get(i)).content,
						String.valueOf(((InfoRecord)infoList.get(i)).id)});
    		}
    	}
    	int max_warnTab = warnList.size();
    	if(max_warnTab > 0){
    		for(int i = 0; i < max_warnTab; i++){
    			messageData.alertOrders.add(new String[]{((InfoRecord)warnList.get(i)).title,
    					((InfoRecord)warnList.get(i)).content});
    		}
    	}
   	    // 显示弹出框的内容
    	if(openType == -1 || openType == 424){
			// openType -1 or 424 selects pushes and 2 selects alerts, clearing that kind's new
			// flag before loading.
			infoTab.setChecked(true);
			clearNewInfoFlag();
			addInfoItems();
		}else if(openType == 2){
			warnTab.setChecked(true);
			clearWarnFlag();
			addWarnItems();
		}
    
        InfoDbHelper.getInstance(JQuoteMessageDialog.this).clearAll();
        showPages("");
        new LoadTask(this, (byte) 0).execute(new Void[0]);
        // 告警信息
        warnTab.setOnClickListener(new ClearAlertListener(this));
        // 提示信息
        infoTab.setOnClickListener(new ClearMessageListener(this));
        // 查看更多
        moreButton.setOnClickListener(new ConfirmListener(this));
        // 关闭按钮
        closeButton.setOnClickListener(new DismissListener(this));
        // 上一页
        prevButton.setOnClickListener(new PreviousListener(this));
        // 下一页
        nextButton.setOnClickListener(new NextListener(this));
        
        messageScroll.setPageScrollListener(new MessagePageListener(this));
	}

	/**
	 * 当活动结束时回调这个方法
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(instance != null){
			instance = null;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Push items left when closing tell the message center to open the pending detail on
			// resume.
			if(JQuoteMC.instance!=null && messageData.getPushList().size()>0){
				JQuoteMC.instance.resumePending=true;
			}
			// Clears the session lists so the next popup does not repeat these items.
			messageData.clearLists();
			instance=null;
			if(JQuoteEWS.instance!=null && JQuoteEWS.instance.requestStatus!=0){
				JQuoteEWS.instance.viewMode=640;
			}
			Intent intent2=new Intent(getPackageName()+".action.CLEAR_COUNT");
			intent2.putExtra("iType", 424);
			sendBroadcast(intent2);
			this.finish();
		}
		return false;
	}
	
	@Override
	protected void onPause(){
		super.onPause();
		// Runs only when finishing, not when merely covered by another activity, so the lists
		// survive a plain pause.
		if(this.isFinishing()){
			//消息中心存在且有推送消息时，让消息中心回到前台后刷新
			if(JQuoteMC.instance!=null){
				if(messageData.getPushList().size()>0){
					JQuoteMC.instance.resumePending=true;
				}
			}
			messageData.clearLists();
		}
	}
	
	@Override
	protected void onRestart(){
		super.onRestart();
		Intent messagea=new Intent(getPackageName()+".action.CLEAR_COUNT");
		messagea.putExtra("iType", 424);
		sendBroadcast(messagea);
		}
	
		
	@Override
	protected void onStop(){
		super.onStop();
	}
}
