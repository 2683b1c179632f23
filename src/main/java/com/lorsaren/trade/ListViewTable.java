/*
 * Shows one paged list of trade records in a table view, in one of four modes taken from the
 * "iCurType" intent extra: 1 holds, 2 entrusts, 3 deals, 4 cancelable orders, judged by which
 * TradeHandler query each mode sends. onCreate and onConfigurationChanged set the layout for the
 * current orientation and run initViews, which takes the shared TradeHandler from
 * JMarketView.instance and calls setMode to relabel and rewire the bottom buttons. loadFirstPage,
 * prevPage and nextPage then send the query for a page. Replies arrive as message ids in
 * handleCommand, which redraws the table, rewrites the title range and re-enables the buttons that
 * disableButtons switched off.
 */
package com.lorsaren.trade;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.GestureDetector.OnGestureListener;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melvirex.chart.MarketSession;
import com.net.session.TradeHandler;
import com.util.DialogHelper;
import com.util.MobileTradeConfig;
import com.lorsaren.ActivityDispatcher;
import com.lorsaren.ActivityInterface;
import com.lorsaren.ScreenParams;
import com.lorsaren.market.JMarketView;
import com.lorsaren.zjqh.R;

import java.util.ArrayList;
import java.util.Vector;

/**
 * Every OnGestureListener and OnTouchListener callback below returns false or does nothing, so
 * touches on the table are never consumed here.
 */
