/*
 * On creation it binds the five fund text views and the bottom buttons, builds a popup grid menu
 * and asks the shared TradeHandler for a balance query. Command 38 fills the views from
 * tradeHandler.bankBalanceInfo and colours three of them by sign. onMenuOpened toggles the popup,
 * and runMenuAction maps the eight menu indexes to screens, dialogs or logout. Command 34849 tears
 * down the trade session and sends the user back to login.
 */
package com.lorsaren.trade;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.util.DialogHelper;
import com.util.MobileTradeConfig;
import com.melvirex.chart.MarketSession;
import com.net.session.TradeHandler;
import com.lorsaren.ActivityDispatcher;
import com.lorsaren.ActivityInterface;
import com.lorsaren.ScreenParams;
import com.lorsaren.market.JMarketView;
import com.lorsaren.zjqh.R;

public class JTradeFunds extends ActivityInterface {
	public static JTradeFunds instance = null;
	/**
	 * Created by initMenu; onMenuOpened checks it for null before showing or dismissing it.
	 */
	PopupWindow menuWindow;
	private LayoutInflater inflater;
	private View menuView;
	private GridView menuGrid;
	private TextView fundsMainView = null;
	private TextView fundsView1 = null;
	private TextView fundsView2 = null;
	private TextView fundsView3 = null;
	private TextView fundsView4 = null;
	/**
	 * Set from JMarketView.instance.tradeHandler in onCreate; the balance queries, menu actions
	 * and command 34849 all use it, so they need onCreate to have run.
	 */
	private TradeHandler myData = null;
	/**
	 * Built with this activity as both owner and context; onCreateOptionsMenu and onMenuOpened
	 * call notifyDataSetChanged on it.
	 */
	FundsAdapter menuAdapter = new FundsAdapter(this, this);

	/**
	 * Eight titles whose positions line up with getMenuIcons and with indexes 0 to 7 in
	 * runMenuAction; both arrays must keep the same length.
	 */
	static String[] getMenuTitles() {
		return new String[] { "风险提示", "交易设置", "银期转账", "转账流水", "查成交",
				"查资金", "修改密码", "退出交易" };
	}

	static int[] getMenuIcons() {
		return new int[] { R.drawable.icon_menu_notice,
				R.drawable.icon_menu_deal_setup, R.drawable.icon_menu_transfer,
				R.drawable.icon_menu_checktrans, R.drawable.icon_menu_chdeal,
				R.drawable.icon_menu_chmoney, R.drawable.icon_menu_changepwd,
				R.drawable.icon_menu_exit };
	}

