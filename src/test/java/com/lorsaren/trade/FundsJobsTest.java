/*
 * Robolectric tests that drive the trade screens through the TradeSteps helpers to check the funds
 * screen, bank and futures transfers, the transfer records and the display of a counter login
 * error. Each screen is reached by choosing a menu item on the order or transfer screen and then
 * taking the activity it started with AppHost.follow. The helpers bankBalance and transfer type
 * passwords, press a button, wait for the resulting dialog and dismiss it with the negative
 * button, so the next step can act on the same transfer screen. TradeSteps.closeTrade runs after
 * every test.
 */
package com.lorsaren.trade;

import static com.lorsaren.trade.TradeSteps.BANK_PASSWORD;
import static com.lorsaren.trade.TradeSteps.PASSWORD;
import static com.lorsaren.trade.TradeSteps.awaitDialog;
import static com.lorsaren.trade.TradeSteps.press;
import static com.lorsaren.trade.TradeSteps.text;
import static com.lorsaren.trade.TradeSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import com.lorsaren.ActivityDispatcher;
import com.lorsaren.AppHost;
import com.lorsaren.zjqh.R;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FundsJobsTest {
  /**
   * JUnit runs this after each test even when the test fails, so a failed test still closes the
   * trade before the next one starts.
   */
  @After
  public void closeTrade() {
    TradeSteps.closeTrade();
  }

  private static JTradeTransferring transferScreen() throws Exception {
    JTradeOrder order = TradeSteps.orderScreen();
    // Menu item 2 must start JTradeTransferring, or the cast on the followed activity throws
    // ClassCastException.
    order.onMenuItemSelected(2);
    JTradeTransferring t = (JTradeTransferring) AppHost.follow(order);
    // Transfers need the bank accounts, so this waits up to 10000 ms for the screen to finish
    // loading them.
    assertTrue("bank accounts loaded", AppHost.waitFor(() -> t.accountsLoaded, 10000));
    return t;
  }

  /** 查询余额 on the second page: the bank balance the counter reports. */
  private static double bankBalance(JTradeTransferring t) {
    type(t, R.id.tradeBankPwd_b, BANK_PASSWORD);
    type(t, R.id.tradeDepositPwd_b, PASSWORD);
    press(t, R.id.btnbalance);
    String m = awaitDialog("银行余额:");
    TradeSteps.answer(DialogInterface.BUTTON_NEGATIVE);
    // The balance is whatever follows the first ASCII colon; for a message of 银行余额:5000.00 this
    // returns 5000.0.
    return Double.parseDouble(m.substring(m.indexOf(':') + 1));
  }

  /** Transfers amount with the button, and returns the futures' available funds the screen then shows. */
  private static double transfer(JTradeTransferring t, int button, String amount) {
    // Clearing the funds field first lets the wait below see the value written after this transfer
    // rather than the one shown before it.
    type(t, R.id.edcheckprice, "");
    type(t, R.id.tradeBankPwd, BANK_PASSWORD);
    type(t, R.id.tradeDepositPwd, PASSWORD);
    type(t, R.id.tradeNumber, amount);
    press(t, button);
    // The dialog must say exactly 转账成功, and it is dismissed before the funds field is read.
    assertEquals("转账成功", awaitDialog("转账"));
    TradeSteps.answer(DialogInterface.BUTTON_NEGATIVE);
    assertTrue(AppHost.waitFor(() -> text(t, R.id.edcheckprice).length() > 0, 10000));
    return Double.parseDouble(text(t, R.id.edcheckprice));
  }

  @Test
  public void fundsScreenShowsTheAccount() throws Exception {
    JTradeOrder order = TradeSteps.orderScreen();
    // Menu item 5 must lead to JTradeFunds, as the cast requires.
    order.onMenuItemSelected(5);
    JTradeFunds funds = (JTradeFunds) AppHost.follow(order);
    // The field is polled until it holds a two-decimal number such as 12345.67, which means the
    // funds have arrived and can be parsed.
    assertTrue(AppHost.waitFor(() -> text(funds, R.id.txtfunds1).matches("[0-9]+\\.[0-9]{2}"), 10000));
    assertTrue(Double.parseDouble(text(funds, R.id.txtfunds1)) > 0);
    // values and captions are parallel arrays: the caption at index i labels the field at index i.
    int[] values = {R.id.txtfunds, R.id.txtfunds1, R.id.txtfunds2, R.id.txtfunds3, R.id.txtfunds4};
    String[] captions = {"利息：", "可用资金：", "保证金：", "浮动盈亏：", "平仓盈亏："};
    for (int i = 0; i < values.length; i++) {
      assertEquals(captions[i], TradeSteps.caption(funds, values[i]));
      assertTrue(captions[i] + " readable", AppHost.readable(funds.findViewById(values[i])));
    }
  }

  @Test
  public void bankToFuturesAndBackChangeFundsAndBankBalance() throws Exception {
    JTradeTransferring t = transferScreen();
    double bank = bankBalance(t);
    // Moving 1000 from the bank lowers the bank balance by 1000, so a bank balance of 5000.00 must
    // read 4000.00 afterwards.
    double in = transfer(t, R.id.btn_mfur_bank, "1000");
    assertEquals(bank - 1000, bankBalance(t), 0.001);
    double out = transfer(t, R.id.btn_mbank_fur, "1000");
    // Available funds after moving the money back may differ by up to 50 from the funds after the
    // first transfer minus 1000, while the bank balance must return to its starting value within
    // 0.001.
    assertEquals(in - 1000, out, 50);
    assertEquals(bank, bankBalance(t), 0.001);
  }

  @Test
  public void transferAppearsInTheRecords() throws Exception {
    JTradeTransferring t = transferScreen();
    transfer(t, R.id.btn_mfur_bank, "300");
    // Menu item 3 on the transfer screen opens the transfer records.
    t.onMenuItemSelected(3);
    QueryTranTable records = (QueryTranTable) AppHost.follow(t);
    ListView list = records.findViewById(R.id.tranlist);
    assertTrue("records listed", AppHost.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0, 10000));
    boolean found = false;
    ListAdapter a = list.getAdapter();
    // Each row is built fresh with a null convertView, and the loop stops at the first row that
    // matches.
    for (int i = 0; i < a.getCount() && !found; i++) {
      View row = a.getView(i, null, list);
      // A match needs the bank-to-futures type and the amount written with two decimals, so the
      // 300 typed above must appear as 300.00.
      found = ((TextView) row.findViewById(R.id.tv_name06)).getText().toString().equals("银行转期货")
          && ((TextView) row.findViewById(R.id.tv_name07)).getText().toString().equals("300.00");
    }
    assertTrue(found);
    // a login error from the counter, as the trade handler hands it on, shows the counter's text
    ActivityDispatcher.setMessageText("会话已失效,请重新登录", 34852);
    // The condition is never true, so this only lets about 300 ms pass for the dialog to appear,
    // and the result is ignored.
    AppHost.waitFor(() -> false, 300);
    boolean shown = false;
    // Any shown AlertDialog whose message is the counter's exact text is enough.
    for (Dialog d : ShadowDialog.getShownDialogs()) {
      shown |= d instanceof AlertDialog && "会话已失效,请重新登录".equals(String.valueOf(shadowOf((AlertDialog) d).getMessage()));
    }
    assertTrue(shown);
  }
}
