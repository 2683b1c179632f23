/*
 * Helpers shared by the trade job tests that take the app from its start to the trade login, the
 * order screen or an order ticket. Each step clicks a view or calls a menu handler, then uses
 * AppHost.follow to reach the screen that was started. Steps wait with AppHost.waitFor for
 * asynchronous loads such as market lists, quotes and counter answers. There are also thin
 * accessors for text fields, the latest dialog and the latest toast. closeTrade must run after
 * every test so the trade link sends nothing to the next test's screens.
 */
package com.lorsaren.trade;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;
import com.lorsaren.AppHost;
import com.lorsaren.market.JMarketView;
import com.lorsaren.zjqh.R;
import java.util.Arrays;
import org.robolectric.shadows.ShadowToast;

/** The user's way into trading, shared by the trade job tests: market home, 交易, risk hint, counter, trade login. */
final class TradeSteps {
  /**
   * The account and password the tests log in with.
   */
  static final String ACCOUNT = "10001", PASSWORD = "111111", BANK_PASSWORD = "222222";

  private TradeSteps() {
  }

  /** The market home, with the app's process reported in the foreground as Android does for the screen in front. */
  static JMarketView home() throws Exception {
    // Spinners select as Android's do: setting the position they hold already reports nothing.
    System.setProperty("robolectric.useRealSpinnerSelection", "true");
    return AppHost.marketHome();
  }

  /** Picks 交易 in the market home's menu. */
  static Activity enterTrading(JMarketView home) {
    // The menu's labels and action codes are parallel arrays, so the label's index selects the
    // action code.
    int i = Arrays.asList(home.quoteView.getMenuLabels()).indexOf("交易");
    assertTrue("the home menu offers 交易", i >= 0);
    home.quoteView.handleActionCode(home, home.quoteView.getActionCodes()[i]);
    return AppHost.follow(home);
  }

  /** From the home to the trade login: 交易, then accept the risk hint. */
  static JTradeLogin tradeLogin(JMarketView home) {
    return (JTradeLogin) trading(home);
  }

  /** 交易, then accept the risk hint: the trade login, or the order ticket once logged in. */
  static Activity trading(JMarketView home) {
    Activity next = enterTrading(home);
    // A JDialog here is the risk hint. Once ShowRisk is saved, no hint appears and next is already
    // the login or the ticket.
    if (next instanceof JDialog) {
      next.findViewById(R.id.btnDialogOK).performClick();
      next = AppHost.follow(home);
    }
    return next;
  }