	/**
	 * Inflates layout_menu into a focusable popup with its own background and wires the grid
	 * inside it to menuAdapter and the funds key and item listeners.
	 */
	final void initMenu() {
		this.inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.menuView = inflater.inflate(R.layout.layout_menu, null);
		// 弹出的窗体:
		this.menuWindow = new PopupWindow(this.menuView,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		//窗口背景
		this.menuWindow
				.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.moretwobg));
		this.menuWindow.setFocusable(true);// 让窗体能够获取焦点
		menuGrid = (GridView) this.menuView.findViewById(R.id.menuGridChange);
		menuGrid.setAdapter(menuAdapter);
		menuGrid.setOnKeyListener(new FundsMenuKeyListener(this));
		menuGrid.setOnItemClickListener(new FundsItemClickListener(this));
	}

	@Override
	public final void launchDialog(Class cls, int index) {
		ActivityDispatcher.sendMessage(87);
		//launch cls
		Intent dialogIntent = new Intent();
		dialogIntent.setClass(this, cls);
		Bundle localBundle = new Bundle();
		localBundle.putInt("iCurType", index);
		dialogIntent.putExtras(localBundle);
		// Unlike launchMessageDialog below, this finishes before starting the next screen; index
		// travels in the "iCurType" extra.
		this.finish();
		this.startActivity(dialogIntent);
	}

	@Override
	/**
	* 显示消息框
	*/
	public final void launchMessageDialog(Class cls, String Title, String Text,
			int type) {
		ActivityDispatcher.sendMessage(87);
		Intent dialogIntent = new Intent();
		Bundle dialogBundle = new Bundle();
		dialogBundle.putString("title", Title);
		dialogBundle.putString("context", Text);
		dialogBundle.putInt("iType", type);
		dialogIntent.putExtras(dialogBundle);

		dialogIntent.setClass(this, cls);
		// Starts the target before finishing, and passes title, text and type under the keys
		// JDialog.onCreate reads.
		this.startActivity(dialogIntent);
		this.finish();
	}

	@Override
	public final void handleCommand(int command) {
		super.handleCommand(command);

		switch (command) {
		case 34848:// 服务器断开连接
			// The offline dialog appears only when enqueueEmptyDialog returns false, and the trade
			// handler is marked ready just before it.
			if (!enqueueEmptyDialog(command)) {
				JMarketView.instance.tradeHandler.ready = true;
				DialogHelper.showOfflineDialog(this);
			}
			break;
		case 81:
			hideProgress();
			break;
			
		case 38:
			ActivityDispatcher.sendMessage(87);

			// Fills the views from bankBalanceInfo: index 0 is the main figure, 1 and 2 are shown as
			// text only, and 3 and 4 are also coloured by sign.
			if (JMarketView.instance.tradeHandler.bankBalanceInfo != null) {
				// This is the handler's own array, so the empty-to-"0.00" replacement below
				// changes the shared data too.
				String[] i = JMarketView.instance.tradeHandler.bankBalanceInfo;

				// Empty strings become "0.00" so Float.parseFloat below does not throw on them;
				// for example {"", "5"} becomes {"0.00", "5"}.
				for (int ii = 0; ii < i.length; ii++) {
					if (i[ii].equals("")) {
						i[ii] = "0.00";
					}
				}

				this.fundsMainView = (TextView) this
						.findViewById(R.id.txtfunds);
				this.fundsView1 = (TextView) this.findViewById(R.id.txtfunds1);
				this.fundsView2 = (TextView) this.findViewById(R.id.txtfunds2);
				this.fundsView3 = (TextView) this.findViewById(R.id.txtfunds3);
				this.fundsView4 = (TextView) this.findViewById(R.id.txtfunds4);
				// Indexes 0 to 4 are read, so the array needs at least five entries.
				this.fundsMainView.setText(i[0]);
				this.fundsMainView.invalidate();
				this.fundsView1.setText(i[1]);
				this.fundsView1.invalidate();
				this.fundsView2.setText(i[2]);
				this.fundsView2.invalidate();
				// Positive is red, negative green and zero near-white; "-12.50" parses to -12.5
				// and turns the main figure green.
				float tf = Float.parseFloat(i[0]);
				if (tf > 0) {
					this.fundsMainView.setTextColor(Color.RED);
				} else if (tf < 0) {
					this.fundsMainView.setTextColor(Color.GREEN);
				} else {
					this.fundsMainView.setTextColor(Color.rgb(0xFF, 0xFF, 0xF9));
				}
				tf = Float.parseFloat(i[3]);
				if (tf > 0) {
					this.fundsView3.setTextColor(Color.RED);
				} else if (tf < 0) {
					this.fundsView3.setTextColor(Color.GREEN);
				} else {
					this.fundsView3.setTextColor(Color.rgb(0xFF, 0xFF, 0xF9));
				}
				this.fundsView3.setText(i[3]);
				this.fundsView3.invalidate();
				tf = Float.parseFloat(i[4]);
				if (tf > 0) {
					this.fundsView4.setTextColor(Color.RED);
				} else if (tf < 0) {
					this.fundsView4.setTextColor(Color.GREEN);
				} else {
					this.fundsView4.setTextColor(Color.rgb(0xFF, 0xFF, 0xF9));
				}
				this.fundsView4.setText(i[4]);
				this.fundsView4.invalidate();
			}
			break;
		case 34849:
			// Clears the bank rows and list flag, disconnects, and marks no pending login and no
			// loaded account before telling the user.
			JMarketView.instance.tradeHandler.bankRows = null;
			JMarketView.instance.tradeHandler.listReady = false;
			myData.connection.disconnect();
			MobileTradeConfig.hasPendingLogin = false;
			myData.accountLoaded = false;
			// Only this exact message gets an alert whose button goes through
			// JTradeFundsLoginRedirectListener; any other text reaches the login screen as a
			// message dialog of type -100.
			if(this.pendingContent.equals("交易密码修改成功， 点确定后将跳转到交易登录界面！")) {
				new AlertDialog.Builder(this).setIcon(null).setTitle("交易服务器提示").setMessage(this.pendingContent).setNegativeButton("确定", new JTradeFundsLoginRedirectListener(this)).show();
			}
			else {
				launchMessageDialog(JTradeLogin.class, "", pendingContent, -100);
			}
			break;
		}
	}

	/**
	 * Index 0 shows the risk text in an alert; 1, 2 and 4 open JTradeSetUp, JTradeTransferring and
	 * ListViewTable with iCurType 8, 6 and 3; 3 opens QueryTranTable; 5 restarts this screen; 6
	 * asks for a password change; 7 logs out.
	 */
	protected final void runMenuAction(int index) {
		switch (index) {
		case 0:
			// The alert uses the static instance as its context, so it relies on onCreate having
			// set it.
			AlertDialog ad = new AlertDialog.Builder(instance)
			.setTitle("风险提示").setMessage(
					MobileTradeConfig.getRiskDisclosure()).create();
			ad.setButton2("确定", new FundsDialogClickListener(this));
			ad.show();
			break;
		case 1:
			this.launchDialog(JTradeSetUp.class, 8);
			break;
		case 2:
			this.launchDialog(JTradeTransferring.class,
					6);
			break;
		case 3:
			this.launchAndFinish(QueryTranTable.class);
			break;
		case 4:
			this.launchDialog(ListViewTable.class,
					3);
			break;
		case 5:
			// The new JTradeFunds started by launchDialog also queries the balance in its own
			// onCreate.
			this.launchDialog(JTradeFunds.class, 5);
			this.myData.queryBalance();
			break;
		case 6:
			ChangePasswordDialogs.showChangePasswordDialog(this, myData);
			break;
		case 7:
			// Clears the same shared state as command 34849, also resets the market session, and
			// finishes without opening another screen.
			JMarketView.instance.tradeHandler.bankRows = null;
			JMarketView.instance.tradeHandler.listReady = false;
			MarketSession.instance.resetState();
			this.myData.connection.disconnect();
			MobileTradeConfig.hasPendingLogin = false;
			myData.accountLoaded = false;
			this.finish();
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_tradefunds);
		this.setTitle("资金");
		MobileTradeConfig.selectedIndex = 13;
		instance = this;
		this.fundsMainView = (TextView) this.findViewById(R.id.txtfunds);
		this.fundsView1 = (TextView) this.findViewById(R.id.txtfunds1);
		this.fundsView2 = (TextView) this.findViewById(R.id.txtfunds2);
		this.fundsView3 = (TextView) this.findViewById(R.id.txtfunds3);
		this.fundsView4 = (TextView) this.findViewById(R.id.txtfunds4);
		Button btnQuote06 = (Button) findViewById(R.id.btnQuote06);
		btnQuote06.setOnClickListener(new JTradeFundsMenuToggleListener(this));
		Button BtnQuote01 = (Button) findViewById(R.id.btnQuote01);
		BtnQuote01.setOnClickListener(new JTradeFundsOrderListener(this));
		Button BtnQuote02 = (Button) findViewById(R.id.btnQuote02);
		BtnQuote02.setOnClickListener(new JTradeFundsListTab1Listener(this));
		Button BtnQuote03 = (Button) findViewById(R.id.btnQuote03);
		BtnQuote03.setOnClickListener(new JTradeFundsListTab2Listener(this));
		Button BtnQuote04 = (Button) findViewById(R.id.btnQuote04);
		BtnQuote04.setOnClickListener(new JTradeFundsListTab4Listener(this));
		Button btnQuote = (Button) findViewById(R.id.btnQuote);
		btnQuote.setOnClickListener(new JTradeFundsOpenOrderListener(this));
		myData = JMarketView.instance.tradeHandler;
		initMenu();
		myData.queryBalance();

	}

	// 创建Options Menu
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Adds one placeholder item so the options menu has content to open; the popup grid is
		// what the user sees.
		this.menuAdapter.notifyDataSetChanged();
		menu.add("menu");
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes this screen and opens JTradeOrder through launchAndFinish, consuming the
		// key; other keys get the default handling.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			this.finish();
		this.launchAndFinish(JTradeOrder.class);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	// Options选单被选中时触发事件
	@Override
	// 监听菜单事件
	public boolean onMenuOpened(int featureId, Menu menu) {
		// 刷新gridView的内容
		this.menuAdapter.notifyDataSetChanged();
		// Each menu-key press toggles the popup, anchored bottom-left on tablelayout01 with
		// ScreenParams.paddingTop as the y offset.
		if (this.menuWindow != null) {
			if (this.menuWindow.isShowing()) {
				this.menuWindow.dismiss();// 关闭
			} else {
				this.menuWindow.showAtLocation((View) this.findViewById(R.id.tablelayout01),
						Gravity.LEFT | Gravity.BOTTOM, 0, ScreenParams.paddingTop);
			}
			// Returning false keeps the system options menu closed, so only the popup appears.
			return false;
		}
		return false;
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}
}
