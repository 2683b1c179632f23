/*
 * Checks the home's quote lists against the data file. It covers market lists and column
 * scrolling, and the main contracts paged on a short screen. It also covers the block menu, the
 * block bar and sub-block drop-down, and keypad code search. The watch list is checked for add,
 * move, delete and where it is kept. rows reads the codes straight from the grid the quote table
 * draws, and show runs the app's threads and draws, so each check sees what was last shown. Other
 * tests reuse home, show and rows; requestType's high byte, masked with 0xFF00, tells which list
 * was requested last.
 */
package com.lorsaren.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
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
    JMarketView home = AppHost.marketHome();
    show(home);
    return home;
  }

  /** Runs the app's threads a while and draws the screen, as Android does after each change. */
  static void show(JMarketView home) {
    View v = home.getWindow().getDecorView();
    // createBitmap needs positive sizes, so a view not yet laid out still gets a 1 by 1 bitmap.
    Bitmap b = Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), Bitmap.Config.ARGB_8888);
    AppHost.waitFor(() -> false, 100);
    // The screen is drawn after a short pause and again after a longer one, so changes that arrive
    // in between are drawn as well.
    v.draw(new Canvas(b));
    AppHost.waitFor(() -> false, 1000);
    v.draw(new Canvas(b));
  }

  /** The codes of the data file's contracts of a market (0: all). */
  static List<String> contracts(int market) throws Exception {
    List<String> codes = new ArrayList<>();
    for (String line : Files.readAllLines(Paths.get("stubs/standin.txt"), StandardCharsets.UTF_8)) {
      // Lines are split on runs of whitespace; a contract line reads contract, market number,
      // code, then its name fields, and it needs at least three fields.
      String[] f = line.trim().split("\\s+");
      // Market 0 matches every contract; otherwise field 1 must parse as an int equal to the
      // number.
      if (f[0].equals("contract") && (market == 0 || Integer.parseInt(f[1]) == market)) {
        codes.add(f[2]);
      }
    }
    return codes;
  }

  /** The names of the data file's markets, in its order. */
  static List<String> marketNames() throws Exception {
    List<String> names = new ArrayList<>();
    for (String line : Files.readAllLines(Paths.get("stubs/standin.txt"), StandardCharsets.UTF_8)) {
      String[] f = line.trim().split("\\s+");
      if (f[0].equals("market")) {
        // Field 2 of a market line is its name.
        names.add(f[2]);
      }
    }
    return names;
  }

  /** The code column (the last) of the list's data rows, as the grid shows them. */
  static List<String> rows(JViewQuote q) {
    List<String> codes = new ArrayList<>();
    QuoteTable2 t = q.session.listHandler;
    if (t.grid != null && t.rowData != null) {
      // Row 0 of the grid is the header, so data rows start at 1, capped by the grid, the loaded
      // rows and portraitCellCount: with 5 rows loaded, a cap of 10 and 11 grid rows, rows 1 to 5
      // are read.
      for (int i = 1; i < t.grid.cells.length && i <= Math.min(t.rowData.length, ScreenParams.portraitCellCount); i++) {
        Cell[] row = t.grid.cells[i];
        // The code is the last cell's text with its padding trimmed.
        codes.add(row[row.length - 1].cellStyle.getText().trim());
      }
    }
    return codes;
  }

  /** Opens the market of the home grid's cell and waits for its rows. */
  static JViewQuote openMarket(JMarketView home, int cell) {
    JViewQuote q = home.quoteView;
    ((GridView) home.findViewById(R.id.gridText)).performItemClick(null, cell, cell);
    // Both must hold: the market list was requested and its rows are drawn.
    assertTrue(AppHost.waitFor(() -> (q.session.requestType & 0xFF00) == 0x8800 && !rows(q).isEmpty(), 10000));
    show(home);
    return q;
  }

  @Test
  public void marketListShowsTheMarketsContractsAndScrollsColumns() throws Exception {
    JMarketView home = home();
    for (int pass = 0; pass < 2; pass++) { // again after the bottom bar's 返回
      JViewQuote q = openMarket(home, 0);
      // Cell 0 is market 1 of the data file, so its rows and title match that market's contracts.
      assertEquals(contracts(1), rows(q));
      assertEquals(marketNames().get(0) + " [1-" + contracts(1).size() + "]",
          ((Button) home.findViewById(R.id.btnLongTitleName)).getText().toString().trim());
      // Key codes 22 and 21 are Android's right and left D-pad keys, which scroll the columns one
      // way and back.
      q.handleKeyCode(22);
      show(home);
      assertEquals(1, q.session.listHandler.grid.getFirstColumn());
      q.handleKeyCode(21);
      show(home);
      assertEquals(0, q.session.listHandler.grid.getFirstColumn());
      // quotebutton5 returns to the market grid, so the second pass opens the market again.
      home.findViewById(R.id.quotebutton5).performClick();
    }
  }

  @Test
  @Config(qualifiers = "w320dp-h280dp")
  public void mainContractListPagesThroughAllContracts() throws Exception {
    JMarketView home = home();
    JViewQuote q = home.quoteView;
    q.handleMenuItem(1);
    // Menu item 1 opens the main contract list.
    assertTrue(AppHost.waitFor(() -> !rows(q).isEmpty(), 10000));
    show(home);
    List<String> seen = new ArrayList<>(rows(q));
    // Key 20, the D-pad down key, moves the selection until the list turns the page; the bound of
    // twice the page size stops a list that never pages from looping forever.
    for (int i = 0; i < 2 * ScreenParams.portraitCellCount && q.session.listHandler.pageIndex == 0; i++) {
      q.handleKeyCode(20);
      show(home);
    }
    assertEquals(1, q.session.listHandler.pageIndex);
    seen.addAll(rows(q));
    List<String> all = contracts(0);
    Collections.sort(all);
    Collections.sort(seen);
    // The two pages, sorted, must equal all the contracts, so every contract fits in exactly two
    // pages and none repeats.
    assertEquals(all, seen);
  }

  @Test
  public void blockMenuAndBlockBarOpenTheirMarkets() throws Exception {
    JMarketView home = home();
    JViewQuote q = home.quoteView;
    List<String> first = contracts(1), second = contracts(2), third = contracts(3);
    // Action 499 opens the block menu, and item 1 opens the second market.
    q.handleActionCode(home, 499);
    shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
    assertTrue(AppHost.waitFor(() -> rows(q).equals(second), 10000));
    // The block bar's listener at position 2 opens the third market.
    home.blockListView.onItemClickListener.onItemClick(home.blockListView, null, 2, 2);
    assertTrue(AppHost.waitFor(() -> rows(q).equals(third), 10000));
    show(home);
    // The sub-blocks the quote server gives for the market, in the drop-down under the title.
    assertTrue(AppHost.waitFor(() -> home.dropDownButton.getVisibility() == View.VISIBLE, 10000));
    home.dropDownButton.performClick();
    PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    ListView subBlocks = popup.getContentView().findViewById(R.id.viewba);
    // There is one sub-block per market, and item 0 shows the first market's rows.
    assertEquals(marketNames().size(), subBlocks.getAdapter().getCount());
    subBlocks.performItemClick(null, 0, 0);
    assertTrue(AppHost.waitFor(() -> rows(q).equals(first), 10000));
    show(home);
  }

  /** Moves the list's selection to a row with the up and down keys. */
  private static void select(JViewQuote q, int row) {
    // selectedRow counts grid rows with the header at 0, so data row n is row n; key 20 moves down
    // and 19 moves up. The row must be one the selection can reach, or the loop does not end.
    while (q.session.listHandler.selectedRow < row) {
      q.handleKeyCode(20);
    }
    while (q.session.listHandler.selectedRow > row) {
      q.handleKeyCode(19);
    }
  }

  /** The codes of the watch list as the list screen shows them. */
  private static List<String> watchList(JMarketView home) {
    JViewQuote q = home.quoteView;
    q.handleActionCode(home, 28672);
    // The wait checks that the request's high byte is 0x7000 and that every code in the session's
    // list is drawn.
    AppHost.waitFor(() -> (q.session.requestType & 0xFF00) == 0x7000 && rows(q).size() == q.session.selfSelectList.size(), 10000);
    show(home);
    return rows(q);
  }

  @Test
  public void watchListAddsMovesDeletesAndIsKeptOnTheServer() throws Exception {
    JMarketView home = home();
    JViewQuote q = openMarket(home, 0);
    List<String> market = rows(q);
    for (int row = 1; row <= 2; row++) {
      select(q, row);
      // Action 401 adds the selected contract; it is skipped for one already in the watch list,
      // which the server keeps between logins.
      if (!q.session.containsSelected()) {
        q.handleActionCode(home, 401);
      }
    }
    List<String> watch = watchList(home);
    assertTrue(watch.containsAll(market.subList(0, 2)));
    // second is the 0-based place of the second contract in the watch list, so its grid row is
    // second + 1.
    int second = watch.indexOf(market.get(1));
    select(q, second + 1);
    // 410 moves the contract up a row, and at the top 411 moves it down instead; either way it
    // trades places with one neighbour, index 2 with 1 or index 0 with 1.
    q.handleActionCode(home, second == 0 ? 411 : 410);
    List<String> moved = new ArrayList<>(watch);
    Collections.swap(moved, second, second == 0 ? 1 : second - 1);
    assertTrue(AppHost.waitFor(() -> rows(q).equals(moved), 10000));

    q.handleActionCode(home, 402);
    JQuoteSelTaxiSetup edit = (JQuoteSelTaxiSetup) AppHost.follow(home);
    ListView list = edit.findViewById(R.id.listblockssetup);
    // gone is the first contract's index after the move; checking its box removes it when saving.
    int gone = moved.indexOf(market.get(0));
    View item = list.getAdapter().getView(gone, null, list);
    ((SetupHolder) item.getTag()).checkBox.performClick();
    edit.findViewById(R.id.btnblockssetupsave).performClick();
    List<String> kept = new ArrayList<>(moved);
    kept.remove(gone);
    assertEquals(kept, watchList(home));

    // What the next login does: the list kept on the server replaces the one here.
    q.session.selfSelectList.clear();
    q.session.reloadSelection(false);
    assertTrue(AppHost.waitFor(() -> q.session.selfSelectList.size() == kept.size(), 10000));
    assertEquals(kept, watchList(home));

    // Kept here as set: a change stays here, the server's list keeps its own.
    keepWatchList(home, 1);
    select(q, 1);
    q.handleActionCode(home, 401);
    List<String> here = watchList(home);
    q.session.selfSelectList.clear();
    q.session.reloadSelection(false);
    assertEquals(here, watchList(home));
    keepWatchList(home, 0);
    q.session.selfSelectList.clear();
    q.session.reloadSelection(false);
    assertTrue(AppHost.waitFor(() -> q.session.selfSelectList.size() == kept.size(), 10000));
    assertEquals(kept, watchList(home));
  }

  /** Sets where the watch list is kept (0 on the server, 1 here) in the parameter settings, as a user does. */
  private static void keepWatchList(JMarketView home, int where) {
    // Action 424 opens the parameter settings; item 0 sets where the watch list is kept, and its
    // popup offers the server at 0 and here at 1.
    home.quoteView.handleActionCode(home, 424);
    android.app.Activity setup = AppHost.follow(home);
    ListView items = setup.findViewById(R.id.mlstview);
    items.performItemClick(items.getAdapter().getView(0, null, items), 0, 0);
    PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    ((ListView) popup.getContentView().findViewById(R.id.viewba)).performItemClick(null, where, where);
    setup.findViewById(R.id.btnsetupsave).performClick();
  }

  @Test
  public void codeSearchByKeypadOpensTheChosenContract() throws Exception {
    JMarketView home = home();
    JViewQuote q = home.quoteView;
    // Action 500 opens the code keypad dialog, which the quote view holds in codeDialog.
    q.handleActionCode(home, 500);
    AlertDialog d = (AlertDialog) q.codeDialog;
    // An exchange button lists the blocks the quote server gives for that exchange.
    LinearLayout blocks = d.findViewById(R.id.innerlayout);
    int markets = marketNames().size();
    d.findViewById(R.id.Btndl).performClick();
    // Btndl fills the inner layout with one button per block, named as the data file's markets.
    assertTrue(AppHost.waitFor(() -> blocks.getChildCount() == markets, 5000));
    List<String> names = new ArrayList<>();
    for (int i = 0; i < blocks.getChildCount(); i++) {
      names.add(((Button) blocks.getChildAt(i)).getText().toString());
    }
    assertEquals(marketNames(), names);
    // One character is not searched: the warning, and the dialog stays for the code.
    d.findViewById(R.id.Btn5).performClick();
    // A single character breaks the length rule of more than 1 and fewer than 7; a toast warns,
    // and the same dialog stays on top.
    d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    AppHost.waitFor(() -> false, 1000);
    assertEquals("请输入长度大于1小于7的查询码", ShadowToast.getTextOfLatestToast());
    assertSame(d, ShadowDialog.getLatestDialog());
    // Cancel clears the typed 5, so the four keys after it give exactly 2705.
    d.findViewById(R.id.Btncancel).performClick();
    for (int key : new int[] {R.id.Btn2, R.id.Btn7, R.id.Btn0, R.id.Btn5}) {
      d.findViewById(key).performClick();
    }
    assertEquals("2705", q.codeEdit.getText().toString());
    d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    // The search closes the keypad and opens a different dialog listing the matches.
    assertTrue(AppHost.waitFor(() -> ShadowDialog.getLatestDialog() != d && ShadowDialog.getLatestDialog().isShowing(), 10000));
    AlertDialog results = (AlertDialog) ShadowDialog.getLatestDialog();
    assertFalse(d.isShowing());
    List<String> found = new ArrayList<>();
    for (int i = 0; i < results.getListView().getAdapter().getCount(); i++) {
      // Each result starts with the code, followed by a space.
      found.add(results.getListView().getAdapter().getItem(i).toString().split(" ")[0]);
    }
    List<String> named = new ArrayList<>();
    for (String line : Files.readAllLines(Paths.get("stubs/standin.txt"), StandardCharsets.UTF_8)) {
      String[] f = line.trim().split("\\s+");
      // The expected matches are contracts whose code starts with 2705 or whose name field
      // contains it, in file order; the test picks the second, so there must be at least two.
      if (f[0].equals("contract") && (f[2].startsWith("2705") || f[3].contains("2705"))) {
        named.add(f[2]);
      }
    }
    assertEquals(named, found);
    shadowOf(results).clickOnItem(1);
    show(home);
    // Picking a match opens that contract, so the request high byte becomes 0x8400 and the
    // selected code is the one chosen.
    assertEquals(0x8400, q.session.requestType & 0xFF00);
    assertEquals(named.get(1), q.session.getSelectedCode());
  }
}
