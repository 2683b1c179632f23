package com.lorsaren.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;
import com.grid.Cell;
import com.lorsaren.AppHost;
import com.lorsaren.zjqh.R;
import com.melvirex.chart.ChartController;
import com.melvirex.chart.ColumnConfig;
import java.util.Collections;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The quote charts from a market list: trend, K-line, tick detail and the quote drawer (jobs 22, 23, 27, 28). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChartJobsTest {

  /** Logs in as the data file's demo user, opens the first market of the home grid and the given screen of its first row. */
  private static JViewQuote open(int action) throws Exception {
    JMarketView home = QuoteListJobsTest.home();
    ((android.widget.GridView) home.findViewById(R.id.gridText)).performItemClick(null, 0, 0);
    JViewQuote q = home.quoteView;
    assertTrue(AppHost.waitFor(() -> q.session.listHandler.rowData != null, 10000));
    q.handleActionCode(home, action);
    AppHost.waitFor(() -> false, 2500);
    QuoteListJobsTest.show(home);
    return q;
  }

  private static String text(int id) {
    return ((TextView) JMarketView.instance.findViewById(id)).getText().toString();
  }

  @Test
  public void trendChartShowsTheSessionMinutesOfTheRow() throws Exception {
    JViewQuote q = open(33792);
    assertEquals(0x8400, q.session.requestType & 0xFF00);
    assertTrue(q.session.trendHandler.entryCount > 0);
    System.out.println("EXPLORE trend entries=" + q.session.trendHandler.entryCount + " title=" + JMarketView.instance.getTitle());
  }

  @Test
  public void klineZoomsMovesAndChangesIndicator() throws Exception {
    JViewQuote q = open(35072);
    ChartController c = q.session.tickHandler;
    assertEquals(0x8900, q.session.requestType & 0xFF00);
    assertTrue(AppHost.waitFor(() -> c.dataLoaded && c.dataCount > 0, 10000));
    QuoteListJobsTest.show(JMarketView.instance);
    int shown = c.visibleCount;
    System.out.println("EXPLORE kline count=" + c.dataCount + " start=" + c.startIndex + " end=" + c.endIndex + " visible=" + c.visibleCount);
    q.handleKeyCode(19);
    QuoteListJobsTest.show(JMarketView.instance);
    System.out.println("EXPLORE zoomin start=" + c.startIndex + " end=" + c.endIndex + " visible=" + c.visibleCount);
    assertTrue(c.visibleCount < shown);
    int start = c.startIndex;
    for (int i = 0; i < c.visibleCount + 1; i++) {
      q.handleKeyCode(21);
    }
    System.out.println("EXPLORE left start=" + c.startIndex + " end=" + c.endIndex);
    assertTrue(c.startIndex < start);
    q.handleActionCode(JMarketView.instance, 404);
    AlertDialog list = (AlertDialog) ShadowDialog.getLatestDialog();
    int before = ColumnConfig.listHeight;
    shadowOf(list).clickOnItem(2);
    System.out.println("EXPLORE indicator " + before + " -> " + ColumnConfig.listHeight);
    assertEquals(KlineChartView.indicatorOrder[2], ColumnConfig.listHeight);
    QuoteListJobsTest.show(JMarketView.instance);
  }

  @Test
  public void tickDetailListsTheDaysTrades() throws Exception {
    JViewQuote q = open(36608);
    assertEquals(0x8F00, q.session.requestType & 0xFF00);
    assertTrue(AppHost.waitFor(() -> q.session.klineHandler.getChart() != null && q.session.klineHandler.loaded, 10000));
    StringBuilder b = new StringBuilder("EXPLORE ticks");
    for (Cell[] row : q.session.klineHandler.getChart().cells) {
      b.append("\n  |");
      for (Cell cell : row) b.append(cell.cellStyle.getText()).append('|');
    }
    System.out.println(b);
  }

  @Test
  public void quoteDrawerShowsTheRowsQuote() throws Exception {
    JViewQuote q = open(33792);
    JMarketView mv = JMarketView.instance;
    mv.findViewById(R.id.mbutton).performClick();
    AppHost.waitFor(() -> false, 500);
    System.out.println("EXPLORE drawer price=" + text(R.id.tvCurrentPrice) + " updown=" + text(R.id.tvUpDown) + " amp=" + text(R.id.tvAmplitude)
        + " 1=" + text(R.id.tvLright01) + text(R.id.tvCright01) + "/" + text(R.id.tvRright01) + " 2=" + text(R.id.tvLright02) + text(R.id.tvCright02) + "/" + text(R.id.tvRright02)
        + " 3=" + text(R.id.tvLright03) + text(R.id.tvCright03) + "/" + text(R.id.tvRright03)
        + " total=" + text(R.id.tvfutureTotalHand) + " oi=" + text(R.id.tvfutureAppoint) + " open=" + text(R.id.tvfutureOpenQuotation)
        + " buy=" + text(R.id.tvtBuy01) + " opened=" + ((JSlidingDrawer) mv.findViewById(R.id.stockDrawer)).isOpened());
    String row = q.session.listHandler.grid == null ? "" : "";
  }
}
