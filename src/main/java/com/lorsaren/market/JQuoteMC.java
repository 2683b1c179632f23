/*
 * Activity that shows the message center: a row of category tabs built from the session's
 * messageMap, a list of messages for the selected tab, and a detail pane for one message. It
 * shares one MarketSession taken from JMarketView.instance and reacts to numbered commands in
 * handleCommand: 1157 rebuilds the tabs and sends a request for the selected category, 872
 * refreshes the list and its "more" footer, and 873 fills the detail pane. The showingContent flag
 * switches between list and detail. The back key either returns from detail to the list, or saves
 * the ids collected in pendingIds and finishes. A static instance lets JQuoteMessageDialog set
 * resumePending so that onResume opens the pending message's detail.
 */
package com.lorsaren.market;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.melvirex.chart.AppPreferences;
import com.melvirex.chart.ColumnConfig;
import com.melvirex.chart.MarketSession;
import com.b.c.model.InfoRecord;
import com.grid.db.InfoDbHelper;
import com.util.DialogHelper;
import com.util.FormatUtils;
import com.util.MobileTradeConfig;
import com.lorsaren.ActivityDispatcher;
import com.lorsaren.ActivityInterface;
import com.lorsaren.zjqh.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

// 消息中心
public class JQuoteMC extends ActivityInterface
{
	/**
	 * Added to each tab's index to form its view id, e.g. the third tab (index 2) gets id 1002;
	 * buildTabs checks the selected tab by this id.
	 */
	private static final int ITEM_OFFSET=1000;
	
	/**
	 * Set in onCreate and cleared when the back key finishes the page; JQuoteMessageDialog reads
	 * it to flag a pending refresh.
	 */
	public static JQuoteMC instance;

	private ImageButton refreshButton;	//刷新按钮
	private ImageButton backButton;		//返回按钮
	private TextView titleView;			//标题
	private HorizontalScrollView tabScroll;
	private RadioGroup tabGroup;		//消息分类
	/**
	 * Reallocated on every buildTabs call, one entry per messageMap key, in the map's iteration
	 * order.
	 */
	RadioButton[] tabButtons;	
	private TextView emptyView;			//没有消息时的提示文字
	private View footerView;			//ListView的"更多"项的布局
	LinearLayout contentLayout;			//消息内容的布局
	private LinearLayout listLayout;	//消息列表布局
	ListView infoList;					//消息列表
	private InfoAdapter adapter;		//消息列表适配器
	TextView contentTitleView;//消息内容标题
	TextView contentTimeView;	//消息内容时间
	TextView contentView;	//消息内容

	/**
	 * Empty means buildTabs falls back to the first key in tabKeys.
	 */
	String selectedKey="";						//当前选中的Key
	/**
	 * When true the detail pane is shown and the list is hidden; refreshView and the back key both
	 * branch on it.
	 */
	boolean showingContent=false;			//是否显示详细信息
	/**
	 * Drives the title, e.g. 12 messages give "消息中心[1-12]" and 0 gives plain "消息中心".
	 */
	int messageCount=0;						//消息量
	/**
	 * More tabs than this go into the horizontal scroll with fixed 160dp buttons; this many or
	 * fewer share tabGroup's width by equal weight.
	 */
	private final int tabThreshold=3;
	public boolean resumePending=false;		//消息弹出框关闭时设为true，onResume时据此请求消息详情，然后=false
	
