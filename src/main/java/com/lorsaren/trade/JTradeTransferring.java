/*
 * Runs a trading client's bank transfer screen, whose ViewFlipper holds a transfer page and a
 * balance-query page that horizontal flings switch between. onCreate and onConfigurationChanged
 * both load the layout for the current orientation, bind views and listeners, and fill both bank
 * spinners from the tradeHandler held by JMarketView.instance. If that handler has no bank rows
 * yet, onCreate queries for them first. The static submit helpers read the form, send requests
 * through that same handler and then blank every password field. Server results arrive through
 * handleCommand, and a popup grid built by initMenu is shown when the options menu opens.
 */
package com.lorsaren.trade;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.ViewFlipper;

import com.net.session.TradeHandler;
import com.melvirex.chart.MarketSession;
import com.util.DialogHelper;
import com.util.FormatUtils;
import com.util.MobileTradeConfig;
import com.lorsaren.ActivityDispatcher;
import com.lorsaren.ActivityInterface;
import com.lorsaren.ScreenParams;
import com.lorsaren.market.JMarketView;
import com.lorsaren.zjqh.R;

import java.text.DecimalFormat;

public class JTradeTransferring extends ActivityInterface implements
		GestureDetector.OnGestureListener {
	/**
	 * Built in the constructor with this activity passed for both arguments, so it exists before
	 * initMenu attaches it to the popup grid.
	 */
	TransferMenuAdapter menuAdapter;
	private LayoutInflater inflater;
	private View menuView;
	PopupWindow menuPopup;
	private GridView menuGrid;

	TradeHandler session = null;
	/**
	 * Set in onCreate; onMenuItemSelected uses it as the context of the risk-notice dialog.
	 */
	public static JTradeTransferring instance = null;

	private GestureDetector gestureDetector;
	/**
	 * False while the first flipper page is shown; onFling flips it on every accepted swipe, and
	 * onConfigurationChanged uses it to bring a rebuilt flipper back to the same page.
	 */
	boolean isSecondPage;

	private ViewFlipper flipper;
	private Button bankToFurButton, furToBankButton, bankToFurLittleButton,
			furToBankLittleButton;
	private Button transAmountNextButton;
	private Button transAmountBackButton;
	private Button checkPriceButton;
	Spinner bankSpinner = null, bankSpinnerB = null;
	EditText bankPwd = null, depositPwd = null, bankPwdB = null,
			depositPwdB = null;
	EditText amountEdit = null;
	private EditText checkPriceEdit;
	private String[] checkPriceInfo;
	private ImageView pageImage;

	/**
	 * These saved fields hold the form text only for the span of onConfigurationChanged, between
	 * reading the old views and writing into the newly inflated ones.
	 */
	private String savedCheckPrice;
	private String savedAmount;
	private String savedBankPwd;
	private String savedDepositPwd;
	private String savedBankPwdB;
	private String savedDepositPwdB;

	public JTradeTransferring() {
		menuAdapter = new TransferMenuAdapter(this, this);
		isSecondPage = false;
	}

	// Validates the entered amount and sends the bank transfer request.
	static void submitTransfer(JTradeTransferring transferring,
			String transferType, int bankIndex) {
		// Spaces are stripped only for validation; the request below still sends the raw text of
		// amountEdit.
		String amount = transferring.amountEdit.getText().toString()
				.replaceAll(" ", "");
		// The pattern keeps at most two fraction digits and adds a literal space suffix, which
		// Double.parseDouble accepts because it trims surrounding whitespace.
		DecimalFormat df = new DecimalFormat("#.## ");
		if (!FormatUtils.isValidDecimal(amount, true)) {
			DialogHelper.showToast(transferring, "输入的金额不合法！");
		} else if (Double.parseDouble(df.format(Double.parseDouble(amount))) > 2.147483647E09) {
			DialogHelper.showToast(transferring, "输入的金额不合法！");
		} else if (amount.equals("")) {
			DialogHelper.showToast(transferring, "输入的金额不合法！");
		} else {
			// Message 86 is sent before the request here and in submitBalanceQuery; handleCommand
			// sends 87 when the bank-balance and account-list results arrive.
			ActivityDispatcher.sendMessage(86);
			JMarketView.instance.tradeHandler.submitTransfer(
					transferType, bankIndex,
					transferring.bankPwd.getText().toString(),
					transferring.depositPwd.getText().toString(),
					transferring.amountEdit.getText().toString());
			// Both pages' password fields are cleared after a send, not just the ones used, so no
			// entered password stays on screen.
			transferring.bankPwd.setText("");
			transferring.bankPwdB.setText("");
			transferring.depositPwd.setText("");
			transferring.depositPwdB.setText("");
			transferring.bankPwd.clearFocus();
			transferring.bankPwdB.clearFocus();
			transferring.depositPwd.clearFocus();
			transferring.depositPwdB.clearFocus();
			transferring.hideKeyboardAndClearFocus();
		}
	}

	// Adds a 10000 offset to the amount.
	public static String formatAmount(String strMoney) {
		String money = strMoney;
		DecimalFormat df = new DecimalFormat("#.## ");
		// Works on a space-free copy; the loop counts '.' characters (46) and records the index of
		// the last one.
		StringBuffer strInt = new StringBuffer(money.replaceAll(" ", ""));

		int j = 0;
		int pIndex = -1;
		char p = 46;
		for (int i = 0; i < strInt.length(); i++) {
			if (strInt.charAt(i) == p) {
				j++;
				pIndex = i;
			}
			strInt.indexOf(" ");
		}
		// More than one dot, or a leading dot as in ".5", skips conversion, and the space-free
		// text comes back unchanged.
		if (j <= 1 && pIndex != 0) {
			if (pIndex == -1) {
				// 2.147473646E09 is Integer.MAX_VALUE minus 10001, so adding 10000 cannot overflow
				// int; "123" becomes "10123", while anything at or over the bound becomes "0".
				money = String.valueOf(
						Double.parseDouble(strMoney.replaceAll(" ", "")) < 2.147473646E09 ? Integer
								.parseInt(strInt.toString())
								+ 10000
								: 0).toString();
			} else if (strInt.length() - 1 == pIndex) {
				// A trailing dot such as "12." is returned as typed so the user can keep entering
				// decimals.
				money = strInt.toString();
			} else {
				// With a fraction, "12.5" becomes 10012.5 and is formatted to at most two decimal
				// places; amounts over the bound give "0".
				money = df
						.format(Double.parseDouble(strMoney
								.replaceAll(" ", "")) < 2.147473646E09 ? Double
								.parseDouble(strInt.toString())
								+ 10000.0
								: 0.0);
			}
		} else {
			money = strInt.toString();
		}
		return money;
	}

	// Removes the 10000 offset added by formatAmount.
	public static String fromDisplayAmount(String strMoney) {
		DecimalFormat df = new DecimalFormat("0.## ");
		// Same dot scan as formatAmount, but the space-free string is rebuilt on every pass
		// instead of kept.
		int length = strMoney.replaceAll(" ", "").length();
		int j = 0;
		int pIndex = -1;
		char p = 46;
		for (int i = 0; i < length; i++) {
			if (strMoney.replaceAll(" ", "").charAt(i) == p) {
				j++;
				pIndex = i;
			}
			strMoney.indexOf(" ");
		}
		if (j <= 1 && pIndex != 0) {
			if (pIndex == -1) {
				int iMoney = Integer.parseInt(strMoney.replaceAll(" ", ""));
				// Whole numbers below the offset clamp to "0"; otherwise "10123" yields "123".
				if (iMoney < 10000) {
					return String.valueOf(0);
				} else {
					iMoney = iMoney - 10000;
					return String.valueOf(iMoney);
				}
			} else if (length - 1 == pIndex) {
				return strMoney.replaceAll(" ", "");
			} else {
				// This parse uses the unstripped text, unlike the integer branch above.
				double dMoney = Double.parseDouble(strMoney);
				if (dMoney > 10000.0) {
					// Integer and fraction parts are handled separately: for "10002.5" d is 10002
					// - 10000 = 2, the fraction "0.5" formats as "0.5" plus the space suffix, and
					// dropping its first character leaves ".5", giving "2.5".
					int d = Integer.parseInt(strMoney.replaceAll(" ", "")
							.substring(0, pIndex))
							- 10000;
					String strDouble = df.format(Double
							.parseDouble(0
									+ strMoney.replaceAll(" ", "").substring(
											pIndex,
											strMoney.replaceAll(" ", "")
													.length())));
					return d + strDouble.substring(1, strDouble.length());
				} else if (dMoney == 10000.0) {
					return String.valueOf(0);
				} else if (dMoney < 10000.0) {
					return String.valueOf(0);
				}
			}
		}
		// Reached for text with several dots or a leading dot, which comes back with spaces
		// removed.
		return strMoney.replaceAll(" ", "");
	}

	// Sends the bank balance query for the account selected on the second page.
	static void submitBalanceQuery(JTradeTransferring transferring) {
		// The balance query reads the second page's spinner and password fields, and passes type
		// "05" with a null amount.
		int bankIndex = transferring.bankSpinnerB.getSelectedItemPosition();
		ActivityDispatcher.sendMessage(86);
		JMarketView.instance.tradeHandler.submitTransfer("05", bankIndex,
				transferring.bankPwdB.getText().toString(),
				transferring.depositPwdB.getText().toString(), null);
		transferring.bankPwd.setText("");
		transferring.bankPwdB.setText("");
		transferring.depositPwd.setText("");
		transferring.depositPwdB.setText("");
		transferring.bankPwd.clearFocus();
		transferring.bankPwdB.clearFocus();
		transferring.depositPwd.clearFocus();
		transferring.depositPwdB.clearFocus();
		transferring.hideKeyboardAndClearFocus();
	}

	/**
	 * Order matters: onMenuItemSelected dispatches by position in this array, and the icons in
	 * menuIcons must line up index for index.
	 */
	static String[] menuTitles() {
		return new String[] { "风险提示", "交易设置", "银期转账", "转账流水", "查成交",
				"查资金", "修改密码", "退出交易" };
	}

	static int[] menuIcons() {
		return new int[] { R.drawable.icon_menu_notice,
				R.drawable.icon_menu_deal_setup, R.drawable.icon_menu_transfer,
				R.drawable.icon_menu_checktrans, R.drawable.icon_menu_chdeal,
				R.drawable.icon_menu_chmoney, R.drawable.icon_menu_changepwd,
				R.drawable.icon_menu_exit };
	}

	/**
	 * Each field is hidden using its own window token, so the keyboard closes whichever of the
	 * four fields held focus.
	 */
	final void hideKeyboardAndClearFocus() {
		depositPwd.clearFocus();
		((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(depositPwd.getWindowToken(), 0);
		depositPwdB.clearFocus();
		((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(depositPwdB.getWindowToken(), 0);
		bankPwd.clearFocus();
		((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(bankPwd.getWindowToken(), 0);
		bankPwdB.clearFocus();
		((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(bankPwdB.getWindowToken(), 0);

	}

	private void bindViews() {
		bankSpinner = (Spinner) findViewById(R.id.tradeBankAccount);
		bankSpinnerB = (Spinner) findViewById(R.id.tradeBankAccount_b);
		bankPwd = (EditText) findViewById(R.id.tradeBankPwd);
		bankPwdB = (EditText) findViewById(R.id.tradeBankPwd_b);
		depositPwdB = (EditText) findViewById(R.id.tradeDepositPwd_b);
		depositPwd = (EditText) findViewById(R.id.tradeDepositPwd);
		amountEdit = (EditText) findViewById(R.id.tradeNumber);
		checkPriceButton = (Button) findViewById(R.id.btn_checkprice);
		checkPriceEdit = (EditText) findViewById(R.id.edcheckprice);
		transAmountBackButton = (Button) findViewById(R.id.btn_transamountback);
		transAmountNextButton = (Button) findViewById(R.id.btn_transamountnext);
		bankToFurButton = (Button) findViewById(R.id.btn_mfur_bank);
		furToBankButton = (Button) findViewById(R.id.btn_mbank_fur);
		bankToFurLittleButton = (Button) findViewById(R.id.btn_mfur_bank_little);
		furToBankLittleButton = (Button) findViewById(R.id.btn_mbank_fur_little);
		// Screens narrower than 320 pixels show the "little" transfer buttons and hide the
		// full-size ones; exactly one pair is visible.
		if (ScreenParams.screenWidth >= 320) {
			bankToFurButton.setVisibility(View.VISIBLE);
			furToBankButton.setVisibility(View.VISIBLE);
			bankToFurLittleButton.setVisibility(View.GONE);
			furToBankLittleButton.setVisibility(View.GONE);
		} else {
			bankToFurButton.setVisibility(View.GONE);
			furToBankButton.setVisibility(View.GONE);
			bankToFurLittleButton.setVisibility(View.VISIBLE);
			furToBankLittleButton.setVisibility(View.VISIBLE);
		}
		pageImage = (ImageView) findViewById(R.id.changepage01);

	}

	private void bindListeners() {
		bankSpinner
				.setOnItemSelectedListener(new TransferSpinnerSelectedListener(
						this));
		bankSpinnerB
				.setOnItemSelectedListener(new TransferSpinnerSyncListener(this));
		((Button) findViewById(R.id.btnbalance))
				.setOnClickListener(new BankCheckClickListener(this));
		transAmountNextButton
				.setOnClickListener(new AmountFormatOneListener(this));
		transAmountBackButton
				.setOnClickListener(new AmountFormatTwoListener(this));
		checkPriceButton.setOnClickListener(new TransferRefreshListener(this));
		// One listener instance serves both size variants of each direction, so whichever pair is
		// visible behaves the same.
		TransferTypeTwoListener ttt = new TransferTypeTwoListener(this);
		TransferTypeOneListener ttone = new TransferTypeOneListener(this);
		bankToFurButton.setOnClickListener(ttt);
		furToBankButton.setOnClickListener(ttone);
		bankToFurLittleButton.setOnClickListener(ttt);
		furToBankLittleButton.setOnClickListener(ttone);
		((Button) findViewById(R.id.btnQuote06))
				.setOnClickListener(new PopupToggleListener(this));
		((Button) findViewById(R.id.btnQuote01))
				.setOnClickListener(new TransferOrderClickListener(this));
		((Button) findViewById(R.id.btnQuote02))
				.setOnClickListener(new TransferTab1ClickListener(this));
		((Button) findViewById(R.id.btnQuote03))
				.setOnClickListener(new TransferTab2ClickListener(this));
		((Button) findViewById(R.id.btnQuote04))
				.setOnClickListener(new TransferTab4ClickListener(this));
		((Button) findViewById(R.id.btnQuote))
				.setOnClickListener(new TransferOrderButtonListener(this));

		// The activity itself is the gesture listener; onTouchEvent forwards events here so
		// onFling can switch pages.
		gestureDetector = new GestureDetector(this);
		flipper = (ViewFlipper) findViewById(R.id.ViewFlipper01);
	}

	/**
	 * Builds a new inflated view, popup and grid on every call; onCreateOptionsMenu and
	 * onMenuOpened both call it before using menuPopup.
	 */
	final void initMenu() {
		inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		menuView = inflater.inflate(R.layout.layout_menu, null);
		menuPopup = new PopupWindow(menuView, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		menuPopup.setBackgroundDrawable(this.getResources().getDrawable(
				R.drawable.moretwobg));
		// A focusable popup receives key events, which the grid's MenuKeyListener relies on.
		menuPopup.setFocusable(true);
		menuGrid = (GridView) menuView.findViewById(R.id.menuGridChange);
		menuGrid.setAdapter(menuAdapter);
		menuGrid.setOnKeyListener(new MenuKeyListener(this));
		menuGrid.setOnItemClickListener(new PopupSelectListener(this));
	}

	private void loadBankAccounts() {
		int nCount = com.lorsaren.market.JMarketView.instance.tradeHandler.bankRows.length;
		String[] bankName = new String[nCount];
		for (int i = 0; i < nCount; i++)
			bankName[i] = JMarketView.instance.tradeHandler.bankRows[i][2];
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item);
		for (int i = 0; i < bankName.length; i++) {
			adapter.add(bankName[i]);
		}
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// Both spinners share one adapter, so a position means the same bank account on either
		// page.
		bankSpinner.setAdapter(adapter);
		bankSpinnerB.setAdapter(adapter);
		bankSpinner.invalidate();
		bankSpinnerB.invalidate();
		accountsLoaded = true;
	}

	private void updateTitleAndImage() {
		// Called from onFling before isSecondPage is flipped, so it sets the title and page
		// indicator of the page being entered: leaving the second page shows "银期转账".
		if (isSecondPage) {
			pageImage.setImageDrawable(getResources().getDrawable(
					R.drawable.changepage01));
			setTitle("银期转账");
		} else {
			pageImage.setImageDrawable(getResources().getDrawable(
					R.drawable.changepage02));
			setTitle("查询余额");
		}
	}

	@Override
	public final void launchAndFinish(Class c) {

		ActivityDispatcher.sendMessage(87);
		Intent intent = new Intent();
		intent.setClass(this, c);
		startActivity(intent);
		finish();
	}

	@Override
	public final void launchDialog(Class c, int itype) {
		ActivityDispatcher.sendMessage(87);
		Intent login_intent = new Intent();
		login_intent.setClass(this, c);
		Bundle bl = new Bundle();
		bl.putInt("iCurType", itype);
		login_intent.putExtras(bl);
		// Unlike the other two launch methods, this one finishes before starting the next
		// activity; the type travels under the extra "iCurType".
		finish();
		startActivity(login_intent);

	}

	@Override
	public final void launchMessageDialog(Class c, String title,
			String context, int type) {
		ActivityDispatcher.sendMessage(87);
		Intent intent = new Intent();
		Bundle bl = new Bundle();
		bl.putString("title", title);
		bl.putString("context", context);
		bl.putInt("iType", type);
		intent.putExtras(bl);
		intent.setClass(this, c);
		startActivity(intent);
		finish();

	}

	@Override
	public final void handleCommand(int code) {
		// The superclass sees every code first; the cases below add this screen's handling.
		super.handleCommand(code);
		switch (code) {
		case 38:
			ActivityDispatcher.sendMessage(87);
			// Element 1 of the balance info is shown in the balance field; a null result leaves
			// the field as it was.
			checkPriceInfo = JMarketView.instance.tradeHandler.bankBalanceInfo;
			if (checkPriceInfo != null) {
				checkPriceEdit.setText(checkPriceInfo[1]);
				checkPriceEdit.invalidate();
			}
			break;
		case 34836:
			ActivityDispatcher.sendMessage(87);
			loadBankAccounts();
			break;
		case 34848: {
			// The offline dialog is shown only when enqueueEmptyDialog returns false, and
			// tradeHandler.ready is set to true first.
			if (!enqueueEmptyDialog(code)) {
				JMarketView.instance.tradeHandler.ready = true;
				DialogHelper.showOfflineDialog(this);
			}
			break;
		}
		case 34849: {

			// Clears the cached bank rows and login state and disconnects, so the next entry to
			// this screen must query accounts again.
			JMarketView.instance.tradeHandler.bankRows=null;
			JMarketView.instance.tradeHandler.listReady=false;
			session.connection.disconnect();
			MobileTradeConfig.hasPendingLogin=false;
			session.accountLoaded = false;
			// Only this exact server message gets an in-place alert; any other pending content
			// goes to JTradeLogin as a message dialog with type -100.
			if (pendingContent.equals("交易密码修改成功， 点确定后将跳转到交易登录界面！")) {
				new AlertDialog.Builder(this)
						.setIcon(null)
						.setTitle("交易服务器提示")
						.setMessage(pendingContent)
						.setNegativeButton("确定", new LoginDialogClickListener2(this))
						.show();
			} else {
				launchMessageDialog(JTradeLogin.class, "", pendingContent, -100);
			}
			break;
		}
		case 34850:
			bankSpinner.setEnabled(false);
			bankSpinnerB.setEnabled(false);
			break;
		case 34853:
			if (!enqueueEmptyDialog(code)) {
				DialogHelper.showTradeServerDialog(this, "操作失败！");
			}
			break;
		}
	}

	protected final void onMenuItemSelected(int index) {
		// There is no case for index 2, the title of this same screen, so choosing it does
		// nothing.
		switch (index) {
		case 0:
			AlertDialog ed = new AlertDialog.Builder(
					JTradeTransferring.instance).setTitle("风险提示")
					.setMessage(MobileTradeConfig.getRiskDisclosure())
					.create();
			ed.setButton2("确定", new EmptyDialogClickListener2(this));
			ed.show();
			break;
		case 1:
			launchDialog(JTradeSetUp.class, 8);
			break;
		case 3:
			launchAndFinish(QueryTranTable.class);
			break;
		case 4:
			launchDialog(ListViewTable.class, 3);
			break;
		case 5:
			launchDialog(JTradeFunds.class, 5);
			break;
		case 6:ChangePasswordDialogs.showChangePasswordDialog(this, session);
			break;
		case 7:
			// Logout also resets MarketSession state, which the server-driven disconnect in
			// handleCommand does not.
			JMarketView.instance.tradeHandler.bankRows=null;
			JMarketView.instance.tradeHandler.listReady=false;
			MarketSession.instance.resetState();
			session.connection.disconnect();
			MobileTradeConfig.hasPendingLogin=false;
			session.accountLoaded=false;
			finish();
			break;
		}

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		hideKeyboardAndClearFocus();
		// Everything is read before setContentView, because bindViews then points every field at
		// the newly inflated views and the old text would be lost.
		int bankSpinnerPos = bankSpinner.getSelectedItemPosition();

		savedCheckPrice = checkPriceEdit.getText().toString();
		savedAmount = amountEdit.getText().toString();
		savedDepositPwd = depositPwd.getText().toString();
		savedDepositPwdB = depositPwdB.getText().toString();
		savedBankPwd = bankPwd.getText().toString();
		savedBankPwdB = bankPwdB.getText().toString();

		super.onConfigurationChanged(newConfig);
		int ot = this.getResources().getConfiguration().orientation;
		if (ot == Configuration.ORIENTATION_PORTRAIT) {
			this.setContentView(R.layout.layout_transferring);
		} else if (ot == Configuration.ORIENTATION_LANDSCAPE) {
			this.setContentView(R.layout.layout_land_transferring);
		}
		applyScreenMetrics();
		session = JMarketView.instance.tradeHandler;

		bindViews();
		bindListeners();

		// Accounts are refilled only when rows are already cached; a null cache leaves the new
		// spinners empty.
		if (JMarketView.instance.tradeHandler.bankRows != null) {
			loadBankAccounts();
		}
		// The rebuilt flipper starts on its first page, so one showNext restores the second page.
		if (isSecondPage) {
			flipper.showNext();
		}

		amountEdit.setText(savedAmount);
		depositPwd.setText(savedDepositPwd);
		depositPwdB.setText(savedDepositPwdB);
		bankPwd.setText(savedBankPwd);
		bankPwdB.setText(savedBankPwdB);
		checkPriceEdit.setText(savedCheckPrice);
		// Only the first spinner's position is restored; the second keeps its default selection.
		bankSpinner.setSelection(bankSpinnerPos);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int ot = this.getResources().getConfiguration().orientation;
		if (ot == Configuration.ORIENTATION_PORTRAIT) {
			this.setContentView(R.layout.layout_transferring);
		} else if (ot == Configuration.ORIENTATION_LANDSCAPE) {
			this.setContentView(R.layout.layout_land_transferring);
		}
		setTitle("银期转账");
		instance = this;
		// 18 is stored in the shared configuration as this screen's selected index.
		MobileTradeConfig.selectedIndex = 18;
		accountsLoaded = false;
		session = JMarketView.instance.tradeHandler;
		bindViews();
		bindListeners();
		// With no cached rows, the handler is told transfer type 1 and asked for the account list;
		// otherwise the spinners are filled at once.
		if (JMarketView.instance.tradeHandler.bankRows == null) {
			ActivityDispatcher.sendMessage(86);
			session.transferType = 1;
			session.queryBankAccounts();
		} else {
			loadBankAccounts();
		}
		
	}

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
		Log.i("golf", "fling…");
		// A horizontal drag of more than 120 pixels counts as a page turn: e1 at x=300 and e2 at
		// x=150 differ by 150, so the flipper shows the next page with left-push animations.
		if (e1.getX() - e2.getX() > 120) {
			updateTitleAndImage();
			flipper.setInAnimation(getApplicationContext(), R.anim.push_left_in);
			flipper.setOutAnimation(getApplicationContext(),
					R.anim.push_left_out);
			isSecondPage = !isSecondPage;
			flipper.showNext();
			return true;
		} else if (e2.getX() - e1.getX() > 120) {
			updateTitleAndImage();
			flipper.setInAnimation(getApplicationContext(), R.anim.push_right_in);
			flipper.setOutAnimation(getApplicationContext(),
					R.anim.push_right_out);
			isSecondPage = !isSecondPage;
			flipper.showPrevious();
			return true;
		}
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens JTradeOrder and closes this screen, consuming the key; every other key goes
		// to the default handling.
		boolean ret = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: {
			launchAndFinish(JTradeOrder.class);
			break;
		}
		default:
			ret = super.onKeyDown(keyCode, event);
			break;
		}
		return ret;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {
		initMenu();
		menuAdapter.notifyDataSetChanged();
		// The popup toggles: an open one is dismissed, otherwise it is shown at the bottom-left of
		// the flipper, offset by ScreenParams.paddingTop.
		if (menuPopup != null) {
			if (menuPopup.isShowing()) {
				menuPopup.dismiss();
			} else {
				menuPopup.showAtLocation((View) findViewById(R.id.ViewFlipper01),
						Gravity.BOTTOM | Gravity.LEFT, 0,
						ScreenParams.paddingTop);
			}
		}
		// Returning false keeps the system menu closed, so only the popup grid appears.
		return false;
	}

	@Override
	protected void onRestart() {
		super.onRestart();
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
	public boolean onTouchEvent(MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}

	/**
	 * Set true by loadBankAccounts and reset to false in onCreate, so it tells whether the
	 * spinners have been filled since this screen was created.
	 */
	boolean accountsLoaded = false;
}
