package com.lorsaren.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.GridView;
import com.grid.Cell;
import com.lorsaren.AppHost;
import com.lorsaren.ScreenParams;
import com.lorsaren.zjqh.R;
import com.melvirex.chart.QuoteTable2;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The quote lists of the market home: markets, main contracts, blocks, the watch list and code search (jobs 17-21). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QuoteListJobsTest {

  /** The market home of the data file's user demo, with the app's process in front as Android reports it. */
  static JMarketView home() throws Exception {
    Context app = RuntimeEnvironment.getApplication();
    ActivityManager.RunningAppProcessInfo p = new ActivityManager.RunningAppProcessInfo(app.getPackageName() + ":zscf",
        android.os.Process.myPid(), null);
    p.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
    shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(p));
    // A new process starts with the block bar still to be built (a static the earlier tests of this JVM cleared).
    JMarketView.blockListPending = true;
    org.robolectric.shadows.ShadowLog.stream = System.out;
    JMarketView home = (JMarketView) AppHost.marketHome();
    AppHost.waitFor(() -> home.quoteView.names != null, 10000);
    show(home);
    return home;
  }

  /** Runs the app's threads a while and draws the screen, as Android does after each change. */
  static void show(JMarketView home) {
    View v = home.getWindow().getDecorView();
    Bitmap b = Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), Bitmap.Config.ARGB_8888);
    AppHost.waitFor(() -> false, 100);
    v.draw(new Canvas(b));
    AppHost.waitFor(() -> false, 1000);
    v.draw(new Canvas(b));
  }

  /** The codes of the data file's contracts of a market (0: all). */
  static List<String> contracts(int market) throws Exception {
    List<String> codes = new ArrayList<>();
    for (String line : Files.readAllLines(Paths.get("stubs/standin.txt"), StandardCharsets.UTF_8)) {
      String[] f = line.trim().split("\\s+");
      if (f[0].equals("contract") && (market == 0 || Integer.parseInt(f[1]) == market)) {
        codes.add(f[2]);
      }
    }
    return codes;
  }

  /** The code column (the last) of the list's data rows, as the grid shows them. */
  static List<String> rows(JViewQuote q) {
    List<String> codes = new ArrayList<>();
    QuoteTable2 t = q.session.listHandler;
    if (t.grid != null && t.rowData != null) {
      for (int i = 1; i < t.grid.cells.length && i <= t.rowData.length; i++) {
        Cell[] row = t.grid.cells[i];
        codes.add(row[row.length - 1].cellStyle.getText().trim());
      }
    }
    return codes;
  }

  static void dump(String tag, JViewQuote q) {
    QuoteTable2 lh = q.session.listHandler;
    System.out.println("EXPLORE " + tag + " type=" + Integer.toHexString(q.session.requestType) + " rows=" + rows(q) + " total=" + lh.messageType
        + " page=" + lh.pageIndex + " sel=" + lh.selectedRow + " cells=" + ScreenParams.portraitCellCount + " title=" + JMarketView.instance.getTitle()
        + " scrollX=" + (lh.grid == null ? -1 : lh.grid.getScrollX()) + " watch=" + q.session.selfSelectList.size());
  }

  @Test
  public void marketListShowsTheMarketsContractsAndScrollsColumns() throws Exception {
    JMarketView home = home();
    ((GridView) home.findViewById(R.id.gridText)).performItemClick(null, 0, 0);
    JViewQuote q = home.quoteView;
    assertTrue(AppHost.waitFor(() -> !rows(q).isEmpty(), 10000));
    show(home);
    dump("market", q);
    assertEquals(contracts(1), rows(q));
    q.handleKeyCode(22);
    show(home);
    dump("right", q);
    assertTrue(q.session.listHandler.grid.getScrollX() != 0);
  }

  @Test
  @Config(qualifiers = "w320dp-h280dp")
  public void mainContractListPagesThroughAllContracts() throws Exception {
    JMarketView home = home();
    home.quoteView.handleMenuItem(1);
    JViewQuote q = home.quoteView;
    assertTrue(AppHost.waitFor(() -> !rows(q).isEmpty(), 10000));
    show(home);
    dump("main", q);
    List<String> seen = new ArrayList<>(rows(q));
    for (int i = 0; i < 2 * ScreenParams.portraitCellCount && q.session.listHandler.pageIndex == 0; i++) {
      q.handleKeyCode(20);
      show(home);
    }
    dump("main-next", q);
    for (String c : rows(q)) if (!seen.contains(c)) seen.add(c);
    Collections.sort(seen);
    List<String> all = contracts(0);
    Collections.sort(all);
    assertEquals(all, seen);
  }

  @Test
  public void blocksOpenTheirMarkets() throws Exception {
    JMarketView home = home();
    JViewQuote q = home.quoteView;
    q.handleActionCode(home, 499);
    AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
    shadowOf(menu).clickOnItem(1);
    assertTrue(AppHost.waitFor(() -> !rows(q).isEmpty(), 10000));
    show(home);
    dump("block-menu", q);
    System.out.println("EXPLORE bar adapter=" + home.blockAdapter + " codeList=" + java.util.Arrays.toString(home.codeList) + " idx=" + java.util.Arrays.toString(home.blockIndexes)
        + " dropdown=" + home.dropDownButton.getVisibility() + " raw=" + home.rawBlocks);
  }

  @Test
  public void watchListAddsMovesAndDeletes() throws Exception {
    JMarketView home = home();
    JViewQuote q = home.quoteView;
    ((GridView) home.findViewById(R.id.gridText)).performItemClick(null, 0, 0);
    assertTrue(AppHost.waitFor(() -> !rows(q).isEmpty(), 10000));
    show(home);
    dump("before", q);
    q.handleActionCode(home, 401);
    show(home);
    System.out.println("EXPLORE toast=" + ShadowToast.getTextOfLatestToast());
    q.handleActionCode(home, 28672);
    show(home);
    dump("watch", q);
  }

  @Test
  public void codeSearchFindsAContract() throws Exception {
    JMarketView home = home();
    JViewQuote q = home.quoteView;
    q.handleActionCode(home, 500);
    show(home);
    AlertDialog d = (AlertDialog) q.codeDialog;
    d.findViewById(R.id.CBtn).performClick();
    d.findViewById(R.id.UBtn).performClick();
    System.out.println("EXPLORE typed=" + q.codeEdit.getText());
    d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    show(home);
    dump("search", q);
    System.out.println("EXPLORE search results=" + java.util.Arrays.toString(q.session.getCodeNames()) + " dialog=" + ShadowDialog.getLatestDialog() + " type=" + Integer.toHexString(q.session.requestType));
  }
}