	/**
	 * Shared session from JMarketView holding the category map, message list, detail fields and
	 * pendingIds, the ids marked read on this page.
	 */
	MarketSession messageData;
	/**
	 * Lets refreshView send requestAlerts at most once while messageMap is null; onCreate presets
	 * it when messages are already loaded.
	 */
	private boolean fetchRequested=false;
	/**
	 * Cleared once command 873 has marked that id read, so later list results do not request it
	 * again.
	 */
	String pendingId;				//接收传过来的pendingId
	/**
	 * Value 1 makes command 872 jump straight to the detail and command 873 fill it from the
	 * intent extras; the back key resets it to 0.
	 */
	public int messageType=424;			//1为详细信息；424为消息列表
	int loadState=0;
	private String infoType;	//接收传过来的infoType
	private String infoId;		//接收传过来的infoID
	private String createTime;	//接收传过来的createTime
	private String infoTitle;	//接收传过来的titles
	private String infoContent;	//接收传过来的content
	private ResumeReceiver resumeReceiver;// RESUME_CURRENTVIEW广播接收器
	/**
	 * Maps each category key to its tab button so the selected key can be checked or clicked.
	 */
	private HashMap tabButtonMap=new HashMap();
	/**
	 * Keys in the order the tabs were built; index 0 is the default selection.
	 */
	ArrayList tabKeys=new ArrayList();
	private AppPreferences appState;
	
	
	@Override
	public void onCreate(Bundle paramBundle)
	{
		super.onCreate(paramBundle);
		
		// Dereferenced without a null check, so JMarketView.instance and its session must exist
		// before this page is created.
		this.messageData=JMarketView.instance.marketSession;
		messageData.loadHotList();
		if(messageData.messageList!=null) messageCount=messageData.messageList.size();
		//当消息中心已有消息时，不用再请求消息
		if(messageCount>0) fetchRequested=true;
		
		instance=this;
		// Android requires requestWindowFeature before setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.layout_message_center);
		
		refreshButton=(ImageButton)findViewById(R.id.mcreFresh);
		backButton=(ImageButton)findViewById(R.id.mcback);
		titleView=(TextView)findViewById(R.id.tvMsgCenterTitle);
		contentLayout=(LinearLayout)findViewById(R.id.layoutInfoContent);
		listLayout=(LinearLayout)findViewById(R.id.layoutInfoList);
		tabScroll=(HorizontalScrollView)findViewById(R.id.listhorblock);
		tabGroup=(RadioGroup)findViewById(R.id.innerlayout);
		infoList=(ListView)findViewById(R.id.lvInfoTitle);
		emptyView=(TextView)findViewById(R.id.tvNoNews);
		contentTitleView=(TextView)findViewById(R.id.tvContentTitle);
		contentTimeView=(TextView)findViewById(R.id.tvContentTime);
		contentView=(TextView)findViewById(R.id.tvInfoContent);
		
		LayoutInflater inflater=(LayoutInflater)(this.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
		// Inflated once; refreshView detaches it and command 872 reattaches it when more messages
		// remain.
		footerView=inflater.inflate(R.layout.layout_info_foot, null, false);
		adapter=new InfoAdapter(this, (byte) 0);
		infoList.addFooterView(footerView);
		infoList.setAdapter(adapter);
		
		//按钮监听
		backButton.setOnClickListener(new RefreshClickListener(JQuoteMC.this));
		refreshButton.setOnClickListener(new MessageLoadClickListener(JQuoteMC.this));
		infoList.setOnItemClickListener(new ItemSelectListener(this));
		footerView.setOnClickListener(new LoadMoreClickListener(this));
		
		//消息中心页面标记
		appState=MobileTradeConfig.getTradeClient();
		appState.settingsStore.save();
		// If the popup is open, a synthetic back press makes it clear its lists and finish.
		if (JQuoteMessageDialog.instance != null)
			JQuoteMessageDialog.instance.onKeyDown(KeyEvent.KEYCODE_BACK,new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		//消息中心标志清零
		MobileTradeConfig.getTradeClient().incomeInfoStore.newWarningFlag = 0;
		// The new-warning flag is reset and persisted as soon as the center opens.
		MobileTradeConfig.getTradeClient().incomeInfoStore.save();
		//得到传入的参数，用来区分从哪个界面或本地推送跳进来
		Bundle info=this.getIntent().getExtras();
		// Extras tell how the page was reached: iType 1 with info_id, info_type, create_time,
		// titles and content from a local push, or a context id passed on from the popup.
		if(info!=null)
		{
			messageType=info.getInt("iType");
			selectedKey=info.getString("title");
			infoId=info.getString("info_id");
			infoType=info.getString("info_type");
			createTime=info.getString("create_time");
			infoTitle=info.getString("titles");
			infoContent=info.getString("content");
			pendingId=info.getString("context");
		}
		ActivityDispatcher.sendMessage(86);
		refreshView();
		
		// 注册互踢消息
		this.resumeReceiver=new ResumeReceiver(this, (byte) 0);
		IntentFilter filter=new IntentFilter();
		filter.addAction(getPackageName()+".action.RESUME_CURRENTVIEW");
        registerReceiver(resumeReceiver,filter);
        ActivityDispatcher.sendMessage(87);
        
        //清空数据库里边的推送消息
        InfoDbHelper.getInstance(this).clearAll();
        //当前页面处于前台时，清除标志位，避免新推送消息重复进入数据库
        ColumnConfig.flagOne=false;
        ColumnConfig.flagTwo=false;
        
	}
	
	@Override
    protected void onDestroy() {
    	super.onDestroy();
    	// Pairs with registerReceiver in onCreate; without it the receiver would outlive the
    	// activity.
    	unregisterReceiver(resumeReceiver);
    }
	//---------------- > 刷新显示
	// 根据key获取消息title
	private String lookupTitle(String key){
		// Returns "" for a null or empty key or a key not in messageMap; a null messageMap makes
		// containsKey throw, which refreshView catches.
		if(key!=null && !key.equals(""))
		{
			if(messageData.messageMap.containsKey(key)){
				return (String)messageData.messageMap.get(key);
			}
		}
		return "";
	}
	
	final void refreshView(){
		// List mode: tabs are rebuilt, the footer is detached, and categories are requested once
		// if messageMap has not arrived yet.
		if(!showingContent){
			listLayout.setVisibility(View.VISIBLE);
			contentLayout.setVisibility(View.GONE);
			buildTabs();
			//信息读完后，移除footView，并还原。
			infoList.removeFooterView(footerView);

			// 如果无消息从服务器拉取
			if(messageData.messageMap==null){
				if(!fetchRequested){
					 fetchRequested=true;
					 ActivityDispatcher.sendMessage(86);
					 messageData.requestAlerts();
				}
			}
			
			// 更新列表
			if(selectedKey!=null && !selectedKey.equals("")) 
				messageData.loadMessages(selectedKey);
			
			// Title shows the range 1 to messageCount, e.g. "消息中心[1-20]".
			if(messageCount>0){
	    		titleView.setText("消息中心[1-"+messageCount+"]");
	    	}else{
	    		titleView.setText("消息中心");
	    	}
    	}else{//根据tab的文字显示标题
    		// messageMap may still be null here; on failure the categories are requested again and
    		// the title is left blank.
    		try{
    			titleView.setText(lookupTitle(selectedKey));
    		}catch(Exception e){
    			messageData.requestAlerts();
    			titleView.setText("");
    		}
    		listLayout.setVisibility(View.GONE);
			contentLayout.setVisibility(View.VISIBLE);
    	}
	}
	
	/**
	 * create a 2px width divider for RadioButton in RadioGroup
	 * 
	 * @return View
	 */
	private View createDivider() {
		TextView divider = new TextView(this);
		RadioGroup.LayoutParams dividerLP = new RadioGroup.LayoutParams(2,
				RadioGroup.LayoutParams.FILL_PARENT);
		divider.setBackgroundResource(R.drawable.radiobutton_divider);
		divider.setLayoutParams(dividerLP);
		return divider;
	}
	
	/**
	 * Builds one RadioButton per messageMap entry with text from the map value and id
	 * ITEM_OFFSET+index, placing a divider between neighbours. With at most three keys the buttons
	 * go into the existing tabGroup at weight 1; with more, a new RadioGroup is built and put into
	 * tabScroll in place of its earlier child. For five categories the ids are 1000 to 1004 with
	 * four dividers. selectedKey, defaulted to the first key, then decides which button is
	 * checked.
	 */
	private void buildTabs(){
		// 绘制分组
		if(messageData.messageMap != null){
			int totalTabs=messageData.messageMap.size();
			tabButtons=new RadioButton[totalTabs];
			
			// Stays null in the three-or-fewer case; every later use is guarded by totalTabs >
			// tabThreshold.
			RadioGroup scrollTabGroup = null;
			if(totalTabs <= tabThreshold){ // 不超过3个，放在第一实体行，Tab平均分配宽度
				tabScroll.setVisibility(View.GONE);
				// Removes earlier tabs and dividers so repeated calls do not stack duplicates.
				tabGroup.removeAllViews();
			}else{ // 大于3个，放在HorizontalScrollView中，Tab宽度一致
				scrollTabGroup = new RadioGroup(this);
				RadioGroup.LayoutParams radioLayoutParamsHor=new RadioGroup.LayoutParams(
                        RadioGroup.LayoutParams.FILL_PARENT, dipToPx(40));
				scrollTabGroup.setLayoutParams(radioLayoutParamsHor);
				scrollTabGroup.setGravity(Gravity.CENTER_VERTICAL);
				scrollTabGroup.setOrientation(RadioGroup.HORIZONTAL);
				
				tabScroll.setVisibility(View.VISIBLE);
				scrollTabGroup.removeAllViews();
			}
			
			tabKeys.clear();
			Iterator iter=messageData.messageMap.keySet().iterator();
			for(int i=0;i<totalTabs;i++) {
				if(iter.hasNext()){
					String key=(String)iter.next();
					
					tabKeys.add(key);
					
					// -1 is MATCH_PARENT; weight 1 splits the row evenly among the buttons.
					RadioGroup.LayoutParams weightParams=new RadioGroup.LayoutParams(-1, -1, 1.0F);
					RadioGroup.LayoutParams fixedParams=new RadioGroup.LayoutParams(dipToPx(160), -1);
					RadioButton button=(RadioButton)LayoutInflater.from(this).inflate(R.layout.checkmenu, null);
					button.setButtonDrawable(null);
					if(totalTabs > tabThreshold){
						button.setLayoutParams(fixedParams);
					}else{
						button.setLayoutParams(weightParams);
					}
					button.setGravity(Gravity.CENTER);
					button.setBackgroundDrawable(getResources().getDrawable(R.drawable.listinfomenu_bg));
					button.setTextColor(getResources().getColorStateList(R.color.mc_radiobutton_textcolor));
					button.setTextSize(18.0F);
					tabButtons[i]=button;
					tabButtonMap.put(key, tabButtons[i]);
					
					tabButtons[i].setText((CharSequence)messageData.messageMap.get(key));
					// set ID
					tabButtons[i].setId(ITEM_OFFSET+i);
					
					if(totalTabs > tabThreshold){
						scrollTabGroup.addView(tabButtons[i]);
						// A divider follows every button but the last, e.g. three tabs get
						// dividers after indexes 0 and 1.
						if(totalTabs > 0 && i < totalTabs-1)
							scrollTabGroup.addView(createDivider());
					}else{
						tabGroup.addView(tabButtons[i]);
						if(totalTabs > 0 && i < totalTabs-1)
							tabGroup.addView(createDivider());
					}
					// The listener is attached before the check below, so that programmatic check
					// notifies it.
					tabButtons[i].setOnCheckedChangeListener(new RadioCheckedListener(JQuoteMC.this));
				}
			}
			
			// 初始化默认分组
			if((selectedKey==null || selectedKey.equals(""))
					&& messageData.messageMap!=null
					&& messageData.messageMap.size()>0){
				selectedKey=(String)tabKeys.get(0);
			}
			RadioButton currentButton=(RadioButton)tabButtonMap.get(selectedKey);
			// If selectedKey names no built tab nothing is checked, and in scroll mode the new
			// group is never placed into tabScroll.
			if(currentButton==null) return;
			int currentId=currentButton.getId();
			if(totalTabs > tabThreshold){ // 大于3个，HorizontalScrollView展现
				tabGroup.setVisibility(View.GONE);
				// clearCheck before check makes sure the check is a state change even when the
				// same id was checked before.
				scrollTabGroup.clearCheck();
				scrollTabGroup.check(currentId);
				// HorizontalScrollView holds a single child, so the previous group is removed
				// first.
				tabScroll.removeAllViews();
				tabScroll.addView(scrollTabGroup);
			}else{ // 不超过3个，实体Group展现
				tabGroup.clearCheck();
				tabGroup.check(currentId);
			}
		}
	}
	
	@Override
	public final void launchMessageDialog(Class intent,String title,
    		String context,int iType){
		// 开启对话框不刷新
		ActivityDispatcher.sendMessage(87);
		
    	// Starts the given activity with title, context and iType extras, the keys onCreate reads;
    	// unlike the popup's version, this page stays open.
    	Intent intent4=new Intent();
    	Bundle messages4=new Bundle();
    	messages4.putString("title", title);
    	messages4.putString("context", context);
    	messages4.putInt("iType", iType);
    	intent4.putExtras(messages4);
		intent4.setClass(JQuoteMC.this, intent);
		startActivity(intent4);
	}
	
	//---------------- > 业务
	@Override
	public final void handleCommand(int command) {
		super.handleCommand(command);
		// Cases 21, 80 and 81 show their connection dialogs only when enqueueEmptyDialog returns
		// false.
		switch (command) {
		case 21:
			if (!enqueueEmptyDialog(command)) {
				DialogHelper.showConnectFailedDialog(JQuoteMC.this);
			}
			break;
		case 80:
			if (!enqueueEmptyDialog(command)) {
				DialogHelper.showKickedDialog(JQuoteMC.this);
			}
			break;
		case 81:
			if (!enqueueEmptyDialog(command)) {
	    		// notifyEnabled acts as a one-shot: the disconnect dialog shows once until it is
	    		// set true again, and pageSize is reset to 0.
	    		if(JMarketView.instance.notifyEnabled){
	    			JMarketView.instance.notifyEnabled=false;
	    			DialogHelper.showDisconnectDialog(JQuoteMC.this);
	    			messageData.pageSize=0;
	    		}
			}
			break;
		// If pushType is non-empty and differs from selectedKey the result belongs to another
		// category, so only pushType is reset and the view is left alone.
		case 872: // 获取所有列表
			
			// 目前指定tab可以显示，但尚未接收数据，如果接收到通知刷新，是操作错误
			if(!messageData.pushType.equals(selectedKey)&&!(messageData.pushType.equals(""))){
				messageData.pushType = "";
			}else{
				
				emptyView.setVisibility(View.GONE);
				
				if(MobileTradeConfig.getTradeClient().incomeInfoStore.newMessage==1){
    				MobileTradeConfig.getTradeClient().incomeInfoStore.newMessage = 0;
    				MobileTradeConfig.getTradeClient().incomeInfoStore.save();
    			}
	    		ActivityDispatcher.sendMessage(880);
	    		messageCount = messageData.messageList.size();
	    		// 根据消息数量决定是否显示“更多”项
	    		if(messageCount>0 && messageCount<200){
	    			// Footer is added only with 1 to 199 messages, none attached, lastMessageId
	    			// above 20 and the count not equal to it; e.g. 20 loaded with lastMessageId 45
	    			// adds it, and it is removed once the count reaches 45.
	    			if(infoList.getFooterViewsCount()==0 && messageData.lastMessageId>20 && messageCount!=messageData.lastMessageId){
		    			infoList.addFooterView(footerView);
		    		}else{
		    			if(messageCount>=messageData.lastMessageId){
		    				infoList.removeFooterView(footerView);
		    			}
		    		}
	    		}else{
	    			if(infoList.getFooterViewsCount()!=0){
	    				infoList.removeFooterView(footerView);
	    			}
	    		}
	    		if(messageCount==0){
		    		titleView.setText("消息中心");
		    		emptyView.setVisibility(View.VISIBLE);
		    	}
	    		// A message id passed from the popup is requested and the page switches to the
	    		// detail pane.
	    		if(pendingId!=null && !pendingId.equals("")){
	    			messageData.sendInfoRequest(pendingId);
	    			showingContent=true;
	    			refreshView();
	    		}else if(messageType==1){//从首页推送时，直接跳到详细信息
	    			// The detail comes from the intent extras, which command 873 copies into the
	    			// pane.
	    			showingContent=true;
	    			refreshView();
	    			ActivityDispatcher.sendMessage(873);
	    		}
	    		// In list mode the title is reset here because messageCount has just changed.
	    		if(!showingContent){
	    			infoList.setVisibility(View.VISIBLE);
	    			if(messageCount==0){
			    		titleView.setText("消息中心");
			    	}else{
			    		titleView.setText("消息中心[1-"+messageCount+"]");
			    	}
	    		}
	    		
	    		// List Data Changed
	    		adapter.notifyDataSetChanged();
	    		ActivityDispatcher.sendMessage(87);
			}
			break;
		// Detail result. For messageType 1 the pane is filled from the extras and info_id is
		// marked read; otherwise title, time and body come from the session's infoBody, infoTitle
		// passed through formatDateGmt, and infoTime.
		case 873://接收到消息详情：showingContent=true;判断是本地推送消息还是网络请求信息
			showingContent=true;
			if(messageType==1){//从本地推送消息跳转到当前页面
				titleView.setText(lookupTitle(infoType));
				contentTitleView.setText(infoTitle);
				contentTimeView.setText(createTime);
				contentView.setText(infoContent);
				//判断是否已读
				int iReaded=Integer.parseInt(infoId);
				//将信息置为已读
				if(!messageData.pendingIds.contains(iReaded)){
					// pendingIds is a list, so the contains check keeps each id once; parseInt
					// throws NumberFormatException on a non-numeric id.
					messageData.pendingIds.add(Integer.valueOf(iReaded));
				}
				new DelayTask(this, (byte) 0).execute(new Void[0]);
			}else{
				String votitles=messageData.infoBody;
				String createTime=messageData.infoTitle;
				titleView.setText(lookupTitle(selectedKey));
				contentTitleView.setText(votitles);
				contentTimeView.setText(FormatUtils.formatDateGmt(createTime));
				contentView.setText("\t\t"+messageData.infoTime);
				//判断是否已读
				int iReaded=Integer.parseInt(messageData.lastInfoId);
				// A pending id from the popup takes the place of lastInfoId as the id marked read,
				// then is cleared.
				if(pendingId!=null && !pendingId.equals("")){
					iReaded=Integer.parseInt(pendingId);
					//读完后清空pendingId
					pendingId="";
				}
				//将信息置为已读
				if(!messageData.pendingIds.contains(iReaded)){
					messageData.pendingIds.add(Integer.valueOf(iReaded));
				}
			}
			ActivityDispatcher.sendMessage(87);
			break;
		// Category map arrived: tabs are rebuilt and the selected category is requested with "0",
		// "1", "20"; command 86 follows only when sendMessageAck returns true, and an empty map
		// shows the no-message text.
		case 1157:
			buildTabs();
			if(messageData.messageMap.size()>0){
				// 获取消息列表
				if(messageData.sendMessageAck(selectedKey, "0", "1", "20")){
					ActivityDispatcher.sendMessage(86);
				}
			}else{
				emptyView.setVisibility(View.VISIBLE);
			}
			// Restores the detail title if it is still blank after the map arrives.
			if(titleView.getText().toString().equals("")
					&& selectedKey!=null && !selectedKey.equals("")){
				if(showingContent) 
					titleView.setText(lookupTitle(selectedKey));
			}
			break;
		case 34848:
			JMarketView.instance.tradeHandler.ready=true;
			break;
		default:
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	/*
	 * 返回键调用：显示详细信息时回到消息列表并返回false；
	 * 否则提交已读记录，关闭页面并返回true
	 */
	final boolean isZscfProcessForeground(){
		if(showingContent){
			showingContent=false;
			// After a local push the list returns to that push's category.
			if(messageType==1)
				selectedKey=infoType;
			((RadioButton)tabButtonMap.get(selectedKey)).performClick();
			messageType=0;
			contentLayout.setVisibility(View.GONE);
			infoList.setVisibility(View.VISIBLE);
			listLayout.setVisibility(View.VISIBLE);
			adapter.notifyDataSetChanged();
			
			if(messageCount==0){
	    		titleView.setText("消息中心");
	    	}else{
	    		titleView.setText("消息中心[1-"+messageCount+"]");
	    	}
			// An empty list is hidden rather than shown blank.
			if(messageCount==0){
				infoList.setVisibility(View.INVISIBLE);
			}
			return false;
		}  else {
			int len=messageData.pendingIds.size();
			if(len>0){//提交已读记录
				// Replaces readIds with a copy of pendingIds and persists it, e.g. pendingIds [7,
				// 12] become readIds {7, 12}.
				MobileTradeConfig.getTradeClient().infoStateStore.readIds=new int[len];
				for(int i=0;i<len;i++){
					MobileTradeConfig.getTradeClient().infoStateStore.readIds[i]=(Integer)messageData.pendingIds.get(i);
				}
				MobileTradeConfig.getTradeClient().infoStateStore.save();
			}
			this.finish();
			// Cleared so the popup no longer treats this page as alive.
			instance=null;
			return true;
		}
	}
	
	/**
	 * 返回键处理
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		//退出
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back either leaves the detail for the list or saves read ids and finishes.
			isZscfProcessForeground();
		}
		return false;
	}
	
	//回到前台时，如有新推送的消息则直接显示其详细信息
	@Override
	protected void onRestart() {
		super.onRestart();
		List<InfoRecord> list = InfoDbHelper.getInstance(this).queryWhere("info_type", 2);
		// flagTwo is cleared at the end of every onRestart, so one stored push is shown at most
		// once.
		if(list.size()>0 && ColumnConfig.flagTwo){
			showingContent = true;
			messageType =1; 
			//取保存的推送信息
			SharedPreferences sp = this.getSharedPreferences("saveNotifyInfo", 0);
			// Defaults "2" and "0" apply when nothing was saved; the id is still parsed as an int
			// below.
			infoType = sp.getString("pminfo_type", "2");
			infoId = sp.getString("pminfo_id", "0");
			//将推送的消息置为已读
			int iReaded=Integer.parseInt(infoId);
			if(!messageData.pendingIds.contains(iReaded)){
				messageData.pendingIds.add(Integer.valueOf(iReaded));
			}
			listLayout.setVisibility(View.GONE);
		    contentLayout.setVisibility(View.VISIBLE);
		    // Only the first stored record with info_type 2 is shown.
		    infoTitle = list.get(0).title;
		    createTime = list.get(0).createTime;
		    infoContent = list.get(0).content;
		    titleView.setText(lookupTitle(infoType));
			contentTitleView.setText(list.get(0).title);
			contentTimeView.setText(list.get(0).createTime);
			contentView.setText(list.get(0).content);
			//清空广播
			Intent intent=new Intent(getPackageName()+".action.CLEAR_COUNT");
			intent.putExtra("iType", 424);
			sendBroadcast(intent);
			// The shown push is removed from the database so it is not displayed again.
			InfoDbHelper.getInstance(this).clearAll();
			
		}
		ColumnConfig.flagTwo=false;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Set by the popup when it closes with push items while this page exists.
		if(resumePending){
			// 消息弹出框关闭后获取信息详情
			if(pendingId!=null && !pendingId.equals("")){
				messageData.sendInfoRequest(pendingId);
				showingContent=true;
				refreshView();
			}
			
			resumePending=false;
		}
	}
}
