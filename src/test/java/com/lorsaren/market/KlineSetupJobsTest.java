/*
 * Drives the K-line settings screens end to end on the app run under Robolectric. Each test
 * reaches a contract's K-line from the market home through openKline, changes a setting on a
 * screen opened by an action code, and returns with back. It then inspects the chart's
 * IndicatorState. The chart only takes new data when it is drawn, so waitBars keeps drawing the
 * decor view until bars of the expected type appear. JMarketView.viewMode is static and outlives a
 * test, so newProcess resets it before each one.
 */
package com.lorsaren.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.util.function.BooleanSupplier;
import com.b.c.model.IndicatorState;
import com.lorsaren.AppHost;
import com.lorsaren.zjqh.R;
import com.melvirex.chart.ColumnConfig;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The K-line settings (jobs 24-26), each from the market home, through a contract's K-line. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class KlineSetupJobsTest {

  /** Each test starts the app as a new process would: the market screen's mode as the process starts it. */
  @Before
  public void newProcess() {
    JMarketView.viewMode = 1;
  }

  /** The market home, the first market's list, its first contract's trend, then its K-line with bars. */
  private static JMarketView openKline() throws Exception {
    JMarketView mv = (JMarketView) AppHost.marketHome();
    ((GridView) mv.findViewById(R.id.gridText)).performItemClick(null, 0, 0);
    // The market's list must hold at least one quote before its first contract can be opened; this
    // wait is asserted, so a list that stays empty for 10 seconds fails the test.
    assertTrue(AppHost.waitFor(() -> mv.quoteView.session.listHandler.quotes != null && mv.quoteView.session.listHandler.quotes.length > 0, 10000));
    mv.findViewById(R.id.quotebutton3).performClick();
    // The mask keeps requestType's high byte, and 33792 has a zero low byte, so any request of
    // that kind matches; the second press follows once it matches or after 5 seconds.
    AppHost.waitFor(() -> (mv.quoteView.session.requestType & 0xFF00) == 33792, 5000);
    mv.findViewById(R.id.quotebutton3).performClick();
    // The expected type is 35072 OR'd with a period code, 10 here; after the picker chooses
    // indexOfTimeframe(9) the tests expect 9 | 35072 instead.
    assertTrue("K-line bars", waitBars(mv, 10 | 35072));
    return mv;
  }

  /** Draws the screen at once and on (the chart takes its data when drawn) until it shows bars of the K-line type. */
  private static boolean waitBars(JMarketView mv, int type) {
    BooleanSupplier bars = () -> {
      View root = mv.getWindow().getDecorView();
      // createBitmap rejects a zero width or height, which a view not yet laid out reports, so
      // each side is at least 1.
      root.draw(new Canvas(Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888)));
      IndicatorState d = mv.quoteView.chartView.chartData;
      return d != null && d.dayIndex > 0 && d.klineType == type;
    };
    // Checks once before waiting, so bars that are already shown return at once; otherwise it
    // polls for up to 10 seconds.
    return bars.getAsBoolean() || AppHost.waitFor(bars, 10000);
  }

  /** What Android does when the screen above the market home finishes: the home restarts and resumes. */
  private static void back(Activity finished, JMarketView home) throws Exception {
    assertTrue(finished.isFinishing());
    for (String step : new String[] {"onRestart", "onStart", "onResume"}) {
      // onRestart, onStart and onResume are protected in Activity, hence getDeclaredMethod and
      // setAccessible; they are called in the order Android uses.
      Method m = Activity.class.getDeclaredMethod(step);
      m.setAccessible(true);
      m.invoke(home);
    }
  }

  private static JQuoteKlineNorm openPicker(JMarketView mv) {
    // Action 403 starts the period and indicator picker from the K-line, and follow returns the
    // screen it started.
    mv.quoteView.handleActionCode(mv, 403);
    return (JQuoteKlineNorm) AppHost.follow(mv);
  }

  /** Types the count into the multi-minute dialog and presses its OK. */
  private static AlertDialog enterCount(String count) {
    // The picker's save has just opened this dialog, so it is the latest one.
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    ((EditText) dialog.findViewById(R.id.tvsettingnum)).setText(count);
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    // A condition that never holds makes the wait run its whole 300 ms, giving the app's threads
    // time to handle OK and post any toast.
    AppHost.waitFor(() -> false, 300);
    return dialog;
  }

  @Test
  public void periodAndIndicatorPickerChangesTheChart() throws Exception {
    JMarketView mv = openKline();
    JQuoteKlineNorm picker = openPicker(mv);
    picker.hourWheel.setCurrentItem(1);
    // Hour wheel item 1 with the minute wheel at period 9 makes save open the multi-minute count
    // dialog.
    picker.minsWheel.setCurrentItem(JQuoteKlineNorm.indexOfTimeframe(9));
    picker.findViewById(R.id.btnnormsave).performClick();
    // a count out of range: the dialog says so and stays open
    AlertDialog dialog = enterCount("300");
    // A count of 300 is rejected with a toast that names the maximum, 240.
    assertEquals("最大值为240", ShadowToast.getTextOfLatestToast());
    assertTrue(dialog.isShowing());
    enterCount("15");
    back(picker, mv);
    // After a count of 15 the K-line reloads with period code 9 in its type.
    assertTrue("15-minute bars", waitBars(mv, 9 | 35072));
    assertEquals(441, ColumnConfig.listHeight);
    IndicatorState d = mv.quoteView.chartView.chartData;
    // the count saved is the one the dialog offers next time
    picker = openPicker(mv);
    picker.minsWheel.setCurrentItem(JQuoteKlineNorm.indexOfTimeframe(9));
    picker.findViewById(R.id.btnnormsave).performClick();
    // Saving the same period again opens the dialog filled with 15, the count saved last.
    assertEquals("15", ((EditText) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tvsettingnum)).getText().toString());
  }

  @Test
  public void indicatorOrderIsSavedAndUsed() throws Exception {
    JMarketView mv = openKline();
    JQuoteKlineNorm picker = openPicker(mv);
    picker.findViewById(R.id.btnnormchange).performClick();
    JQuoteKLineNormSetup setup = (JQuoteKLineNormSetup) AppHost.follow(picker);
    ListView list = (ListView) setup.findViewById(R.id.listblockssetup);
    // Row 1 of the indicator list holds MACD; pressing its up button moves it to row 0.
    View macdRow = list.getAdapter().getView(1, null, list);
    ((BlockViewHolder) macdRow.getTag()).upButton.performClick();
    setup.findViewById(R.id.btnblockssetupsave).performClick();
    AppHost.waitFor(() -> false, 300);
    // Save confirms with a toast and finishes the setup screen; the picker is then closed with its
    // return button.
    assertEquals("保存成功，已生效！", ShadowToast.getTextOfLatestToast());
    assertTrue(setup.isFinishing());
    picker.findViewById(R.id.btnreturn).performClick();
    back(picker, mv);
    assertEquals(441, ColumnConfig.listHeight);
    picker = openPicker(mv);
    // The picker's hour wheel lists the indicators in the saved order, so MACD now comes first.
    assertEquals("MACD", ((ArrayWheelAdapter) picker.hourWheel.getViewAdapter()).getItemText(0));
  }

  @Test
  public void movingAverageParametersChangeTheLines() throws Exception {
    JMarketView mv = openKline();
    // RSI under the K-line (the indicator list's fifth)
    mv.quoteView.handleActionCode(mv, 404);
    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(4);
    mv.quoteView.handleActionCode(mv, 405);
    JQuoteKLineAverage average = (JQuoteKLineAverage) AppHost.follow(mv);
    // The first moving-average period is set to 10, which the check at the end uses as the window.
    average.period1Text.setText("10");
    average.findViewById(R.id.btnklinesave).performClick();
    AppHost.waitFor(() -> false, 300);
    assertEquals("保存参数成功！", ShadowToast.getTextOfLatestToast());
    back(average, mv);
    // the lines are drawn from the bars loaded next: back to the trend, then the K-line again
    mv.findViewById(R.id.quotebutton3).performClick();
    AppHost.waitFor(() -> (mv.quoteView.session.requestType & 0xFF00) == 33792, 5000);
    // The K-line is drawn from its first frame on without an error (the app prints those it catches).
    ByteArrayOutputStream printed = new ByteArrayOutputStream();
    // System.err is swapped for a buffer while the K-line loads and is restored in finally, so
    // later tests print as usual even if the wait fails; autoflush keeps the buffer complete.
    PrintStream err = System.err;
    System.setErr(new PrintStream(printed, true));
    try {
      mv.findViewById(R.id.quotebutton3).performClick();
      assertTrue(waitBars(mv, 10 | 35072));
    } finally {
      System.setErr(err);
    }
    // The captured text is the failure message, so any exception that was printed shows in the
    // report.
    assertFalse(printed.toString(), printed.toString().contains("Exception"));
    IndicatorState d = mv.quoteView.chartView.chartData;
    // closeHistory[0][last] must be the mean of the last 10 closes: for dayIndex 50, last is 49
    // and the loop sums items 40 to 49 before dividing by 10. This needs at least 10 bars.
    int last = d.dayIndex - 1;
    double sum = 0;
    for (int i = last - 9; i <= last; i++) {
      sum += d.items[i].close;
    }
    assertEquals(sum / 10, d.closeHistory[0][last], 1e-6);
  }
}
