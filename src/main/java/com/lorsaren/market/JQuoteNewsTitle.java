/*
 * Shows a list of news titles, or one article's text, and rebuilds that list each time
 * handleCommand receives a list command. setNewsData stores the incoming LabelGroup and data
 * vector and then sends message 22. handleCommand turns up to 200 entries into time/content maps
 * in newsItems, which the shared adapter reads, and chooses the first or the second ListView by
 * the size of dataList. Back and refresh clicks and the hardware back key go to the news handler
 * of JMarketView's session, and lastSelectMode carries the scroll choice into the next rebuild.
 * The static instance is set in onCreate and cleared in closeActivity.
 */
package com.lorsaren.market;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.b.c.model.LabelGroup;
import com.melvirex.chart.MarketSession;
import com.melvirex.chart.NewsPager;
import com.util.DialogHelper;
import com.util.MobileTradeConfig;
import com.lorsaren.ActivityDispatcher;
import com.lorsaren.ActivityInterface;
import com.lorsaren.zjqh.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Vector;

public class JQuoteNewsTitle extends ActivityInterface {
    public static JQuoteNewsTitle instance = null;
    /**
     * Static so the scroll choice survives across rebuilds: 1 scrolls the second list to the top,
     * 2 to 17 rows before its end, and 4 to selectedPosition; 3 and -1 leave the selection as it
     * is.
     */
    public static int lastSelectMode = -1;
    private Button commodityButton;
    private Button customTitleButton;
    public ArrayList newsItems;
    public int selectedPosition;
    public ScrollView scrollView;
    private HashMap itemMap;
    Vector dataList;
    private View footerView;
    View headerView;
    /**
     * One Boolean per displayed slot. onCreate fills 200 entries so the set calls for command 23
     * stay in bounds, which matches the 200-entry cap on the list.
     */
    public ArrayList checkStates = new ArrayList<>();
    private boolean[] checkedFlags = null;
    public NewsTitleAdapter adapter = null;
    LabelGroup newsData = null;
    public ListView newsListView = null;
    public ListView secondListView = null;
    TextView headTextView = null;
    ProgressBar headProgressBar = null;
    int newsType = -1;
    TextView newsTextView = null;
    String title = "新闻资讯";
    long lastClickTime = 0L;
    private String titleText = "";
    String contextText = "";
    /**
     * Once true, through setHeaderShown, the header view is not added again on later rebuilds.
     */
    boolean headerShown = false;
    /**
     * Cleared by command 898 for one rebuild, which then shows a no-news notice instead of the
     * count title and sets it back to true.
     */
    private boolean showCount = true;
    
