/*
 * Robolectric tests of the trade menu on a logged-in order screen: trade settings, password
 * change, the risk notice, leaving trading, and the link's keep-alive and reconnect. Settings are
 * set through the setup screen's row list, using a popup for option rows and a dialog for value
 * rows. The tests then check what the settings change on the ticket and in the trade129
 * preferences. The password test changes the password back at its end, so later logins with
 * TradeSteps.PASSWORD still work. The keep-alive test reads TradeHandler's timeout task and
 * session key directly to follow the heartbeat and the reconnect.
 */
package com.lorsaren.trade;

import static com.lorsaren.trade.TradeSteps.answer;
import static com.lorsaren.trade.TradeSteps.awaitDialog;
import static com.lorsaren.trade.TradeSteps.press;
import static com.lorsaren.trade.TradeSteps.text;
import static com.lorsaren.trade.TradeSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.ToggleButton;
import com.b.c.model.SlotRecord;
import com.lorsaren.AppHost;
import com.lorsaren.market.JMarketView;
import com.lorsaren.zjqh.R;
import com.util.FormatUtils;
import com.util.MobileTradeConfig;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TradeSettingsJobsTest {
  @After
  public void closeTrade() {
    TradeSteps.closeTrade();
  }

  /** Taps the setting's row and picks the option of its drop-down list. */
  private static void choose(JTradeSetUp setUp, int row, int option) {
    ListView rows = setUp.findViewById(R.id.m_dlstview);
    TradeSteps.click(rows, row);
    // The option list is found in the latest popup window the application has shown.
    ListView options = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.viewba);
    TradeSteps.click(options, option);
  }

  /** Taps the setting's row and saves the value in its editor. */
  private static Dialog edit(JTradeSetUp setUp, int row, String value) {
    TradeSteps.click(setUp.findViewById(R.id.m_dlstview), row);
    Dialog d = ShadowDialog.getLatestDialog();
    ToggleButton on = d.findViewById(R.id.switchprice);
    // Only some editors have a switchprice toggle; when one does, it is switched on before the
    // value is typed.
    if (on != null) {
      on.setChecked(true);
    }
    ((EditText) d.findViewById(R.id.dedit)).setText(value);
    d.findViewById(R.id.dbtn_ok).performClick();
    return d;
  }

  private static boolean watched(JMarketView home, String code) {
    for (Object o : home.marketSession.selfSelectList) {
      // A watch-list key's payload is bytes. It is turned into a string and trimmed, and it must
      // equal the code exactly.
      if (FormatUtils.bytesToString(((SlotRecord) o).key.payload).trim().equals(code)) {
        return true;
      }
    }
    return false;
  }

  /** Opens the change-password dialog from the trade menu and submits it. */
  private static void changePassword(JTradeOrder order, String old, String fresh) {
    order.onMenuItemSelected(6);
    Dialog d = ShadowDialog.getLatestDialog();
    ((EditText) d.findViewById(R.id.edCurrentPWD)).setText(old);
    ((EditText) d.findViewById(R.id.edNewPWD)).setText(fresh);
    ((EditText) d.findViewById(R.id.edCheckedPWD)).setText(fresh);
    d.findViewById(R.id.btnpwdmodify).performClick();
  }

  /** After a successful change: the notice, then its OK leads to the trade login, where the new password logs in. */
  private static JTradeOrder backToLogin(JTradeOrder order, String password) {
    assertEquals("交易密码修改成功， 点确定后将跳转到交易登录界面！", awaitDialog("交易密码"));
    answer(DialogInterface.BUTTON_NEGATIVE);
    // The notice's button starts the trade login, which is followed here.
    JTradeLogin login = (JTradeLogin) AppHost.follow(order);
    TradeSteps.submitLogin(login, TradeSteps.ACCOUNT, password);
    return (JTradeOrder) TradeSteps.afterLogin(login);
  }

  @Test
  public void settingsSavedAndUsed() throws Exception {
    JTradeOrder order = TradeSteps.orderTicket();
    JMarketView home = JMarketView.instance;
    // Menu item 1 opens the trade setup screen.
    order.onMenuItemSelected(1);
    JTradeSetUp setUp = (JTradeSetUp) AppHost.follow(order);
    choose(setUp, 0, 1);
    choose(setUp, 1, 0);
    choose(setUp, 2, 1);
    edit(setUp, 3, "3");
    edit(setUp, 4, "50");
    press(setUp, R.id.btnTradeSetUpSave);
    // Integer division by 3 gives 1 only for 3, 4 or 5, so the saved EntrustNumber must lie in
    // that range.
    assertEquals(1, home.getSharedPreferences("trade129", 0).getInt("EntrustNumber", 0) / 3);

    JTradeOrder ticket = (JTradeOrder) AppHost.follow(setUp);
    assertTrue(AppHost.waitFor(() -> text(ticket, R.id.OrderCurrentPrice).matches("[0-9.]+"), 10000));
    // The value 3 saved in row 3 becomes the ticket's default lot count.
    assertEquals("3", text(ticket, R.id.OrderNumber));
    type(ticket, R.id.OrderPrice, "70000");
    press(ticket, R.id.backbtn02);
    // The 50 saved in row 4 is added to the typed price by backbtn02: 70000 becomes 70050.
    assertEquals("70050", text(ticket, R.id.OrderPrice));

    // 500 above the current price fills a buy at once.
    type(ticket, R.id.OrderPrice, String.valueOf(Math.round(Double.parseDouble(text(ticket, R.id.OrderCurrentPrice))) + 500));
    press(ticket, R.id.orderbtnBuyPrice);
    awaitDialog("确认吗");
    answer(DialogInterface.BUTTON_POSITIVE);
    assertTrue(awaitDialog("委托").startsWith("委托发送成功"));
    assertTrue("the ordered contract is in the watch list", watched(home, "cu2702"));

    ticket.onMenuItemSelected(7);
    // With the settings saved above, 交易 skips the risk hint and the login ends on the settlement
    // statement; both are asserted.
    Activity next = TradeSteps.enterTrading(home);
    assertTrue("no risk hint", next instanceof JTradeLogin);
    TradeSteps.submitLogin((JTradeLogin) next, TradeSteps.ACCOUNT, TradeSteps.PASSWORD);
    assertEquals("结算单", TradeSteps.afterLogin((JTradeLogin) next).getTitle().toString());
  }

  @Test
  public void tradePasswordChangedThenBackToLogin() throws Exception {
    JTradeOrder order = TradeSteps.orderScreen();
    // A wrong old password is refused with a dialog, and the password stays unchanged.
    changePassword(order, "000000", "654321");
    assertEquals("原密码错误", awaitDialog("密码"));
    answer(DialogInterface.BUTTON_NEGATIVE);

    // The password is changed and then changed back, so the account ends with TradeSteps.PASSWORD
    // for the tests after this one.
    changePassword(order, TradeSteps.PASSWORD, "654321");
    JTradeOrder changed = backToLogin(order, "654321");
    changePassword(changed, "654321", TradeSteps.PASSWORD);
    backToLogin(changed, TradeSteps.PASSWORD);
  }

  @Test
  public void riskDisclosureAndExitTrading() throws Exception {
    JTradeOrder order = TradeSteps.orderScreen();
    // Menu item 0 shows the risk disclosure in a dialog.
    order.onMenuItemSelected(0);
    assertEquals(MobileTradeConfig.getRiskDisclosure(), awaitDialog("风险"));
    answer(DialogInterface.BUTTON_NEGATIVE);

    // Menu item 7 finishes the order screen and unloads the account.
    order.onMenuItemSelected(7);
    assertTrue(order.isFinishing());
    assertTrue(!JMarketView.instance.tradeHandler.accountLoaded);
    assertTrue("trading starts again from the trade login", TradeSteps.tradeLogin(JMarketView.instance) != null);
  }

  @Test
  public void idleLinkKeptAliveAndSilentCounterShowsOfflineDialogAndReconnects() throws Exception {
    JTradeOrder order = TradeSteps.orderScreen();
    // Kept so that the reconnect can be seen in a new session key.
    String key = com.net.session.TradeHandler.sessionKey;
    java.util.TimerTask last = order.tradeHandler.connection.timeoutTask;
    // Left idle, the app sends its heartbeat [99] about 120 s after the counter's last answer, before 180 s of silence
    // drop the link, and the counter's answer starts those 180 s again.
    assertTrue("heartbeat answered", AppHost.waitFor(() -> "99".equals(order.tradeHandler.funcNo)
        && order.tradeHandler.connection.timeoutTask != last, 150000));
    assertTrue(!TradeSteps.dialogMessage().contains("断线"));
    // A counter silent for 180 s.
    java.util.TimerTask silence = order.tradeHandler.connection.timeoutTask;
    // Running the timeout task by hand makes the app act as though 180 s of silence had passed,
    // without waiting for it.
    silence.run();
    assertEquals("您目前已断线，点击重连将保持当前状态重新连接网络，请稍后！", awaitDialog("断线"));
    answer(DialogInterface.BUTTON_POSITIVE);
    // A new login must set a session key longer than one character that differs from the old one.
    assertTrue("logged in again", AppHost.waitFor(() -> com.net.session.TradeHandler.sessionKey.length() > 1
        && !com.net.session.TradeHandler.sessionKey.equals(key), 15000));
    // A condition that never holds lets one second pass before the menu is used.
    AppHost.waitFor(() -> false, 1000);
    // Menu item 5 opens the funds screen, whose first field must show an amount with two decimals,
    // e.g. 100000.00.
    order.onMenuItemSelected(5);
    JTradeFunds funds = (JTradeFunds) AppHost.follow(order);
    assertTrue("the counter answers again", AppHost.waitFor(() -> text(funds, R.id.txtfunds1).matches("[0-9]+\\.[0-9]{2}"), 10000));
  }
}
