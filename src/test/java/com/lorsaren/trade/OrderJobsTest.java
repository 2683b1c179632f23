/*
 * Robolectric tests that drive an order from the order ticket into the trade list screens. An
 * order is bought through the confirmation dialog and then found by its entrust number in the
 * orders and deals lists. Other tests close, lock and quick-close a holding from the holdings
 * list, or cancel a resting order from the pending list. Each test starts from
 * TradeSteps.orderTicket, which logs in and opens the ticket of cu2702. Prices are derived from
 * the ticket's current price so that an order either fills at once or rests. The counter answers
 * asynchronously, so list rows are polled with AppHost.waitFor.
 */
package com.lorsaren.trade;

import static com.lorsaren.trade.TradeSteps.answer;
import static com.lorsaren.trade.TradeSteps.awaitDialog;
import static com.lorsaren.trade.TradeSteps.press;
import static com.lorsaren.trade.TradeSteps.text;
import static com.lorsaren.trade.TradeSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.RadioButton;
import com.lorsaren.AppHost;
import com.lorsaren.zjqh.R;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OrderJobsTest {
  @After
  public void closeTrade() {
    TradeSteps.closeTrade();
  }

  /** Buys lots of the ticket's contract at price, through the confirmation; returns the result message. */
  private static String buy(JTradeOrder order, String price, String lots) {
    type(order, R.id.OrderPrice, price);
    type(order, R.id.OrderNumber, lots);
    ((RadioButton) order.findViewById(R.id.openstore)).setChecked(true);
    press(order, R.id.orderbtnBuyPrice);
    String confirm = awaitDialog("确认吗");
    // The confirmation must name cu2702, a buy that opens and the lot count before it is accepted,
    // so a wrong ticket fails here and no order is sent.
    assertTrue(confirm, confirm.contains("合约:cu2702") && confirm.contains("买入  开仓") && confirm.contains("数量:" + lots));
    answer(DialogInterface.BUTTON_POSITIVE);
    // The second dialog holds the counter's result; entrustNo takes the number from the text after
    // its first colon.
    return awaitDialog("委托");
  }

  /**
   * A price that a buy ({@code gap} 5000) or a sell ({@code gap} -5000) fills at once: the counter fills a limit that
   * reaches its price, and both its price and the ticket's last price stay within 2% (about 1500) of the previous close.
   */
  private static String filling(JTradeOrder order, int gap) {
    // Rounds the ticket's current price and adds the gap: a current price of 70123.6 becomes
    // 70124, then 75124 for a buy or 65124 for a sell.
    return String.valueOf(Math.round(Double.parseDouble(text(order, R.id.OrderCurrentPrice))) + gap);
  }

  private static String above(JTradeOrder order) {
    return filling(order, 5000);
  }

  /** The list screen the button opens, once its rows hold the value. */
  private static ListViewTable list(android.app.Activity from, int button, String value) {
    press(from, button);
    // AppHost.follow returns the activity the press started; its rows arrive later, so the value
    // is polled for up to 15 s.
    ListViewTable t = (ListViewTable) AppHost.follow(from);
    assertTrue(value + " listed", AppHost.waitFor(() -> shows(t, value), 15000));
    return t;
  }

  private static boolean shows(ListViewTable t, String value) {
    String[][] rows = t.marketData.rows;
    // Null rows mean nothing has loaded yet and count as not shown; a cell matches only when it
    // equals the value exactly.
    for (int i = 0; rows != null && i < rows.length; i++) {
      for (String cell : rows[i]) {
        if (value.equals(cell)) {
          return true;
        }
      }
    }
    return false;
  }

  private static String entrustNo(String result) {
    // With no colon, indexOf gives -1 and the whole text is returned.
    return result.substring(result.indexOf(':') + 1);
  }

  @Test
  public void filledOrderShowsInOrdersAndDeals() throws Exception {
    JTradeOrder order = TradeSteps.orderTicket();
    String no = entrustNo(buy(order, above(order), "1"));
    // The result dialog is dismissed before the ticket's buttons are pressed again.
    answer(DialogInterface.BUTTON_NEGATIVE);
    ListViewTable orders = list(order, R.id.btnQuote03, no);
    // The orders screen reports curType 2 and the screen reached through menu item 4 reports 3;
    // the filled order's number must be listed in both.
    assertEquals(2, orders.curType);
    orders.onMenuItemSelected(4);
    ListViewTable deals = (ListViewTable) AppHost.follow(orders);
    assertTrue("deal listed", AppHost.waitFor(() -> shows(deals, no), 15000));
    assertEquals(3, deals.curType);
  }

  @Test
  public void holdingClosedQuickClosedAndLocked() throws Exception {
    JTradeOrder order = TradeSteps.orderTicket();
    // Two lots are bought, so one is left for the lock and the quick close after one lot is
    // closed.
    buy(order, above(order), "2");
    answer(DialogInterface.BUTTON_NEGATIVE);
    ListViewTable holds = list(order, R.id.btnQuote02, "cu2702");
    // The holdings screen's trade button opens a ticket for the first row; the wait checks that it
    // shows cu2702 with the close option selected.
    press(holds, R.id.btnTrade02);
    JTradeOrder close = (JTradeOrder) AppHost.follow(holds);
    assertTrue(AppHost.waitFor(() -> text(close, R.id.orderCode).equals("cu2702")
        && ((RadioButton) close.findViewById(R.id.closestore)).isChecked(), 10000));
    // A gap of -5000 puts the sell limit below the price, so the close fills at once.
    type(close, R.id.OrderPrice, filling(close, -5000));
    type(close, R.id.OrderNumber, "1");
    press(close, R.id.orderbtnSellPrice);
    assertTrue(awaitDialog("确认吗").contains("卖出  平仓"));
    answer(DialogInterface.BUTTON_POSITIVE);
    String closed = awaitDialog("委托");
    assertTrue(closed, closed.startsWith("委托发送成功"));
    answer(DialogInterface.BUTTON_NEGATIVE);
    // The bought lot left after the close (filled at once) is the first row, for the lock and then the quick close of
    // it all, from the ticket of the next contract: they take cu2702's price, not the ticket's.
    double price = Double.parseDouble(text(close, R.id.OrderCurrentPrice));
    close.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
    // Stepping once in orderTicket opens the next contract's ticket, so the holdings row is the
    // only place cu2702's price can come from.
    ListViewTable left = list(TradeSteps.orderTicket(com.lorsaren.market.JMarketView.instance, 1), R.id.btnQuote02, "cu2702");
    press(left, R.id.quicklock);
    String lock = awaitDialog("确认吗");
    assertTrue(lock, lock.contains("合约:cu2702\n方向:卖出  开仓")
        && Math.abs(Double.parseDouble(lock.replaceAll("(?s).*价格:([0-9.]+).*", "$1")) - price) < price / 20);
    answer(DialogInterface.BUTTON_POSITIVE);
    String locked = awaitDialog("委托");
    assertTrue(locked, locked.startsWith("委托发送成功"));
    answer(DialogInterface.BUTTON_NEGATIVE);
    // The list is polled for cu2702 again so that the quick close acts on a loaded row.
    assertTrue(AppHost.waitFor(() -> shows(left, "cu2702"), 15000));
    press(left, R.id.quickclose);
    assertTrue(awaitDialog("确认吗").contains("合约:cu2702\n方向:卖出  平仓"));
    answer(DialogInterface.BUTTON_POSITIVE);
    String quickClosed = awaitDialog("委托");
    assertTrue(quickClosed, quickClosed.startsWith("委托发送成功"));
  }

  @Test
  public void pendingOrderCancelled() throws Exception {
    JTradeOrder order = TradeSteps.orderTicket();
    // Buys at 80% of the current price, e.g. 70000 gives 56000, a limit that never reaches the
    // price, so the order rests and can be cancelled.
    String no = entrustNo(buy(order, String.valueOf(Math.round(Double.parseDouble(text(order, R.id.OrderCurrentPrice)) * 0.8)), "1"));
    answer(DialogInterface.BUTTON_NEGATIVE);
    ListViewTable cancel = list(order, R.id.btnQuote04, no);
    // Table rows start at 1, because row 0 of the cell grid comes before the first data row. The
    // loop has no bound, but list has already waited for the number.
    int row = 1;
    while (!java.util.Arrays.asList(cancel.marketData.rows[row - 1]).contains(no)) {
      row++;
    }
    // Taps until the row's first cell shows as checked, giving up after two taps; the cancel
    // button acts on the checked row.
    for (int taps = 0; taps < 2 && !cancel.marketData.tableView.cells[row][0].cellStyle.isChecked(); taps++) {
      tap(cancel.findViewById(R.id.mytradetable), row, cancel.marketData.rowHeight);
    }
    press(cancel, R.id.btnTrade04);
    String result = awaitDialog("撤单结果");
    // The latest toast is added to the failure message.
    assertTrue(result + TradeSteps.toast(), result.contains("委托号" + no + "，撤单结果：委托" + no + "撤单成功"));
  }

  private static void tap(android.view.View v, int row, int rowHeight) {
    // Aims at the middle of the row: rowHeight 40 and row 2 give y = 100.
    float y = rowHeight * row + rowHeight / 2f;
    long t = android.os.SystemClock.uptimeMillis();
    v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 10, y, 0));
    v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, 10, y, 0));
    // A condition that never holds makes waitFor simply let 200 ms pass, so the app handles the
    // touch.
    AppHost.waitFor(() -> false, 200);
  }

  /** What the market list's first row shows in column id: the cell's text less the sign that Cell.draw takes as colour. */
  private static String listed(com.melvirex.chart.QuoteTable2 list, int id) {
    int c = 0;
    // Finds the column that shows id. With no bound, an id missing from columnIds throws
    // ArrayIndexOutOfBoundsException.
    while (list.columnIds[c] != id) {
      c++;
    }
    // Row 1 of the grid is the first data row.
    return list.grid.cells[1][c].cellStyle.getText().substring(1);
  }

  @Test
  public void placeOrderWithMaxQuantityAndConfirmation() throws Exception {
    com.lorsaren.market.JMarketView home = TradeSteps.home();
    // the stand-in's prices move at each minute: list and ticket are read within one
    AppHost.waitFor(() -> System.currentTimeMillis() % 60000 < 25000, 60000);
    home.quoteView.handleMenuItem(4);
    com.melvirex.chart.QuoteTable2 list = home.marketSession.listHandler;
    assertTrue(AppHost.waitFor(() -> list.grid != null && listed(list, 2).length() > 0, 10000));
    String change = listed(list, 2), percent = listed(list, 15);
    JTradeOrder order = TradeSteps.orderTicket(home, 0);
    // The ticket's change and percent must equal the list's first row, read within the same
    // minute.
    assertEquals(change + " " + percent + "%", text(order, R.id.tv_incdec) + " " + text(order, R.id.tv_inc_dec));
    // caption reads the text view just before each field in its row.
    assertEquals("买价：", TradeSteps.caption(order, R.id.tv_SellPrice));
    assertEquals("卖价：", TradeSteps.caption(order, R.id.tv_BuyPrice));
    assertEquals("持仓量：", TradeSteps.caption(order, R.id.tv_OrdertxtHoldPrice));
    // An empty price is refused before any dialog; the toast gets 300 ms to appear.
    type(order, R.id.OrderPrice, "");
    type(order, R.id.OrderNumber, "1");
    press(order, R.id.orderbtnBuyPrice);
    AppHost.waitFor(() -> false, 300);
    assertEquals("价格不能为空或为0，请重新输入！", TradeSteps.toast());

    type(order, R.id.OrderPrice, above(order));
    // The maximum open quantity must come back as a positive whole number with no leading zero.
    press(order, R.id.orderbtnCheckBigOpen);
    assertTrue("max quantity shown", AppHost.waitFor(() -> text(order, R.id.OrdertxtBigOpen).matches("[1-9][0-9]*"), 10000));

    String result = buy(order, above(order), "2");
    // The message must be exactly the success line followed by a line holding the entrust number,
    // across the newline that (?s) lets match.
    assertTrue(result, result.matches("(?s)委托发送成功\n委托号为:[0-9]+"));
  }
}