    @Override
    public void onCreate(Bundle bundle) {
	super.onCreate(bundle);	
	requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
	setContentView(R.layout.layout_newstitle);
	getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.layout_customtitle);
	instance = this;	
	MobileTradeConfig.selectedIndex = 2;
	newsItems = new ArrayList();
	adapter = new NewsTitleAdapter(this, this);
	newsTextView = (TextView)findViewById(R.id.t_newstext);
	scrollView = (ScrollView)findViewById(R.id.ScrollView001);	
	commodityButton = (Button)findViewById(R.id.btnCommodityName);
	customTitleButton = (Button)findViewById(R.id.btnCustomTitleName);
	newsListView = (ListView)findViewById(R.id.listnewstitle);
	secondListView = (ListView)findViewById(R.id.listsecondnewstitle);
	setButtonText("新闻资讯");	
	footerView = ((LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_newsfoot, null, false);
	headerView = ((LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_newhead, null, false);
	headTextView = (TextView)headerView.findViewById(R.id.tvhead);
	headProgressBar = (ProgressBar)headerView.findViewById(R.id.pbhead);	
	Bundle newsBundle = getIntent().getExtras();
	if (newsBundle != null) {
	    // Bundle.getInt returns 0 when the key is absent, so a bundle without iType makes newsType
	    // 0 and still shows the commodity button.
	    newsType = newsBundle.getInt("iType");	    
	    titleText = newsBundle.getString("title");
	    contextText = newsBundle.getString("context");
	}
	if (newsType != -1) {
	    commodityButton.setVisibility(View.VISIBLE);
	    commodityButton.setText(titleText);	
	} else {
	    commodityButton.setVisibility(View.GONE);
	}	
	for (int i = 0; i < 200; i++) {
	    checkStates.add(i, Boolean.valueOf(false));
	}
	NewsTitleClickListener titleClickListener = new NewsTitleClickListener(this);
	((Button)findViewById(R.id.btnnewstitleback)).setOnClickListener(titleClickListener);
	((Button)findViewById(R.id.btnnewstitlereflash)).setOnClickListener(titleClickListener);	
	ActivityDispatcher.sendMessage(86);
	NewsPager.wakeWaiters();
    }
    
    /**
     * Back clears the article text and asks the news handler to go back. Mode 4 restores
     * selectedPosition on the next rebuild, while a two-element dataList resets the title and uses
     * mode 3, which leaves the selection alone. onKeyDown repeats this logic for the hardware back
     * key.
     */
    static void handleTitleClick(JQuoteNewsTitle activity, View view) {
	switch (view.getId()) {
	    case R.id.btnnewstitlereflash:
		ActivityDispatcher.setPendingContent("已刷新");
		JMarketView.instance.quoteView.session.newsHandler.refresh();
		break;
	    case R.id.btnnewstitleback:
		activity.newsTextView.setText("");
		lastSelectMode = 4;
		if (activity.dataList != null && activity.dataList.size() == 2) {
		    activity.title = "新闻资讯";
		    lastSelectMode = 3;
		}
		JMarketView.instance.quoteView.session.newsHandler.goBack();
		break;
	    default:
		break;
	}
    }
    
    static void resetNewsType(JQuoteNewsTitle activity) {
	activity.newsType = -1;
    }
    
    static void setHeaderShown(JQuoteNewsTitle activity) {
	activity.headerShown = true;
    }
    
    /**
     * Must run before command 22 or 23 reaches handleCommand, because the rebuild reads newsData
     * and dataList directly.
     */
    public final void setNewsData(LabelGroup data, Vector list) {	
	dataList = list;
	newsData = data;
	sendMessage(22);
    }
   
    public final void setButtonText(CharSequence text) {
	customTitleButton.setText(text);
    }
    
    public final void setCheckedFlags(boolean[] flags) {
	checkedFlags = flags;
    }
    
    @Override
    public final void handleCommand(int command) {	
	super.handleCommand(command);
	// Commands 81 and 80 show their dialog only when enqueueEmptyDialog returns false; 81 also
	// resets the market session's sortMode to 0.
	if (command == 81) {
	    if (enqueueEmptyDialog(command) == false) {
		DialogHelper.showDisconnectDialog(this);
		JMarketView.instance.marketSession.sortMode = 0;
	    }
	} else if (command == 80) {
	    if (enqueueEmptyDialog(command) == false)
		DialogHelper.showKickedDialog(this);
	}
	if (command != 898) {
	    if (command == 23) {		
		// Copies one flag per entry, up to the slots in checkStates, so checkedFlags must cover those entries.
		for (int i = 0; i < newsData.entries.length && i < checkStates.size(); i++) {
		    checkStates.set(i, Boolean.valueOf(checkedFlags[i]));
		}
	    }    
	} else {		
	    // Suppresses the count title for the rebuild that follows message 22 and skips the rest of
	    // this method.
	    showCount = false;
	    ActivityDispatcher.sendMessage(22);
	    return;
	}    
	// both a fresh list (22) and changed check states (23) rebuild the list
	if (command == 22 || command == 23) {
	    scrollView.setVisibility(View.GONE);
	    int num = newsData.entries.length;
	    // For example, 250 entries show only the first 200.
	    if (num > 200) {
		num = 200;
	    }
	    newsItems.clear();	   
	    // A first entry stamped with this epoch string makes every row untimed: the time field is
	    // a blank and the number goes into the content, starting at 1, or at 2 when newsType is
	    // set.
	    if (newsData.entries[0].format.equals("1970-01-01 00:00:00")) {		
		for (int i = 0; i < num; i++) {
		    itemMap = new HashMap();
		    itemMap.put("time", " ");	            
		    itemMap.put("content", i + 1 + "\u3000" + newsData.entries[i].text);	            
		    if (newsType != -1) {
			itemMap.put("content", i + 2 + "\u3000" + newsData.entries[i].text);	                
		    }
		    System.out.println(newsData.entries[i].format);
		    newsItems.add(itemMap);
	        }
	    } else {		
		// Timed rows put the number and the shifted time in the time field, so row 0 gets "1、"
		// followed by its time plus 8 hours.
		for (int i = 0; i < num; i++) {
		    itemMap = new HashMap();	
	            itemMap.put("time", i + 1 + "、" + formatDate(newsData.entries[i].format));
	            itemMap.put("content", newsData.entries[i].text);
	            newsItems.add(itemMap);
		}
	    }
	    // The footer is removed first so a rebuild never stacks a second one. It is added back
	    // only when num is a multiple of 20 from 20 to 180, so 40 entries add it and 45 or 200 do
	    // not.
	    secondListView.removeFooterView(footerView);
	    if (dataList.size() > 1) {
		newsListView.setVisibility(View.GONE);
		secondListView.setVisibility(View.VISIBLE);
		if (num < 200 && num >= 20 && num % 20 == 0) {
		    secondListView.addFooterView(footerView);
		}
		secondListView.setAdapter(adapter);		
	    } else if (dataList.size() <= 1) { 
		// Only for a typed news list that has items: adds the header once and starts NewsLoadTask.
		if (newsType != -1 && newsItems.size() > 0 && !headerShown) {
		    newsListView.addHeaderView(headerView);
		    new NewsLoadTask(this, (byte) 0).execute(new Void[0]);
		}		
		newsListView.setVisibility(View.VISIBLE);
		secondListView.setVisibility(View.GONE);
		newsListView.setAdapter(adapter);	    
	    }	    
	    adapter.notifyDataSetChanged();	    
	    // With 60 rows in the second list, mode 2 selects row 43.
	    if (lastSelectMode == 2) {
		secondListView.setSelection(secondListView.getCount() - 17);
	    } else if (lastSelectMode == 4) {
		secondListView.setSelection(selectedPosition);
	    } else if (lastSelectMode == 1) {
		secondListView.setSelection(0);
	    }	    
	    // Listeners are attached again on every rebuild.
	    newsListView.setOnItemClickListener(new NewsItemClickListener(this));	    
	    secondListView.setOnItemClickListener(new NewsSelectListener(this));	    	    
	    footerView.setOnClickListener(new NewsRefreshListener(this));	    
	    ActivityDispatcher.sendMessage(87);
	    ActivityDispatcher.sendMessage(87);
	    
	    if (showCount) {
        	isZscfProcessForeground();
            } else {                        
        	showCount = true;
        	ActivityDispatcher.setPendingContent("暂无资讯！");            		
            }
	} else if (command == 38) {
	    // Command 38 swaps the list for the scroll view and shows pendingContent, the inherited
	    // text field, as the article body.
	    scrollView.setVisibility(View.VISIBLE);
	    secondListView.setVisibility(View.GONE);	    
	    newsTextView = (TextView)findViewById(R.id.t_newstext);
	    newsTextView.setText(pendingContent);
	    newsTextView.invalidate();
	    ActivityDispatcher.sendMessage(87);
	} else if (command == 21) {
	    if (enqueueEmptyDialog(command) == false)
		DialogHelper.showConnectFailedDialog(this);
	}	
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
	if (4 == keyCode) {	    
	    newsTextView.setText("");	    
	    lastSelectMode = 4;	    
	    if (dataList != null && dataList.size() == 2) {		
		title = "新闻资讯";
		lastSelectMode = 3;
	    }	    
	    JMarketView.instance.quoteView.session.newsHandler.goBack();
	    return true;
	}    
	return super.onKeyDown(keyCode, keyEvent);
    }
    
    @Override
    public final void closeActivity() { 
	newsListView.setVisibility(View.VISIBLE);
	secondListView.setVisibility(View.GONE);
	scrollView.setVisibility(View.GONE);
	instance = null;	
	ActivityDispatcher.sendMessage(87);
	finish();	
    }
    
    /**
     * Parses the pattern yyyy-MM-dd HH:mm:ss, adds 8 hours and formats the result back in the same
     * pattern, so 09:30:00 becomes 17:30:00 on the same day. A parse failure prints the stack
     * trace and returns an empty string.
     */
    private static String formatDate(String time) {
	SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	Date date = null;
	try {
	    date = simpleDateFormat.parse(time);
	} catch (Exception exception) {
	    exception.printStackTrace();
	}	
	if (date == null) {
	    return "";
	}
	Calendar calendar = Calendar.getInstance();
	calendar.setTime(date);
	calendar.add(Calendar.HOUR_OF_DAY, 8);	
	return simpleDateFormat.format(calendar.getTime());
    }    
    
    /**
     * Sets the title button to the title plus a range, so 12 entries give "新闻资讯 [1-12]". When the
     * commodity button and the first list are both shown and the news handler has a pending
     * result, the upper bound grows by one, giving [1-13].
     */
    final void isZscfProcessForeground() {
	StringBuffer stringBuffer = new StringBuffer();
	stringBuffer.append(title).append(" ");
	int end = newsData.entries.length;
	if (commodityButton.isShown() && newsListView.isShown() && MarketSession.instance.newsHandler.isPendingResult()) {
	    end++;
	}		
	stringBuffer.append("[").append("1-").append(end).append("]");
	setButtonText(stringBuffer.toString());
    }
    
    @Override
    protected void onRestart() {
	super.onRestart();
    }
    
}
