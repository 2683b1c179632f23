/*
 * Information screens reached from the market home: the news tree, one contract's news and its F10
 * text, all served from the data file's user demo. The helpers open the home, or a market list
 * with its first contract selected, or a function icon of the home grid. They wait on screen
 * fields such as newsItems and the quote session, because the data arrives asynchronously. News
 * tests end by backing out until the news screen has closed, so later tests start without it.
 */
package com.lorsaren.market;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import com.lorsaren.AppHost;
import com.lorsaren.zjqh.R;
import com.melvirex.chart.QuoteTable2;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InfoJobsTest {

  /** The market home of the data file's user demo; its process in front as Android reports it, and the statics of a new process. */
  private static JMarketView home() throws Exception {
    return AppHost.marketHome();
  }

  /** The home's first market (上海期货) until its list has rows; its first contract, 沪铜2702, is the selected one. */
  static JMarketView openMarketList() throws Exception {
    JMarketView home = home();
    ((GridView) home.findViewById(R.id.gridText)).performItemClick(null, 0, 0);
    QuoteTable2 t = home.quoteView.session.listHandler;
    // The list is ready once the masked request type is 0x8800 and the table has its grid and at
    // least one row.
    assertTrue(AppHost.waitFor(() -> (home.quoteView.session.requestType & 0xFF00) == 0x8800 && t.grid != null
        && t.rowData != null && t.rowData.length > 0, 20000));
    View v = home.getWindow().getDecorView();
    // Draws the whole window into a bitmap so the views lay out and paint; the Math.max(1, …)
    // avoids a zero size, which Bitmap.createBitmap rejects.
    v.draw(new Canvas(Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), Bitmap.Config.ARGB_8888)));
    AppHost.waitFor(() -> false, 500);
    return home;
  }

  /** The market home of the data file's user demo, then the home grid's function icon at the position. */
  private static Activity openFromHome(int icon) throws Exception {
    Activity home = home();
    GridView grid = home.findViewById(R.id.gridimage);
    // Waits until the adapter holds more than icon items, so that the clicked position exists.
    assertTrue(AppHost.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > icon, 20000));
    grid.performItemClick(null, icon, 0);
    return AppHost.follow(home);
  }

  /** Clicks a row of the news list shown now, after the screen's 800 ms guard against double clicks. */
  private static void clickRow(JQuoteNewsTitle t, int row) throws Exception {
    Thread.sleep(850);
    // Clicks the list that is showing: newsListView when visible, otherwise secondListView.
    ListView list = t.newsListView.getVisibility() == View.VISIBLE ? t.newsListView : t.secondListView;
    list.performItemClick(null, row, 0);
  }

  private static String rows(JQuoteNewsTitle t) {
    // String.valueOf turns the list into its toString text, so the contains checks match on
    // titles, and a null list gives "null".
    return String.valueOf(t.newsItems);
  }

  @Test
  public void newsTreeOpensAnArticleGoesBackRefreshesAndLoadsMore() throws Exception {
    JQuoteNewsTitle t = (JQuoteNewsTitle) openFromHome(3);
    assertTrue(AppHost.waitFor(() -> rows(t).contains("期货要闻") && rows(t).contains("市场评论"), 20000));
    clickRow(t, 0);
    assertTrue(AppHost.waitFor(() -> rows(t).contains("上期所调整铜期货保证金") && rows(t).contains("大商所夜盘时间安排"), 20000));
    clickRow(t, 0);
    assertTrue(AppHost.waitFor(() -> t.newsTextView.getText().toString().contains("保证金比例调整为10%"), 20000));
    Thread.sleep(850);
    t.findViewById(R.id.btnnewstitleback).performClick();
    // Back from an article must clear its text and return to the titles list it came from.
    assertTrue(AppHost.waitFor(() -> t.newsTextView.getText().length() == 0 && rows(t).contains("大商所夜盘时间安排"), 5000));
    t.findViewById(R.id.btnnewstitleback).performClick();
    assertTrue(AppHost.waitFor(() -> rows(t).contains("市场评论"), 20000));
    clickRow(t, 1);
    // 市场评论 holds 22 titles: a page of 20 with the "more" footer, then the last 2.
    assertTrue(AppHost.waitFor(() -> t.newsItems.size() == 20 && t.secondListView.getFooterViewsCount() == 1, 20000));
    Thread.sleep(850);
    // Clicking the footer row loads the next page, which is added to the 20 already shown.
    footer(t).performClick();
    assertTrue(AppHost.waitFor(() -> t.newsItems.size() == 22, 20000));
    assertTrue(rows(t).contains("11月10日收盘评论"));
    // Refresh asks for the list again: its first page takes the place of the two.
    t.findViewById(R.id.btnnewstitlereflash).performClick();
    assertTrue(AppHost.waitFor(() -> t.newsItems.size() == 20, 20000));
    backOut(t);
  }

  /** Back, level by level, until the news screen closes (the app keeps the news state for the next visit). */
  private static void backOut(JQuoteNewsTitle t) {
    // At most five back presses are made; the loop stops as soon as the screen has cleared
    // JMarketView's sibling static, JQuoteNewsTitle.instance.
    for (int i = 0; i < 5 && JQuoteNewsTitle.instance != null; i++) {
      t.findViewById(R.id.btnnewstitleback).performClick();
      AppHost.waitFor(() -> false, 300);
    }
    assertTrue(JQuoteNewsTitle.instance == null && t.isFinishing());
  }

  /** The "more" footer of the title list. */
  private static View footer(JQuoteNewsTitle t) {
    HeaderViewListAdapter a = (HeaderViewListAdapter) t.secondListView.getAdapter();
    // HeaderViewListAdapter counts footers after the data rows, so the last position is the single
    // footer.
    return a.getView(a.getCount() - 1, null, t.secondListView);
  }

  @Test
  public void contractNewsShowsTheContractsHeadlineAndOpensIt() throws Exception {
    JMarketView home = openMarketList();
    home.quoteView.handleActionCode(home, 415);
    // Action 415 starts the news screen for the selected contract, followed here.
    JQuoteNewsTitle t = (JQuoteNewsTitle) AppHost.follow(home);
    assertTrue(AppHost.waitFor(() -> t.headTextView.getText().toString().contains("上期所调整铜期货保证金"), 20000));
    assertTrue(rows(t).contains("期货要闻"));
    clickRow(t, 0);
    assertTrue(AppHost.waitFor(() -> t.newsTextView.getText().toString().contains("沪铜期货合约"), 20000));
    backOut(t);
  }

  @Test
  public void f10ShowsTheSelectedContractsInfo() throws Exception {
    JMarketView home = openMarketList();
    home.quoteView.handleActionCode(home, 480);
    Activity f10 = AppHost.follow(home);
    // follow took the one activity that was started, so null here shows the action opened a single
    // F10 screen.
    assertNull(shadowOf(home).getNextStartedActivity()); // one F10 screen
    TextView text = f10.findViewById(R.id.f10_content);
    assertTrue(AppHost.waitFor(() -> text.getText().toString().contains("沪铜2702:上海期货交易所阴极铜期货合约"), 20000));
    f10.finish();
    // 中金所 (板块 menu): its first contract, 沪深2701, has no F10 text, and the server says so.
    home.quoteView.handleActionCode(home, 499);
    // Item 3 of the latest dialog switches the list to a market whose first contract is if2701.
    shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(3);
    assertTrue(AppHost.waitFor(() -> home.quoteView.session.getSelectedCode().equals("if2701"), 20000));
    home.quoteView.handleActionCode(home, 480);
    AppHost.follow(home);
    // That contract has no F10 text, so the server's message is shown instead of a screen's
    // content.
    assertTrue(AppHost.waitFor(() -> AppHost.shownMessage().equals("暂无沪深2701的F10资料！"), 20000));
  }
}
