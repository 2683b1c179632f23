package com.lorsaren.market;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.GridView;
import android.widget.ListView;
import com.lorsaren.AppHost;
import com.lorsaren.zjqh.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InfoJobsTest {

  /** The market home of the data file's user demo, then the home grid's function icon at the position. */
  private static Activity openFromHome(int icon) throws Exception {
    Activity home = AppHost.marketHome();
    GridView grid = home.findViewById(R.id.gridimage);
    assertTrue(AppHost.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > icon, 20000));
    grid.performItemClick(null, icon, 0);
    return AppHost.follow(home);
  }

  /** Clicks a row of the news list shown now, after the screen's 800 ms guard against double clicks. */
  private static void clickRow(JQuoteNewsTitle t, int row) throws Exception {
    Thread.sleep(850);
    ListView list = t.newsListView.getVisibility() == android.view.View.VISIBLE ? t.newsListView : t.secondListView;
    list.performItemClick(null, row, 0);
  }

  private static String rows(JQuoteNewsTitle t) {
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
    assertTrue(AppHost.waitFor(() -> t.newsTextView.getText().length() == 0 && rows(t).contains("大商所夜盘时间安排"), 5000));
    t.findViewById(R.id.btnnewstitleback).performClick();
    assertTrue(AppHost.waitFor(() -> rows(t).contains("市场评论"), 20000));
    clickRow(t, 1);
    // 市场评论 holds 22 titles: a page of 20 with the "more" footer, then the last 2.
    assertTrue(AppHost.waitFor(() -> t.newsItems.size() == 20 && t.secondListView.getFooterViewsCount() == 1, 20000));
    Thread.sleep(850);
    t.findViewById(R.id.btnnewstitlereflash).performClick();
    assertFalse(AppHost.waitFor(() -> t.newsItems.size() != 20, 2000));
    Thread.sleep(850);
    footer(t).performClick();
    assertTrue(AppHost.waitFor(() -> t.newsItems.size() == 22, 20000));
    assertTrue(rows(t).contains("11月10日收盘评论"));
  }

  private static android.view.View footer(JQuoteNewsTitle t) {
    android.widget.HeaderViewListAdapter a = (android.widget.HeaderViewListAdapter) t.secondListView.getAdapter();
    return a.getView(a.getCount() - 1, null, t.secondListView);
  }

  @Test
  public void contractNewsShowsTheContractsHeadlineAndOpensIt() throws Exception {
    JMarketView home = (JMarketView) AppHost.marketHome();
    GridView markets = home.findViewById(R.id.gridText);
    assertTrue(AppHost.waitFor(() -> markets.getAdapter() != null && markets.getAdapter().getCount() > 0, 20000));
    markets.performItemClick(null, 0, 0);
    assertTrue(AppHost.waitFor(() -> home.quoteView.session.listHandler.quotes != null
        && home.quoteView.session.listHandler.quotes.length > 0, 20000));
    home.quoteView.handleActionCode(home, 415);
    JQuoteNewsTitle t = (JQuoteNewsTitle) AppHost.follow(home);
    assertTrue(AppHost.waitFor(() -> t.headTextView.getText().toString().contains("上期所调整铜期货保证金"), 20000));
    assertTrue(rows(t).contains("期货要闻"));
    clickRow(t, 0);
    assertTrue(AppHost.waitFor(() -> t.newsTextView.getText().toString().contains("沪铜期货合约"), 20000));
  }
}