public class ListViewTable extends ActivityInterface implements
	OnGestureListener, OnTouchListener {

	/**
	 * Set in onCreate to the newest screen; onMenuItemSelected uses it as the context of the risk
	 * notice dialog.
	 */
	public static ListViewTable instance = null;
	/**
	 * Zero-based page number passed to every query; prevPage clamps it at 0.
	 */
	public int pageIndex = 0;
	/**
	 * Extra offset added to both ends of the title range; this class only resets it to 0.
	 */
	public int pageOffset = 0;
	/**
	 * Mode 1 to 4 read from the intent; any other value makes setMode and loadFirstPage do nothing
	 * beyond updating the title.
	 */
	public int curType = 0;
	/**
	 * Shared TradeHandler, assigned in initViews; refreshTable checks it for null because it may
	 * run before then.
	 */
	TradeHandler marketData = null;
	private TextView titleView;
	
	private String title;
	
	private Button btnBack ;
	private Button btnEntrust;
	private Button btnHold;
	private Button btnQuery;
	private Button btnCancel;
	private Button btnTrade06;
	
	private Button quickCloseButton;
	private Button quickLockButton;

	private View menuView;
	private GridView menuGrid;
	PopupWindow menuPopup;
	private JTradeTableInfo tradeTable = null;
	private LayoutInflater inflater;
	/**
	 * Null until the first configuration change, which fills one Boolean per table row including
	 * the header row.
	 */
	ArrayList checkedItems = null;
	ListViewTableAdapter menuAdapter = new ListViewTableAdapter(this, this);

	/**
	 * With a null or empty rows array only the notice text is set; otherwise the handler's current
	 * pageNo is passed to selectEntrust.
	 */
	static void quickCloseHold(ListViewTable table) {
		if ((table.marketData.rows != null ? table.marketData.rows.length : 0) <= 0) {
			ActivityDispatcher.setPendingContent("当前没有持仓单！");
		} else {
			table.marketData.selectEntrust(table.marketData.pageNo);
		}
	}

	/**
	 * Same empty check as quickCloseHold, but the pageNo goes to selectForCancel.
	 */
	static void quickLockHold(ListViewTable table) {
		if ((table.marketData.rows != null ? table.marketData.rows.length : 0) <= 0) {
			ActivityDispatcher.setPendingContent("当前没有持仓单！");
		} else {
			table.marketData.selectForCancel(table.marketData.pageNo);
		}
	}

	/**
	 * Clears cached rows, then posts message 6, the id handleCommand answers with a title update,
	 * a redraw and re-enabled buttons.
	 */
	static void refreshTable(ListViewTable table) {
		if (table.marketData != null) {
			table.marketData.clearData();
		}
		ActivityDispatcher.sendMessage(6);
	}

	/**
	 * Builds "title [first-last]" with the row count capped at portraitCellCount. Example with a
	 * cell count of 10: page 0 with 7 rows gives "[1-7]", page 0 with no rows gives "[0-0]", page
	 * 2 with offset 0 and 4 rows gives first 0+20+1=21 and last 4+0+20=24, so "[21-24]".
	 */
	public final void updateTitle() {
		StringBuffer sb = new StringBuffer();
		sb.append(title);
		sb.append(" ");
		int rows = 0;
		if (marketData.rows != null) {
			rows = marketData.rows.length;
		}
		int cellcount = ScreenParams.portraitCellCount;
		if (rows >= cellcount) {
			rows = cellcount;
		}
		sb.append("[");
		
		if (pageIndex == 0) {
			// On page 0 the product is 0, so this only tests for an empty page.
			if ((ScreenParams.portraitCellCount * pageIndex + rows) == 0) {
				sb.append("0-");
			} else {
				sb.append("1-");
			}
			sb.append(rows);
		} else {
			sb.append(pageOffset + ScreenParams.portraitCellCount * pageIndex + 1);
			sb.append("-");
			// An empty later page is shown as a single-row range, e.g. page 2 with no rows gives
			// "[21-21]" rather than a last value below the first.
			if (rows == 0) {
				rows = 1;
			}
			sb.append(rows + pageOffset + ScreenParams.portraitCellCount
					* pageIndex);
		}
		sb.append("]");
		this.titleView.setText(sb.toString());
	}

	/**
	 * Passes dialogid under "iCurType", the key onCreate reads, so launching this class with 3
	 * reopens the screen in deal mode; this screen is finished before the new one starts.
	 */
	@Override
	public final void launchDialog(Class cls, int dialogid) {
		ActivityDispatcher.sendMessage(87);
		Intent i = new Intent();
		i.setClass(this, cls);
		Bundle bundle = new Bundle();
		bundle.putInt("iCurType", dialogid);
		i.putExtras(bundle);
		this.finish();
		startActivity(i);
	}
	
	/**
	 * Hands title, text and type to the target as "title", "context" and "iType"; unlike
	 * launchDialog it starts the target first and finishes afterwards.
	 */
	@Override
	public final void launchMessageDialog(Class cls, String title, String context,
			int type) {
		ActivityDispatcher.sendMessage(87);
		Intent i = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("title", title);
		bundle.putString("context", context);
		bundle.putInt("iType", type);
		i.putExtras(bundle);
		i.setClass(ListViewTable.this, cls);
		startActivity(i);
		this.finish();
	}

	public final ArrayList getCheckedItems() {
		return checkedItems;
	}

	/**
	 * The base class sees every message first; the cases below add this screen's handling on top.
	 */
	@Override
	public final void handleCommand(int msgId) {
		super.handleCommand(msgId);
		switch (msgId) {
		// Reply to a page query: refresh title and table, then undo disableButtons.
		case 6:
			this.updateTitle();
			tradeTable.scheduleRedraw();
			btnHold.setClickable(true);
			btnQuery.setClickable(true);
			btnCancel.setClickable(true);
			btnCancel.setEnabled(true);
			btnCancel.setEnabled(true);
			btnCancel.setEnabled(true);
			break;
		case 54:
			tradeTable.scheduleRedraw();
			break;
		case 80:
			// The kicked dialog is shown only when enqueueEmptyDialog returns false.
			if (!enqueueEmptyDialog(msgId)) {
				DialogHelper.showKickedDialog(this);
			}
			break;
		case 81:
			this.hideProgress();
			DialogHelper.showToast(this, this.pendingContent);
			break;
		case 1096:
			// Only the holds list recolors profit and refreshes hold quotes from the market
			// session.
			if (curType == 1) {
				JMarketView.instance.tradeHandler.updateProfitColors(JMarketView.instance.marketSession.getHoldQuotes());
				JMarketView.instance.tradeHandler.onHoldQuote(JMarketView.instance.marketSession.buildQuoteView());
			}
			break;
		case 34833:
			new AlertDialog.Builder(this).setTitle("撤单结果")
					.setMessage(this.pendingContent).setNegativeButton("确定",
							new ListViewTableDisconnectListener(this)).show();
			break;
		case 34835:
			// Reloads page 0 of the current mode.
			loadFirstPage();
			break;
		case 34848:
			if (!enqueueEmptyDialog(msgId)) {
				// Marks the trade side as logged out and forgets the held contracts (their profit is
				// not refreshed until the positions are queried again) before the offline dialog.
				JMarketView.instance.tradeHandler.ready = true;
				JMarketView.instance.marketSession.holdContracts = null;
				marketData.loginState = 0;
				DialogHelper.showOfflineDialog(this);
			}
			break;
		// Tears down the trade session and login flags, then either shows an alert for the exact
		// password-changed text, whose button listener runs next, or opens JTradeLogin with type
		// -100 and finishes this screen.
		case 34849:
			JMarketView.instance.tradeHandler.bankRows = null;
			JMarketView.instance.tradeHandler.listReady = false;
			marketData.connection.disconnect();
			MobileTradeConfig.hasPendingLogin = false;
			marketData.accountLoaded = false;
			if (this.pendingContent
					.equals("交易密码修改成功， 点确定后将跳转到交易登录界面！")) {
				new AlertDialog.Builder(this)
						.setIcon(null)
						.setTitle("交易服务器提示")
						.setMessage(this.pendingContent)
						.setNegativeButton("确定",
								new ListViewTableLoginRedirectListener(this)).show();
			} else {
				launchMessageDialog(
						JTradeLogin.class, "",
						this.pendingContent, -100);
			}
			break;
		case 34852:
			new AlertDialog.Builder(this)
					.setIcon(null)
					.setTitle("交易服务器提示")
					.setMessage(this.pendingContent)
					.setNegativeButton("确定",
							new ListViewTableNoticeOkListener(this)).show();
			// no break: the confirm dialog below is shown as well
		case 34865:
			marketData.showConfirmDialog(ListViewTable.this);
			break;
		case 34853:
			if (!enqueueEmptyDialog(msgId)) {
				DialogHelper.showTradeServerDialog(this, "操作失败！");
			}
			break;
		}
	}
	/**
	 * Requires the buttons and titleView found by initViews. Resets pageNo to 1, then per mode
	 * sets the title, labels, top icons of the hold and cancel buttons and their click listeners;
	 * updateTitle at the end shows the new title at once.
	 */
	final void setMode(int mode) {
		marketData.pageNo = 1;
		Drawable img_revoke = getResources().getDrawable(R.drawable.icon_bottom_keche);
		Drawable img_hold = getResources().getDrawable(R.drawable.icon_bottom_hold);
		Drawable img_cancel = getResources().getDrawable(R.drawable.icon_bottom_cancelit);
		Drawable img_close = getResources().getDrawable(R.drawable.icon_bottom_closehold);
		switch (mode) {
		// Only the holds mode shows the two quick buttons; every other mode hides them.
		case 1:
			title = "持仓单";
			btnEntrust.setText("委托");
			btnHold.setText("平仓");
			btnQuery.setText("查委托");
			btnCancel.setText("查可撤");
			btnBack.setText("返回");
			quickCloseButton.setVisibility(View.VISIBLE);
			quickLockButton.setVisibility(View.VISIBLE);
			btnHold.setCompoundDrawablesWithIntrinsicBounds(null, img_close, null, null);
			btnCancel.setCompoundDrawablesWithIntrinsicBounds(null, img_revoke, null, null);
			btnHold.setOnClickListener(new ListViewTableLoadListener(this));
			btnCancel.setOnClickListener(new ListViewTableMode4ExportListener(this));
			break;
		case 2:
			title = "委托单";
			btnEntrust.setText("委托");
			btnHold.setText("查持仓");
			btnQuery.setText("查委托");
			btnCancel.setText("查可撤");
			btnBack.setText("返回");
			hideQuickButtons();
			
			btnHold.setCompoundDrawablesWithIntrinsicBounds(null, img_hold, null, null);
			btnCancel.setCompoundDrawablesWithIntrinsicBounds(null, img_revoke, null, null);
			btnHold.setOnClickListener(new ListViewTableMode1ReloadListener(this));
			btnCancel.setOnClickListener(new ListViewTableMode4ReloadListener(this));
			break;
		case 3:
			hideQuickButtons();
			title = "成交单";
			
			btnHold.setCompoundDrawablesWithIntrinsicBounds(null, img_hold, null, null);
			btnCancel.setCompoundDrawablesWithIntrinsicBounds(null, img_revoke, null, null);
			
			btnEntrust.setText("委托");
			btnHold.setText("查持仓");
			btnQuery.setText("查委托");
			btnCancel.setText("查可撤");
			btnBack.setText("返回");
			btnHold.setOnClickListener(new ListViewTableMode1SearchListener(this));
			btnCancel.setOnClickListener(new ListViewTableMode4SearchListener(this));
			break;
		case 4:
			title = "委托撤单";
			btnEntrust.setText("委托");
			btnHold.setText("查持仓");
			btnQuery.setText("查委托");
			btnCancel.setText("撤单");
			btnBack.setText("返回");
			hideQuickButtons();
			
			btnHold.setCompoundDrawablesWithIntrinsicBounds(null, img_hold, null, null);
			btnCancel.setCompoundDrawablesWithIntrinsicBounds(null, img_cancel, null, null);
			btnHold.setOnClickListener(new TablePageResetListener(this));
			btnCancel.setOnClickListener(new ListViewTableRefreshListener(this));
			break;
		}
		updateTitle();
	}

	/**
	 * Eight titles in the same order as the item indexes onMenuItemSelected switches on.
	 */
	static String[] menuTitles() {
		return new String[] { "风险提示", "交易设置", "银期转账", "转账流水",
				"查成交", "查资金", "修改密码", "退出交易" };
	}

	/**
	 * One icon per entry of menuTitles, in the same order.
	 */
	static int[] menuIcons() {
		return new int[] { R.drawable.icon_menu_notice, R.drawable.icon_menu_deal_setup,
				R.drawable.icon_menu_transfer, R.drawable.icon_menu_checktrans,
				R.drawable.icon_menu_chdeal, R.drawable.icon_menu_chmoney,
				R.drawable.icon_menu_changepwd, R.drawable.icon_menu_exit };
	}
	
	private void hideQuickButtons() {
		quickCloseButton.setVisibility(View.GONE);
		quickLockButton.setVisibility(View.GONE);
	}

	/**
	 * Counterpart of message 6 in handleCommand; onCreate calls it before the first query so these
	 * buttons stay inert until data arrives.
	 */
	final void disableButtons() {
		btnHold.setClickable(false);
		btnQuery.setClickable(false);
		btnCancel.setClickable(false);
		btnCancel.setEnabled(false);
		btnCancel.setEnabled(false);
		btnCancel.setEnabled(false);
	}
	
	/**
	 * Must run after each setContentView because the views are new. The handler is fetched before
	 * setTable, and setMode runs only after every button and the title view are found, since it
	 * touches all of them.
	 */
	private void initViews() {
		tradeTable = (JTradeTableInfo) findViewById(R.id.mytradetable);
		MobileTradeConfig.selectedIndex = 12;
		marketData = JMarketView.instance.tradeHandler;
		tradeTable.setOnTouchListener(this);
		tradeTable.setLongClickable(true);
		tradeTable.setTable(marketData);
		btnEntrust = (Button) findViewById(R.id.btnTrade01);
		btnHold = (Button) findViewById(R.id.btnTrade02);
		btnQuery = (Button) findViewById(R.id.btnTrade03);
		btnCancel = (Button) findViewById(R.id.btnTrade04);
		btnBack = (Button) findViewById(R.id.btnTrade05);
		btnTrade06 = (Button) findViewById(R.id.btnTrade06);
		
		quickCloseButton = (Button) findViewById(R.id.quickclose);
		quickLockButton = (Button) findViewById(R.id.quicklock);
		
		titleView = (TextView) findViewById(R.id.tabletitle);
		
		setMode(curType);
		btnEntrust.setOnClickListener(new TableOrderClickListener(this));
		quickLockButton.setOnClickListener(new ListViewTableReconnectListener(this));
		quickCloseButton.setOnClickListener(new ListViewTableRequeryListener(this));
		
		btnQuery.setOnClickListener(new ListViewTableMode2Listener(this));
		btnBack.setOnClickListener(new ListViewTableOrderListener(this));
		btnTrade06.setOnClickListener(new ListViewTableColumnToggleListener(this));
	}
	
	/**
	 * Builds a new popup and grid on every call, so listeners are attached again each time the
	 * menu opens.
	 */
	final void initMenu() {
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		menuView = inflater.inflate(R.layout.layout_menu, null);
		menuPopup = new PopupWindow(menuView, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		menuPopup.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.moretwobg));
		menuPopup.setFocusable(true);
		menuGrid = ((GridView) this.menuView.findViewById(R.id.menuGridChange));
		menuGrid.setAdapter(menuAdapter);
		menuGrid.setOnKeyListener(new ListViewTableMenuKeyListener(this));
		menuGrid.setOnItemClickListener(new ListViewTableItemClickListener(this));
	}
	
	/**
	 * Starts over at page 0 but leaves pageOffset and pageNo as they are; message 86 is posted
	 * before each query.
	 */
	public final void loadFirstPage() {
		this.pageIndex = 0;
		switch (this.curType) {
		case 1:
			ActivityDispatcher.sendMessage(86);
			marketData.queryHolds(pageIndex);
			break;
		case 2:
			ActivityDispatcher.sendMessage(86);
			marketData.queryEntrust(pageIndex);
			break;
		case 3:
			ActivityDispatcher.sendMessage(86);
			marketData.queryDeals(pageIndex);
			break;
		case 4:
			ActivityDispatcher.sendMessage(86);
			marketData.queryCancelable(pageIndex);
			break;
		}
	}

	/**
	 * At page 0 the decrement gives -1, which is clamped back to 0 with the offset reset, so page
	 * 0 is reloaded. Checked marks are cleared because they belong to the old page.
	 */
	public final void prevPage() {
		if (pageIndex >= 0) {
			pageIndex--;
			if (pageIndex < 0) {
				pageIndex = 0;
				pageOffset = 0;
			}
			marketData.pageNo = 1;
			switch (this.curType) {
			case 1:
				ActivityDispatcher.sendMessage(86);
				marketData.queryHolds(pageIndex);
				break;
			case 2:
				ActivityDispatcher.sendMessage(86);
				marketData.queryEntrust(pageIndex);
				break;
			case 3:
				ActivityDispatcher.sendMessage(86);
				marketData.queryDeals(pageIndex);
				break;
			case 4:
				ActivityDispatcher.sendMessage(86);
				marketData.queryCancelable(pageIndex);
				break;
			}

			if (checkedItems != null)
				checkedItems.clear();
		}
	}

	/**
	 * Advances only when the current page is full. With a cell count of 10, 10 rows give 0 and
	 * load the next page, while 7 rows give 3 and nothing happens.
	 */
	public final void nextPage() {
		int gundong = ScreenParams.portraitCellCount
				- (marketData.rows != null ? marketData.rows.length : 0);
		if (gundong <= 0) {
			pageIndex++;
			marketData.pageNo = 1;
			switch (this.curType) {
			case 1:
				ActivityDispatcher.sendMessage(86);
				marketData.queryHolds(pageIndex);
				break;
			case 2:
				ActivityDispatcher.sendMessage(86);
				marketData.queryEntrust(pageIndex);
				break;
			case 3:
				ActivityDispatcher.sendMessage(86);
				marketData.queryDeals(pageIndex);
				break;
			case 4:
				ActivityDispatcher.sendMessage(86);
				marketData.queryCancelable(pageIndex);
				break;
			}

			if (checkedItems != null)
				checkedItems.clear();

		}
	}

	/**
	 * Holds mode selects the current pageNo and opens JTradeOrder with type -1. Cancel mode queues
	 * the row index of every checked row and starts cancelling them one by one; other modes do
	 * nothing.
	 */
	public final void doAction() {

		int rows = 0;
		switch (this.curType) {
		case 1:
			JTradeOrder.pressPending = true;
			rows = marketData.rows != null ? marketData.rows.length : 0;
			if (rows <= 0) {
				ActivityDispatcher.setPendingContent("当前没有持仓单！");
				break;
			}

			marketData.selectHold(marketData.pageNo);
			launchMessageDialog(JTradeOrder.class, "", "", -1);
			break;

		case 4:
			try {
				rows = marketData.rows != null ? marketData.rows.length : 0;
				if (rows <= 0) {
					ActivityDispatcher.setPendingContent("没有可撤单");
					break;
				}
				if (marketData.cancelQueue == null)
					marketData.cancelQueue = new Vector();
				else
					marketData.cancelQueue.removeAllElements();
				// cells row 0 is the header, so data row i is read from cells[i+1]. Example: 3
				// rows with the last two checked queue "1" and "2".
				for (int i = 0; i < rows; i++)
					if (marketData.tableView.cells[i + 1][0].cellStyle.isChecked())
						marketData.cancelQueue.addElement(String.valueOf(i));

				if (marketData.cancelQueue.size() <= 0) {
					ActivityDispatcher.setPendingContent("请选择需要撤单的委托！");
					break;
				}
				// Empties the result buffer before cancelNextOrder so each batch reports only its
				// own results.
				marketData.cancelResult.delete(0,
						marketData.cancelResult.length());
				marketData.cancelNextOrder();

				checkedItems.clear();

			} catch (Exception e) {
				// ignored
			}
			break;
		}
	}

	/**
	 * Index matches menuTitles. Item 4 reopens this screen in deal mode and also queries deals
	 * page 0; item 7 clears the trade session and finishes.
	 */
	protected final void onMenuItemSelected(int itemIndex) {
		switch (itemIndex) {
		case 0:
			AlertDialog alertDialog = new AlertDialog.Builder(ListViewTable.instance)
					.setTitle("风险提示")
					.setMessage(MobileTradeConfig.getRiskDisclosure()).create();
			alertDialog.setButton2("确定", new ListViewTableEmptyDialogListener(this));
			alertDialog.show();
			break;
		case 1:
			launchDialog(JTradeSetUp.class, 8);
			break;
		case 2:
			launchDialog(JTradeTransferring.class, 6);
			break;
		case 3:
			launchAndFinish(QueryTranTable.class);
			break;
		case 4:
			launchDialog(ListViewTable.class,
					3);
			marketData.queryDeals(0);
			break;
		case 5:
			launchDialog(JTradeFunds.class, 5);
			break;
		case 6:
			ChangePasswordDialogs.showChangePasswordDialog(this, marketData);
			break;
		case 7:
			JMarketView.instance.tradeHandler.bankRows = null;
			JMarketView.instance.tradeHandler.listReady = false;
			MarketSession.instance.resetState();
			marketData.connection.disconnect();
			MobileTradeConfig.hasPendingLogin = false;
			marketData.accountLoaded = false;
			finish();
			break;
		}

	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Saves each row's check mark before the layout is replaced, then rebuilds the views for the
	 * new orientation and restarts at page 0.
	 */
	@Override
	public void onConfigurationChanged(Configuration config) {
		super.onConfigurationChanged(config);
		int cellcount = ScreenParams.portraitCellCount;
		if (marketData.rows != null) {
			int rows = marketData.rows.length;
			checkedItems = new ArrayList();
			int i;
			if (checkedItems.size() != 0) {
				// Loops run through rows inclusive, giving rows+1 entries: the header plus each
				// data row, e.g. 3 rows give 4 entries.
				for (i = 0; i <= rows; i++) {
					checkedItems.set(i, false);
				}
			} else {
				for (i = 0; i <= rows; i++) {
					checkedItems.add(false);
				}
			}

			for (i = 0; i <= rows; i++) {
				try {
					// Entry i holds cells[i] (row 0 is the header), the index TradeHandler reads
					// back when it rebuilds the list; failures are only printed.
					checkedItems.set(i, marketData.tableView.cells[i][0].cellStyle
							.isChecked());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		// Other orientation values keep the current content view.
		int orientation = getResources().getConfiguration().orientation;
		if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			setContentView(R.layout.layout_tableview);
		} else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			setContentView(R.layout.layout_land_tableview);
		}
		applyScreenMetrics();
		pageIndex = 0;
		initViews();
		loadFirstPage();
	}

	/**
	 * The custom title must be requested before setContentView and filled with setFeatureInt
	 * afterwards; Android rejects a window feature requested after content is set.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		int orientation = getResources().getConfiguration().orientation;
		if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			setContentView(R.layout.layout_tableview);
		} else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			setContentView(R.layout.layout_land_tableview);
		}
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.layout_table_title);
		curType = getIntent().getExtras().getInt("iCurType");
		applyScreenMetrics();
		// Set before initViews, so instance already points here while the views are bound.
		instance = this;
		initViews();
		disableButtons();
		// Called again from onRestart whenever the screen returns.
		marketData.notifyWaiters();
		loadFirstPage();
	}
	
	/**
	 * A single placeholder item makes the menu key open a menu, which onMenuOpened replaces with
	 * the popup.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		initMenu();
		menuAdapter.notifyDataSetChanged();
		menu.add("menu");
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}
	
	/**
	 * Key code 4 is the back key, which leaves for JTradeOrder instead of the previous screen.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (4 == keyCode) {
			finish();
			launchAndFinish(JTradeOrder.class);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onLongPress(MotionEvent e) {
	}
	
	/**
	 * Toggles the popup over the table at bottom-left, raised by paddingTop; returning false keeps
	 * the system menu from showing.
	 */
	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {
		initMenu();
		menuAdapter.notifyDataSetChanged();
		if (menuPopup != null) {
			if (menuPopup.isShowing()) {
				menuPopup.dismiss();
			} else {
				menuPopup.showAtLocation((View) findViewById(R.id.mytradetable),
						Gravity.LEFT | Gravity.BOTTOM, 0,
						ScreenParams.paddingTop);
			}
		}

		return false;
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		if (marketData != null)
			marketData.notifyWaiters();
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}

}