  /** The server button, then the counter of the stand-in's list. */
  static void chooseCounter(JTradeLogin login) {
    login.findViewById(R.id.loginSpinnerServer).performClick();
    Activity page = AppHost.follow(login);
    AdapterView<?> list = page.findViewById(R.id.lvShow);
    // The wait's result is ignored; if the list never fills, click fails on the empty adapter.
    AppHost.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0, 5000);
    click(list, 0);
    assertTrue(page.isFinishing());
    // onResume is called by hand so the login reads the counter chosen on the finished page.
    login.onResume();
  }

  static void click(AdapterView<?> list, int position) {
    ListAdapter a = (ListAdapter) list.getAdapter();
    // The row's view comes from the adapter, so the list's item listener gets the same view,
    // position and id as on a tap.
    list.performItemClick(a.getView(position, null, list), position, a.getItemId(position));
  }

  /** Types account, password and the captcha the screen shows, and presses 登录. */
  static void submitLogin(JTradeLogin login, String account, String password) {
    ((EditText) login.findViewById(R.id.loginName)).setText(account);
    ((EditText) login.findViewById(R.id.loginPwd)).setText(password);
    ((EditText) login.findViewById(R.id.verification_code)).setText(((MyPicture) login.findViewById(R.id.mypicture)).getCode());
    // The captcha typed above is read from the MyPicture view, so it always matches.
    login.findViewById(R.id.btnLogin).performClick();
  }

  /** The screen the app opens after the trade login; fails when none opens. */
  static Activity afterLogin(JTradeLogin login) {
    // Waits up to 20 s for a started activity; the failure message shows the login's status text.
    assertTrue("no screen after the trade login: " + ((TextView) login.findViewById(R.id.tvlogintrade)).getText(),
        AppHost.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null, 20000));
    return AppHost.follow(login);
  }

  /** From the app's start to the order screen, logged in to the stand-in counter. */
  static JTradeOrder orderScreen() throws Exception {
    return loggedIn(home());
  }

  /** From the app's start to the order ticket of the first contract of the first market (cu2702), logged in. */
  static JTradeOrder orderTicket() throws Exception {
    return orderTicket(home(), 0);
  }

  /**
   * From the home to an order ticket: the market list, the trend (分时) of its first row, the trend's next contract
   * {@code steps} times, back to the home (主页), then 交易 (the trade login the first time); waits for the ticket's quote.
   */
  static JTradeOrder orderTicket(JMarketView home, int steps) {
    // Menu item 4 opens the market list, and its quotes must arrive before the trend is opened.
    home.quoteView.handleMenuItem(4);
    assertTrue("market list: type " + home.marketSession.requestType + " ready " + home.marketSession.isReady, AppHost.waitFor(() -> home.marketSession.listHandler.quotes != null && home.marketSession.listHandler.quotes.length > 0, 10000));
    home.findViewById(R.id.quotebutton3).performClick();
    for (int i = 0; i < steps; i++) {
      home.findViewById(R.id.btnTitleNext).performClick();
    }
    com.melvirex.chart.MarketSession s = home.marketSession;
    // The trend has loaded once the current query has a position and its key matches the selected
    // contract.
    assertTrue(AppHost.waitFor(() -> s.selectedItem != null && s.currentQuery != null && s.currentQuery.posX != 0
        && s.currentQuery.transform.key.matches(s.selectedItem.key), 10000));
    home.findViewById(R.id.quotebutton6).performClick();
    Activity next = trading(home);
    // Once logged in, trading leads straight to the ticket; otherwise the login is completed
    // first.
    JTradeOrder order = next instanceof JTradeOrder ? (JTradeOrder) next : loggedIn((JTradeLogin) next);
    assertTrue("the ticket shows the contract's quote: " + text(order, R.id.orderCode) + " " + text(order, R.id.OrderCurrentPrice), AppHost.waitFor(
        () -> text(order, R.id.orderCode).length() > 0 && text(order, R.id.OrderCurrentPrice).matches("[0-9.]+"), 10000));
    return order;
  }

  static JTradeOrder loggedIn(JMarketView home) {
    return loggedIn(tradeLogin(home));
  }

  static JTradeOrder loggedIn(JTradeLogin login) {
    chooseCounter(login);
    submitLogin(login, ACCOUNT, PASSWORD);
    return (JTradeOrder) afterLogin(login);
  }

  /** After a test: the app's trade link goes quiet, so that it sends nothing to the screens of the next test. */
  static void closeTrade() {
    // Does nothing when no home or trade handler was created in the test.
    if (JMarketView.instance != null && JMarketView.instance.tradeHandler != null) {
      JMarketView.instance.tradeHandler.ready = true;
      JMarketView.instance.tradeHandler.connection.postDisconnect();
    }
  }

  static String dialogMessage() {
    android.app.AlertDialog d = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
    // Returns an empty string when no alert dialog is showing, so callers can use contains without
    // a null check.
    return d == null || !d.isShowing() ? "" : String.valueOf(shadowOf(d).getMessage());
  }

  /** Waits for a dialog whose message holds the text, and returns the message. */
  static String awaitDialog(String part) {
    // The wait's result is ignored, so on a timeout the current message is returned and the
    // caller's assertion shows it.
    AppHost.waitFor(() -> dialogMessage().contains(part), 15000);
    return dialogMessage();
  }

  /** Presses the dialog's button (DialogInterface.BUTTON_POSITIVE / NEGATIVE) and lets the app react. */
  static void answer(int which) {
    org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
    // A condition that never holds lets 300 ms pass for the app to react to the button.
    AppHost.waitFor(() -> false, 300);
  }

  static String toast() {
    return ShadowToast.getTextOfLatestToast();
  }

  static String text(Activity a, int id) {
    return ((TextView) a.findViewById(id)).getText().toString();
  }

  /** The caption the screen shows before a value: the text of the view before it in its row. */
  static String caption(Activity a, int id) {
    android.view.View v = a.findViewById(id);
    android.view.ViewGroup row = (android.view.ViewGroup) v.getParent();
    // When v is the first child, getChildAt(-1) returns null, and the caption is an empty string.
    android.view.View before = row.getChildAt(row.indexOfChild(v) - 1);
    return before instanceof TextView ? ((TextView) before).getText().toString().trim() : "";
  }

  static void type(Activity a, int id, String s) {
    ((EditText) a.findViewById(id)).setText(s);
  }

  static void press(Activity a, int id) {
    a.findViewById(id).performClick();
  }
}
