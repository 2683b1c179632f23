/*
 * Lets the user pick a trading server from JMain.instance.quoteManager.tradeServerList, shown as a
 * letter-grouped list with a side index bar and a search box. loadList sets hasData from whether
 * that list is null. Without data the page sends message 86, then builds its adapters when command
 * 883 arrives and sends 87. Non-empty search text switches to the filtered list through command
 * 38, and side-bar letters jump the grouped list.
 */
package com.lorsaren.market;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.util.TradeServerInfo;
import com.lorsaren.ActivityDispatcher;
import com.lorsaren.ActivityInterface;
import com.lorsaren.JMain;
import com.lorsaren.widget.CatalogSearchAdapter;
import com.lorsaren.widget.GroupedAdapter;
import com.lorsaren.widget.MySideBar;
import com.lorsaren.widget.TextListener;
import com.lorsaren.zjqh.R;

import java.util.List;

/**
 * 证券-登陆交易-选择柜台
 */
public class TradeServerSelectPage extends ActivityInterface implements
	TextListener {
    private int selectedIndex;
    private HideViewTask hideRunnable = new HideViewTask(this, (byte) 0);
    CharSequence searchText = "";// 搜索关键字
    private boolean hasData = false;
    private Handler handler5 = new ServerSelectHandler(this);
    private GroupedAdapter adapter;
    CatalogSearchAdapter searchAdapter;
    List items;
    MySideBar sideBar;
    ListView listView;
    ListView searchListView;
    TextView letterView;
    EditText searchEdit;
    ImageView clearButton;

    /**
     * Returns -1 only when items is null. Otherwise it picks the first item whose sortKey starts
     * with letter and whose name has no '#'. For example, with keys A, B, B where the second name
     * contains '#', letter B gives 2. Letter '#' gives 0 for any non-empty list, since the first
     * item either matches or takes the else branch. Without a match, selectedIndex keeps its last
     * value.
     */
    private int findPosition(String letter) {
	if (items == null) {
	    return -1;
	}
	int size = items.size();
	for (int i = 0; i < size; i++) {
	    TradeServerInfo item = (TradeServerInfo) items.get(i);
	    if (item.sortKey.startsWith(letter)
		    && !((TradeServerInfo) items.get(i)).name.contains("#")) {
		selectedIndex = i;
		break;
	    } else if (letter.equals("#")) {
		selectedIndex = 0;
		break;
	    }
	}
	return selectedIndex;
    }

    /**
     * hasData follows whether the list exists, so onCreate builds the adapters only when the list
     * is already present.
     */
    private void loadList() {
	items = JMain.instance.quoteManager.tradeServerList;
	if (items == null) {
	    hasData = false;
	} else {
	    hasData = true;
	}
    }

    final void hideSoftInput() {
	EditText editText = searchEdit;
	editText.clearFocus();
	InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    @Override
    public final void onTextChanged(String letter) {
	// Unlike the register page, there is no hasData check here; findPosition returns -1 while
	// items is still null.
	hideSoftInput();
	letterView.setText(letter);
	letterView.setVisibility(0);
	// Removing the pending hide first makes the overlay vanish 1000 ms after the last letter
	// touched, not the first.
	handler5.removeCallbacks(hideRunnable);
	handler5.postDelayed(hideRunnable, 1000);
	if (findPosition(letter) >= 0) {
	    selectedIndex = findPosition(letter);
	    listView.setSelection(selectedIndex);
	}
    }

    @Override
    public final void handleCommand(int paramInt) {
	super.handleCommand(paramInt);
	switch (paramInt) {
	// The filter starts before the views switch. The side bar becomes invisible (4) but keeps its
	// space, while the grouped list is removed from the layout (8).
	case 38:
	    if (!searchText.equals("")) {
		searchAdapter.getFilter().filter(searchText);
		clearButton.setVisibility(0);
		listView.setVisibility(8);
		searchListView.setVisibility(0);
		sideBar.setVisibility(4);
	    }
	    break;
	case 883:
	    // loadList sets this flag again right after, from whether the list is null.
	    hasData = true;
	    loadList();
	    adapter = new GroupedAdapter(this, items,
		    1);// 证券服务器
	    searchAdapter = new CatalogSearchAdapter(this, items);
	    listView.setAdapter(adapter);
	    searchListView.setAdapter(searchAdapter);
	    searchListView.setTextFilterEnabled(true);
	    ActivityDispatcher.sendMessage(87);
	    // Search text entered before the data arrived is applied by sending 38 again.
	    if (!searchText.equals(""))
		ActivityDispatcher.sendMessage(38);
	    break;

	default:
	    break;
	}
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	requestWindowFeature(Window.FEATURE_NO_TITLE);
	setContentView(R.layout.layout_search_list);
	listView = (ListView) findViewById(R.id.lvShow);
	searchListView = (ListView) findViewById(R.id.lvShowSearch);
	sideBar = (MySideBar) findViewById(R.id.myView);
	letterView = (TextView) findViewById(R.id.tvLetter);
	clearButton = (ImageView) findViewById(R.id.ibSearchClear);
	searchEdit = (EditText) findViewById(R.id.etSearchText);
	// Type 1 goes to both the side bar and GroupedAdapter here, where the register page passes 0.
	sideBar.setType(1);
	listView.setTextFilterEnabled(true);
	letterView.setVisibility(4);
	selectedIndex = 0;
	loadList();
	if (hasData) {
	    adapter = new GroupedAdapter(this, items,
		    1);// 证券服务器
	    searchAdapter = new CatalogSearchAdapter(this, items);
	    listView.setAdapter(adapter);
	    searchListView.setAdapter(searchAdapter);
	    searchListView.setTextFilterEnabled(true);
	} else {
	    ActivityDispatcher.sendMessage(86);
	}

	sideBar.setListener(this);

	searchEdit.addTextChangedListener(new SearchTextWatcher2(this));
	clearButton.setOnClickListener(new ClearTextListener(this));
	listView.setOnItemClickListener(new ServerItemClickListener(this));
	searchListView.setOnItemClickListener(new SearchItemClickListener(
		this));
	listView.setOnTouchListener(new PanelHideTouchListener(this));
	searchListView
		.setOnTouchListener(new SearchHideTouchListener(this));
    }
}
