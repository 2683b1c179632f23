/*
 * Drives the app through login into the market home's first quote list, then checks two menu
 * actions: saving which columns the list shows, and setting or cancelling the start page. login
 * and firstMarket build each test's starting screen. menu finds an entry by its action code, and
 * back replays the home's return lifecycle once a child screen has finished. JMarketView's static
 * view flags carry over between launches, so every simulated launch resets them first.
 */
package com.lorsaren.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import com.lorsaren.AppHost;
import com.lorsaren.zjqh.R;
import java.lang.reflect.Method;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The quote list's column titles (job 29) and the start page (job 30), from the market home's first market. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenSetupJobsTest {

  /** Each start of the app is a new process: the market screen's statics as the process starts them. */
  @Before
  public void newProcess() {
    // Statics outlive activities within one JVM, so they are put back to their starting values to
    // mimic a fresh process.
    JMarketView.viewMode = 1;
    JMarketView.blockListPending = true;
  }

  private static JMarketView login() throws Exception {
    // The reset is repeated here because startPageIsSetAndCancelled logs in three times within a
    // single test.
    new ScreenSetupJobsTest().newProcess();
    AppHost.startStandIn();
    Activity main = AppHost.launch();
    // after the first login the app logs in by itself (auto-login)
    JMarketView mv = (JMarketView) (AppHost.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null, 2000)
        ? AppHost.follow(main) : AppHost.login(main, "demo", "888888"));
    // The condition is never true, so this only lets pending work run for 1.5 seconds before the
    // home is returned.
    AppHost.waitFor(() -> false, 1500);
    return mv;
  }

  private static JMarketView firstMarket() throws Exception {
    JMarketView mv = login();
    ((GridView) mv.findViewById(R.id.gridText)).performItemClick(null, 0, 0);
    // Clicking the grid's first item opens the first market; the list counts as shown once the
    // session's request type is 34816 and at least one quote has arrived.
    assertTrue(AppHost.waitFor(() -> listShown(mv), 10000));
    return mv;
  }

  private static boolean listShown(JMarketView mv) {
    // Both a null and an empty quotes array mean the list reply has not arrived yet.
    return mv.quoteView.session.requestType == 34816 && mv.quoteView.session.listHandler.quotes != null
        && mv.quoteView.session.listHandler.quotes.length > 0;
  }

  /** Opens the menu and presses the entry of the action code. */
  private static void menu(JMarketView mv, int action) {
    // Opening the menu builds menuPopup; entries are matched by item view type, which carries the
    // action code, not by position.
    mv.onMenuOpened(0, null);
    GridView grid = (GridView) mv.menuPopup.getContentView().findViewById(R.id.menuGridChange);
    for (int i = 0; i < grid.getAdapter().getCount(); i++) {
      if (grid.getAdapter().getItemViewType(i) == action) {
        grid.performItemClick(null, i, i);
        // Gives the click's follow-up work 300 ms to run before the caller checks toasts or
        // screens.
        AppHost.waitFor(() -> false, 300);
        return;
      }
    }
    throw new AssertionError("no menu entry " + action);
  }

  /**
   * Requires the child to be finishing, then calls Activity's non-public onRestart, onStart and
   * onResume on the home by reflection, in that order, as a real return would.
   */
  private static void back(Activity finished, Activity home) throws Exception {
    assertTrue(finished.isFinishing());
    for (String step : new String[] {"onRestart", "onStart", "onResume"}) {
      Method m = Activity.class.getDeclaredMethod(step);
      m.setAccessible(true);
      m.invoke(home);
    }
  }

  @Test
  public void columnTitlesOfTheKindAreSavedAndShown() throws Exception {
    JMarketView mv = firstMarket();
    // The list's third column id is remembered; the test unticks it and expects it to be gone
    // afterwards.
    byte column = mv.quoteView.session.listHandler.columnIds[2];
    menu(mv, 412);
    JQuoteTaxisTitleSetUp setup = (JQuoteTaxisTitleSetUp) AppHost.follow(mv);
    assertEquals(mv.quoteView.session.getStockKind(), setup.taxisType);
    // the market list shows the futures titles
    setup.findViewById(R.id.furturetaxi).performClick();
    ListView list = (ListView) setup.findViewById(R.id.listtaxissetup);
    int row = 0;
    // Finds the row of the remembered column; if no code matches, the index runs past the array
    // and the test throws.
    while (setup.taxisCodes[row] != column) {
      row++;
    }
    View box = ((BlockViewHolder2) list.getAdapter().getView(row, null, list).getTag()).checkBox;
    // The column is shown, so its box starts ticked and this click unticks it.
    box.performClick();
    setup.findViewById(R.id.btntaxissetupsave).performClick();
    AppHost.waitFor(() -> false, 300);
    assertTrue(ShadowToast.getTextOfLatestToast().endsWith("保存成功，已生效！"));
    back(setup, mv);
    // No column id of the refreshed list may still equal the removed one.
    for (byte c : mv.quoteView.session.listHandler.columnIds) {
      assertTrue(c != column);
    }
  }

  @Test
  public void startPageIsSetAndCancelled() throws Exception {
    JMarketView mv = firstMarket();
    // The first press of action 4120 sets the start page, as the 已设置 toast shows.
    menu(mv, 4120);
    assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("已设置"));
    // Because the start page is set, a fresh login must open the first market's list without any
    // click.
    JMarketView next = login();
    assertTrue("the start page opens", AppHost.waitFor(() -> listShown(next), 10000));
    menu(next, 4120);
    assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("已取消"));
    JMarketView third = login();
    // After cancelling, no list may appear within 3 seconds of login.
    assertFalse(AppHost.waitFor(() -> listShown(third), 3000));
  }
}
