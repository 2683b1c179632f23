/*
 * Opens one contract's chart screens from the first market of the home grid and checks what each
 * shows: trend minutes, K-line zoom and scroll with an indicator choice, the tick table's trades,
 * and the quote drawer's prices and watch-list toggle. Each screen is reached by an action code
 * sent through JViewQuote.handleActionCode, then laid out with QuoteListJobsTest.show. Data comes
 * from the quote server asynchronously, so it is awaited by polling. On-screen text is read back
 * through the current JMarketView.instance.
 */
package com.lorsaren.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import com.grid.Cell;
import com.lorsaren.AppHost;
import com.lorsaren.zjqh.R;
import com.melvirex.chart.ChartController;
import com.melvirex.chart.ColumnConfig;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The screens of one contract from a market list: trend, K-line, tick detail and the quote drawer (jobs 22, 23, 27, 28). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChartJobsTest {

  /** From the app's start: the first market of the home grid, then the screen of the action for its first row. */
  private static JViewQuote open(int action) throws Exception {
    JMarketView home = QuoteListJobsTest.home();
    JViewQuote q = QuoteListJobsTest.openMarket(home, 0);
    // The action applies to the list's selected row, which is the first row unless a key has moved
    // it.
    q.handleActionCode(home, action);
    QuoteListJobsTest.show(home);
    return q;
  }

  private static String text(int id) {
    return ((TextView) JMarketView.instance.findViewById(id)).getText().toString().trim();
  }

  @Test
  public void trendChartShowsTheSessionMinutesOfTheRow() throws Exception {
    JMarketView home = QuoteListJobsTest.home();
    JViewQuote q = QuoteListJobsTest.openMarket(home, 0);
    // Key code 20 is KEYCODE_DPAD_DOWN, which is why index 1 of the contract list is expected
    // below.
    q.handleKeyCode(20); // the second row
    // 33792 is 0x8400, the high byte that the next line reads back from the session's request
    // type.
    q.handleActionCode(home, 33792);
    QuoteListJobsTest.show(home);
    assertEquals(0x8400, q.session.requestType & 0xFF00);
    assertEquals("k 线", text(R.id.quotebutton3));
    assertTrue(AppHost.waitFor(() -> q.session.trendHandler.entryCount > 0, 10000));
    List<String> codes = QuoteListJobsTest.contracts(1);
    assertEquals(codes.get(1), q.session.getSelectedCode().trim());
    // The title's next and back buttons step through the list's contracts, wrapping at either end.
    for (int[] step : new int[][] {{R.id.btnTitleNext, 2}, {R.id.btnTitleBack, 1}, {R.id.btnTitleBack, 0}, {R.id.btnTitleBack, 2}}) {
      View button = home.findViewById(step[0]);
      button.performClick();
      // The click disables the button at once, and it is enabled again after 500 ms of main-looper
      // time, so each step waits that long before the next tap.
      assertFalse("a second tap is not taken at once", button.isEnabled());
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
      assertTrue(button.isEnabled());
      QuoteListJobsTest.show(home);
      assertEquals(codes.get(step[1]), q.session.getSelectedCode());
      assertEquals(q.session.getSelectedName(), text(R.id.btnCustomTitleName));
    }
  }

  @Test
  public void klineZoomsMovesAndChangesIndicator() throws Exception {
    // 35072 is 0x8900, the value asserted two lines below.
    JViewQuote q = open(35072);
    ChartController c = q.session.klineHandler;
    assertEquals(0x8900, q.session.requestType & 0xFF00);
    assertTrue(AppHost.waitFor(() -> c.dataLoaded && c.dataCount > 0, 10000));
    QuoteListJobsTest.show(JMarketView.instance);
    assertEquals(q.session.getSelectedName(), text(R.id.btnCustomTitleName));
    int shown = c.visibleCount;
    // Key code 19 (KEYCODE_DPAD_UP) zooms in, so fewer bars are visible afterwards.
    q.handleKeyCode(19);
    QuoteListJobsTest.show(JMarketView.instance);
    assertTrue(c.visibleCount < shown);
    int start = c.startIndex;
    // KEYCODE_DPAD_LEFT is pressed one more time than there are visible bars, more than a screen's
    // width, so startIndex has to move earlier.
    for (int i = 0; i <= c.visibleCount; i++) {
      q.handleKeyCode(21);
    }
    assertTrue(c.startIndex < start);
    q.handleActionCode(JMarketView.instance, 404);
    // Action 404 opens an indicator dialog; picking its item 2 has to set ColumnConfig.listHeight
    // to indicatorOrder[2].
    shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(2);
    assertEquals(KlineChartView.indicatorOrder[2], ColumnConfig.listHeight);
    QuoteListJobsTest.show(JMarketView.instance);
  }

  /** The trades the tick table shows: rows with a time and a price. */
  private static int trades(JViewQuote q) {
    int trades = 0;
    // Until the tick data arrives the chart is null and the count stays 0, so waitFor can start
    // polling at once.
    if (q.session.tickHandler.getChart() != null) {
      for (Cell[] row : q.session.tickHandler.getChart().cells) {
        String time = row[0].cellStyle.getText().trim(), price = row[1].cellStyle.getText().trim();
        // A row counts only when its time reads as hh:mm:ss and the price text after its first
        // character is a whole or decimal number.
        if (time.matches("\\d\\d:\\d\\d:\\d\\d") && price.substring(1).matches("\\d+(\\.\\d+)?")) {
          trades++;
        }
      }
    }
    return trades;
  }

  @Test
  public void tickDetailListsTheDaysTrades() throws Exception {
    // 36608 is 0x8F00.
    JViewQuote q = open(36608);
    assertEquals(0x8F00, q.session.requestType & 0xFF00);
    assertTrue(AppHost.waitFor(() -> trades(q) > 1, 10000));
    QuoteListJobsTest.show(JMarketView.instance);
    assertTrue(text(R.id.btnCustomTitleName).startsWith(q.session.getSelectedName() + "  "));
    // Each trade's price is plain, in a colour that shows on its row.
    for (Cell[] row : q.session.tickHandler.getChart().cells) {
      if (row[0].cellStyle.getText().trim().matches("\\d\\d:\\d\\d:\\d\\d")) {
        // Unlike trades, this check needs the whole price text to be a number, with nothing in
        // front; the failure message is that text.
        assertTrue(row[1].cellStyle.getText(), row[1].cellStyle.getText().matches("\\d+(\\.\\d+)?"));
        assertNotEquals(row[1].cellStyle.getBackgroundColor(), row[1].cellStyle.getTextColor());
      }
    }
  }

  @Test
  public void quoteDrawerShowsTheRowsQuoteAndBook() throws Exception {
    open(33792);
    assertTrue(JMarketView.instance.findViewById(R.id.mbutton).isShown());
    JMarketView.instance.findViewById(R.id.mbutton).performClick();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    assertTrue(((JSlidingDrawer) JMarketView.instance.findViewById(R.id.stockDrawer)).isOpened());
    assertTrue(AppHost.waitFor(() -> !text(R.id.tvCurrentPrice).isEmpty(), 5000));
    double tick = 0;
    // Reads the quote data file line by line. A line whose first field is "contract" and whose
    // third field is the first listed contract's code supplies its eighth field as the expected
    // ask-bid difference. If several lines match, the last one wins.
    for (String line : Files.readAllLines(Paths.get("stubs/standin.txt"), StandardCharsets.UTF_8)) {
      String[] f = line.split("\\s+");
      if (f[0].equals("contract") && f[2].equals(QuoteListJobsTest.contracts(1).get(0))) {
        tick = Double.parseDouble(f[7]);
      }
    }
    assertEquals("卖出", text(R.id.tvLright01));
    assertEquals("买入", text(R.id.tvLright02));
    double ask = Double.parseDouble(text(R.id.tvCright01)), bid = Double.parseDouble(text(R.id.tvCright02));
    // The drawer's ask minus bid has to equal that value, within 1e-6 to allow for floating-point
    // rounding.
    assertEquals(tick, ask - bid, 1e-6);
    assertEquals(bid, Double.parseDouble(text(R.id.tvCurrentPrice)), 1e-6);
    assertTrue(Long.parseLong(text(R.id.tvfutureTotalHand)) > 0);
    // a tap on the drawer's top bar adds the contract to the watch list, or takes it out, once
    boolean watched = JMarketView.instance.marketSession.containsSelected();
    View bar = JMarketView.instance.findViewById(R.id.topSLeft);
    int[] at = new int[2];
    bar.getLocationInWindow(at);
    // getLocationInWindow gives window coordinates, which match events dispatched to the decor
    // view; the touch lands at the bar's centre.
    float x = at[0] + bar.getWidth() / 2f, y = at[1] + bar.getHeight() / 2f;
    View window = JMarketView.instance.getWindow().getDecorView();
    long t = SystemClock.uptimeMillis();
    window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    // The down and up events are 50 ms apart in event time, with the looper idled in between, so
    // the view sees a short tap. The 500 ms idle lets the toggle finish before containsSelected is
    // read again.
    window.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    assertNotEquals(watched, JMarketView.instance.marketSession.containsSelected());
  }
}
