/*
 * Exercises the message centre and pushed messages. In the centre it browses tabs, loads further
 * pages, opens a message and leaves read marks. It has the push service pop up a paged dialog
 * whose More leads into the centre. It routes a notification tap through JQuoteToMC both when the
 * app is not running and when it is. Screens are reached with AppHost.follow, which hands over the
 * screen the previous one started, and results are polled with AppHost.waitFor because data
 * arrives on the app's own threads.
 */
package com.lorsaren.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;
import com.b.c.model.LabelSet;
import com.lorsaren.AppHost;
import com.lorsaren.JMain;
import com.lorsaren.Service.SuspendService;
import com.lorsaren.zjqh.R;
import com.util.MobileTradeConfig;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MessageJobsTest {

  /** The host's part for a new process: the app's process in front as Android reports it, and the statics it starts with. */
  private static void newProcess() throws Exception {
    AppHost.startStandIn();
    AppHost.newProcess();
  }

  /** The market home of the data file's user demo. */
  private static JMarketView home() throws Exception {
    return AppHost.marketHome();
  }

  /** The titles of the message list as the centre holds them. */
  private static String titles(JQuoteMC mc) {
    StringBuilder b = new StringBuilder();
    // Each title is followed by '|', the last one included, so endsWith and contains below match
    // whole titles.
    for (Object o : mc.messageData.messageList) {
      b.append(((LabelSet) o).title).append('|');
    }
    return b.toString();
  }

  @Test
  public void messageCentreTabsPagesDetailAndReadMarks() throws Exception {
    JMarketView home = home();
    GridView grid = home.findViewById(R.id.gridimage);
    // Function cell 2 opens the message centre.
    grid.performItemClick(null, 2, 0);
    JQuoteMC mc = (JQuoteMC) AppHost.follow(home);
    assertTrue(AppHost.waitFor(() -> mc.tabButtons != null && mc.tabButtons.length == 2
        && "公告通知".contentEquals(mc.tabButtons[0].getText()) && "预警提醒".contentEquals(mc.tabButtons[1].getText()), 20000));
    // The first page of 公告通知: 20 of its 23 messages, with the "more" footer for the rest.
    assertTrue(AppHost.waitFor(() -> mc.messageData.messageList.size() == 20 && mc.infoList.getFooterViewsCount() == 1, 20000));
    HeaderViewListAdapter a = (HeaderViewListAdapter) mc.infoList.getAdapter();
    // A HeaderViewListAdapter puts footers after the data rows, so its last position is the more
    // footer; clicking it loads the remaining 3, which end with the two titles checked.
    a.getView(a.getCount() - 1, null, mc.infoList).performClick();
    assertTrue(AppHost.waitFor(() -> mc.messageData.messageList.size() == 23 && titles(mc).endsWith("交易提示|系统通知|"), 20000));
    mc.tabButtons[1].performClick();
    assertTrue(AppHost.waitFor(() -> titles(mc).contains("沪铜预警|"), 20000));
    // split drops the trailing empty string left by the final '|', so the array length is the
    // message count and length - 1 is the last row.
    mc.infoList.performItemClick(null, titles(mc).split("\\|").length - 1, 0);
    TextView content = mc.findViewById(R.id.tvInfoContent);
    assertTrue(AppHost.waitFor(() -> content.getText().toString().contains("沪铜2702最新价76800"), 20000));
    assertEquals("2026-12-14 10:15:00", ((TextView) mc.findViewById(R.id.tvContentTime)).getText().toString()); // Beijing time
    // Back to the list, then out: the messages read are kept as read marks, which the next list request reports.
    mc.findViewById(R.id.mcback).performClick();
    mc.findViewById(R.id.mcback).performClick();
    assertTrue(mc.isFinishing());
    int[] read = MobileTradeConfig.getTradeClient().infoStateStore.readIds;
    // An id of 3 must be among the read marks; a null array, where none were stored, fails as
    // well.
    assertTrue(read != null && Arrays.stream(read).anyMatch(id -> id == 3));
  }

  /** The market home on a device of its own (its Wi-Fi MAC), whose messages the push server still holds, with the app's push service running. */
  private static ServiceController<SuspendService> pushService(JMarketView[] home) throws Exception {
    WifiInfo wifi = ShadowWifiInfo.newInstance();
    // A random MAC makes this device one the push server still holds messages for; the first byte
    // 02 marks a locally administered address, and the last byte is fixed at 35.
    Shadows.shadowOf(wifi).setMacAddress(String.format("02:00:00:%02x:%02x:%02x", (int) (Math.random() * 256), System.nanoTime() & 255, 35));
    Shadows.shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
    // The home is handed back through the one-element array because the return value is the
    // service.
    home[0] = home();
    // The service is built from the intent the home started, then run through create and one start
    // command with flags 0 and start id 1; the caller must destroy it.
    return Robolectric.buildService(SuspendService.class, Shadows.shadowOf(home[0]).getNextStartedService()).create().startCommand(0, 1);
  }

  /** The page titles of the popup. */
  private static String pages(JQuoteMessageDialog d) {
    StringBuilder b = new StringBuilder();
    for (Object o : d.pageItems) {
      b.append(((String[]) o)[0]).append('|');
    }
    return b.toString();
  }

  @Test
  public void pushedMessagesPopUpWithPagesAndMoreOpensTheMessage() throws Exception {
    JMarketView[] home = new JMarketView[1];
    ServiceController<SuspendService> service = pushService(home);
    try {
      assertTrue(AppHost.waitFor(() -> {
        Intent next = Shadows.shadowOf(home[0]).peekNextStartedActivity();
        return next != null && next.getComponent().getClassName().equals(JQuoteMessageDialog.class.getName());
      }, 20000));
      JQuoteMessageDialog d = (JQuoteMessageDialog) AppHost.follow(home[0]);
      assertTrue(AppHost.waitFor(() -> pages(d).contains("系统通知|") && pages(d).contains("交易提示|"), 20000));
      assertTrue("tab and message readable", AppHost.readable(d.findViewById(R.id.rbMsgTabInfo)) && AppHost.readable(d.findViewById(R.id.tvMsgDialogTitle)));
      d.findViewById(R.id.btnMsgNext).performClick();
      // Next moves to page index 1 and previous back to 0, so the popup must have at least two
      // pages.
      assertEquals(1, d.pageIndex);
      d.findViewById(R.id.btnMsgPre).performClick();
      assertEquals(0, d.pageIndex);
      String first = ((String[]) d.pageItems.get(0))[0];
      // More closes the popup and opens the message centre on the current page's message, whose
      // title must then appear.
      d.findViewById(R.id.btnMsgDialogMore).performClick();
      assertTrue(d.isFinishing());
      JQuoteMC mc = (JQuoteMC) AppHost.follow(d);
      TextView title = mc.findViewById(R.id.tvContentTitle);
      assertTrue(AppHost.waitFor(() -> first.contentEquals(title.getText()), 20000));
    } finally {
      // Destroying in finally stops the service even when an assertion fails, so it does not keep
      // running into later tests.
      service.destroy();
    }
  }

  /** The tap on the notification of a pushed message, as the push service builds it (message 1 of the data file). */
  private static Intent notificationTap() {
    Intent open = new Intent(RuntimeEnvironment.getApplication(), JQuoteToMC.class);
    open.putExtra("iType", 1);
    // start_flag is carried through the login to the market home, whose startFlag the test checks.
    open.putExtra("start_flag", "service");
    open.putExtra("info_id", "1");
    open.putExtra("info_type", "2");
    open.putExtra("create_time", "2026-12-14 08:30:00");
    open.putExtra("titles", "系统通知");
    open.putExtra("content", "今晚系统维护,请提前安排交易。");
    return open;
  }

  /** Follows the router to the message centre and waits until it shows the pushed message. */
  private static void showsThePushedMessage(android.app.Activity router) {
    // The router only forwards, so it is already finishing when it is followed.
    assertTrue(router.isFinishing());
    JQuoteMC mc = (JQuoteMC) AppHost.follow(router);
    TextView content = mc.findViewById(R.id.tvInfoContent);
    assertTrue(AppHost.waitFor(() -> "今晚系统维护,请提前安排交易。".contentEquals(content.getText())
        && "系统通知".contentEquals(((TextView) mc.findViewById(R.id.tvContentTitle)).getText()), 20000));
  }

  @Test
  public void notificationOpensThePushedMessageWhetherTheAppRunsOrNot() throws Exception {
    // Not running (a new process: no login screen, no market home): the router starts the app with the message,
    // the login leads to the market home, which routes it again.
    newProcess();
    // Nulling the static instances makes the router see neither the login screen nor the market
    // home, so it takes the not-running path.
    JMain.instance = null;
    JMarketView.instance = null;
    android.app.Activity router = Robolectric.buildActivity(JQuoteToMC.class, notificationTap()).setup().get();
    JMain main = (JMain) AppHost.follow(router);
    JMarketView market = (JMarketView) AppHost.login(main, "demo", "888888");
    // The market home keeps the start flag from the notification and starts the message centre as
    // well.
    assertEquals("service", market.startFlag);
    showsThePushedMessage(AppHost.follow(market));
    // Running: the router opens the message centre on the message at once.
    showsThePushedMessage(Robolectric.buildActivity(JQuoteToMC.class, notificationTap()).setup().get());
  }
}
