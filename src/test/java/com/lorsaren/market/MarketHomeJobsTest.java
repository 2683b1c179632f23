/*
 * Checks the market home as the data file's demo user sees it after login. It covers the function
 * and market grids, the notices, opening a market, and saving a market as the start page for the
 * next launch. It also covers the upgrade dialog followed by the product notice. Each test reaches
 * the home through home(), which waits until the market grid has been filled.
 */
package com.lorsaren.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.ViewFlipper;
import com.lorsaren.AppHost;
import com.lorsaren.zjqh.R;
import com.util.MobileTradeConfig;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MarketHomeJobsTest {
  /** The data file's markets, in its order. */
  private static final String[] MARKETS = {"上海期货", "大连期货", "郑州期货", "中金所"};

  @Test
  public void theHomeShowsFunctionsMarketNamesAndNoticesAndOpensAMarket() throws Exception {
    JMarketView home = home();
    GridView functions = home.findViewById(R.id.gridimage);
    GridView markets = home.findViewById(R.id.gridText);
    assertTrue(functions.isShown() && markets.isShown());
    // The function grid has four cells, and the market grid has one cell per market in the data
    // file.
    assertEquals(4, functions.getAdapter().getCount());
    assertEquals(MARKETS.length, markets.getAdapter().getCount());
    for (int i = 0; i < MARKETS.length; i++) {
      TextView cell = (TextView) markets.getAdapter().getView(i, null, markets);
      assertEquals(MARKETS[i], cell.getText().toString());
      // 0xFFFFFFFF is opaque white, which would vanish on the light background.
      assertTrue(cell.getCurrentTextColor() != 0xFFFFFFFF); // readable on the light home screen
    }
    ViewFlipper notices = home.findViewById(R.id.notice);
    assertEquals("今晚系统维护,请提前安排交易。", ((TextView) notices.getChildAt(0)).getText().toString());

    // Clicking position 1 opens the second market: the session's request high byte becomes 0x8800,
    // the quote view records index 1, and the grid is hidden behind the list.
    markets.performItemClick(markets.getAdapter().getView(1, null, markets), 1, 1);
    assertEquals(0x8800, home.marketSession.requestType & 0xFF00);
    assertEquals(1, home.quoteView.currentMarketIndex);
    assertTrue(!markets.isShown());
  }

  @Test
  public void theStartPageSetOnAMarketOpensAtTheNextLogin() throws Exception {
    JMarketView home = home();
    GridView markets = home.findViewById(R.id.gridText);
    markets.performItemClick(markets.getAdapter().getView(2, null, markets), 2, 2);
    // Position 2 picks the third market; action 4120 saves it as the start page, and a toast names
    // it.
    home.quoteView.handleActionCode(home, 4120); // 设为启动
    AppHost.waitFor(() -> false, 200);
    assertEquals("已设置郑州期货为启动页！", ShadowToast.getTextOfLatestToast());

    // The next start is a new process: the home screen's per-process state starts afresh.
    JMarketView.viewMode = 1;
    JMarketView.blockListPending = true;
    Activity main = AppHost.launch(); // the saved login starts by itself
    // The saved login proceeds without typing, and the test waits up to 20 seconds for the screen
    // it starts.
    assertTrue(AppHost.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null, 20000));
    JMarketView next = (JMarketView) AppHost.follow(main);
    // the list of 郑州期货 (market 3): the data file's contracts cf705 and sr705
    assertTrue(AppHost.waitFor(() -> QuoteListJobsTest.rows(next.quoteView).size() == 2, 10000));
    assertEquals(0x8800, next.marketSession.requestType & 0xFF00);
    assertEquals(java.util.Arrays.asList("cf705", "sr705"), QuoteListJobsTest.rows(next.quoteView));
    QuoteListJobsTest.show(next);
    // The title gives the market name and the rows shown, 1 to 2.
    assertEquals("郑州期货 [1-2]", ((TextView) next.findViewById(R.id.btnLongTitleName)).getText().toString().trim());
  }

  @Test
  public void enteringOffersTheUpgradeThenShowsTheProductNotice() throws Exception {
    home();
    AlertDialog upgrade = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals("升级提示", String.valueOf(shadowOf(upgrade).getTitle()));
    assertTrue(String.valueOf(shadowOf(upgrade).getMessage()).contains("最新版本:2.0"));
    // Pressing the positive button must store showGoUp as 1 and then let the product notice
    // appear.
    upgrade.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // 不再提示
    assertTrue(AppHost.waitFor(() -> "产品通告".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())), 2000));
    assertEquals("欢迎使用示范期货行情交易客户端。", String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
    assertEquals(1, MobileTradeConfig.getTradeClient().settingsStore.showGoUp);
  }

  /** From the app's start: the market home of the data file's user demo, once its markets are shown. */
  private static JMarketView home() throws Exception {
    JMarketView home = (JMarketView) AppHost.marketHome();
    GridView markets = home.findViewById(R.id.gridText);
    // The markets arrive from an asynchronous load; waiting for a non-empty adapter keeps the
    // tests from reading an empty grid.
    assertTrue(AppHost.waitFor(() -> markets.getAdapter() != null && markets.getAdapter().getCount() > 0, 10000));
    return home;
  }
}
