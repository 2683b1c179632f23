/*
 * Shows JMain.instance.serverAsList as a letter-grouped list with a side index bar and a search
 * box. If the intent's loadComplete extra is false, it sends message 86 and waits for command 882,
 * which loads the list, builds both adapters and sends 87. Search text switches the page to a
 * filtered list through command 38. Touching a side-bar letter jumps the grouped list to the first
 * matching item.
 */
package com.lorsaren.market;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorsaren.ActivityDispatcher;
import com.lorsaren.ActivityInterface;
import com.lorsaren.JMain;
import com.lorsaren.widget.GroupedAdapter;
import com.lorsaren.widget.MySideBar;
import com.lorsaren.widget.SearchAdapter;
import com.lorsaren.widget.TextListener;
import com.util.CatalogItem;
import com.lorsaren.zjqh.R;

import java.util.List;

public class NewRegeistActivity extends ActivityInterface implements TextListener {
	private int selectedIndex;
	private HideViewRunnable hideRunnable = new HideViewRunnable(this, (byte) 0);
	public List dataItems = null;
	public CatalogItem[] dataArray = null;
	CharSequence searchText = "";// 搜索关键字
	private boolean hasData = false;
	private Handler handler4 = new RegisterHandler(this);
	private GroupedAdapter adapter;
	SearchAdapter searchAdapter;
	List items;
	MySideBar sideBar;
	ListView listView;
	ListView searchListView;
	TextView letterView;
	EditText searchEdit;
	ImageView clearButton;

	/**
	 * Scans linearly for the first item whose sortKey starts with letter; with keys A, B, B and
	 * letter B it returns 1. When nothing matches, the previous selectedIndex is returned. That
	 * value starts at 0 and is only ever set to a loop index, so the result is never negative.
	 */
	private int findPosition(String letter) {
		int size = items.size();
		for (int i = 0; i < size; i++) {
			CatalogItem item = (CatalogItem) items.get(i);
			if (item.sortKey.startsWith(letter)) {
				selectedIndex = i;
				break;
			}
		}
		return selectedIndex;
	}

	/**
	 * Called from onTextChanged so the keyboard closes when a side-bar letter is touched.
	 */
	final void hideSoftInput() {
		EditText editText = searchEdit;
		editText.clearFocus();
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}

	private void loadList() {
		items = JMain.instance.serverAsList;
	}

	/**
	 * Ignored until data has arrived. Each call removes the pending hide before posting a new one,
	 * so the letter overlay disappears 1000 ms after the last letter touched.
	 */
	@Override
	public final void onTextChanged(String letter) {
		if (hasData) {
			hideSoftInput();
			letterView.setText(letter);
			letterView.setVisibility(0);
			handler4.removeCallbacks(hideRunnable);
			handler4.postDelayed(hideRunnable, 1000);
			if (findPosition(letter) >= 0) {
				selectedIndex = findPosition(letter);
				listView.setSelection(selectedIndex);
			}
		}
	}

	@Override
	public final void handleCommand(int paramInt) {
		super.handleCommand(paramInt);
		switch (paramInt) {
		case 882:
			hasData = true;
			loadList();

			adapter = new GroupedAdapter(this, items, 0);
			searchAdapter = new SearchAdapter(this, items);
			listView.setAdapter(adapter);
			searchListView.setAdapter(searchAdapter);
			ActivityDispatcher.sendMessage(87);
			// Search text typed before the data arrived is applied now by sending 38 again.
			if (!searchText.equals("")) {
				ActivityDispatcher.sendMessage(38);
			}
			break;
		case 38:
			// Visibility 0 shows the clear button and search list, and 8 removes the side bar and
			// grouped list from the layout.
			if (!searchText.equals("")) {
				clearButton.setVisibility(0);
				searchListView.setVisibility(0);
				sideBar.setVisibility(8);
				listView.setVisibility(8);
				searchAdapter.getFilter().filter(searchText);
				searchListView.setAdapter(searchAdapter);
			}
			break;
		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 设置软键盘不自动弹出
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		setContentView(R.layout.layout_search_list);
		listView = (ListView) findViewById(R.id.lvShow);
		searchListView = (ListView) findViewById(R.id.lvShowSearch);
		sideBar = (MySideBar) findViewById(R.id.myView);
		sideBar.setType(0);
		letterView = (TextView) findViewById(R.id.tvLetter);
		clearButton = (ImageView) findViewById(R.id.ibSearchClear);
		searchEdit = (EditText) findViewById(R.id.etSearchText);

		listView.setTextFilterEnabled(true);
		letterView.setVisibility(4);
		selectedIndex = 0;
		// An absent loadComplete extra reads as false, which makes the page send 86 to request the
		// data.
		hasData = getIntent().getExtras().getBoolean("loadComplete");
		loadList();
		if (hasData) {
			adapter = new GroupedAdapter(this, items, 0);
			searchAdapter = new SearchAdapter(this, items);
			listView.setAdapter(adapter);
			searchListView.setAdapter(searchAdapter);
		} else {
			ActivityDispatcher.sendMessage(86);
		}

		sideBar.setListener(this);

		searchEdit.addTextChangedListener(new SearchTextWatcher(this));
		clearButton.setOnClickListener(new ClearSearchClickListener(this));
		searchListView
				.setOnItemClickListener(new SearchResultItemClickListener(this));
		listView.setOnItemClickListener(new ListItemClickListener(this));
		listView.setOnTouchListener(new ActivityTouchListener(this));
		searchListView.setOnTouchListener(new BlankAreaTouchListener(this));
	}
}
