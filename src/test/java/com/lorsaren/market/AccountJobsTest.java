/*
 * Account actions from the market screen, each triggered through quoteView.handleActionCode with a
 * numeric code and checked by the dialog, intent or state it produces. The cases are the product
 * notice, web pages, exit with and without offline push, trade-token entry, password change and a
 * lost or kicked quote link. Steps that restart the app end the process, so restartedBy catches
 * the exit with a SecurityManager. It then reads which screen the alarm set for the restart will
 * open. Several tests call AppHost.startStandIn and newProcess first so that statics and server
 * state start fresh.
 */
package com.lorsaren.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import com.lorsaren.AppHost;
import com.lorsaren.JMain;
import com.lorsaren.Service.SuspendService;
import com.lorsaren.zjqh.R;
import com.melvirex.chart.PushClient;
import com.util.MobileTradeConfig;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountJobsTest {

  private static JMarketView home() throws Exception {
    return AppHost.marketHome();
  }

  /**
   * Runs the action code and returns the latest alert dialog, which is null if the action showed
   * none.
   */
  private static AlertDialog action(JMarketView home, int code) {
    home.quoteView.handleActionCode(home, code);
    AppHost.waitFor(() -> true, 100);
    return ShadowAlertDialog.getLatestAlertDialog();
  }

  @Test
  public void productNoticeShowsTheNoticeOfTheAuthReply() throws Exception {
    AlertDialog notice = action(home(), 421);
    assertEquals("产品通告", shadowOf(notice).getTitle().toString());
    assertEquals("欢迎使用示范期货行情交易客户端。", shadowOf(notice).getMessage().toString());
  }

  @Test
  public void webPagesOpenInTheBrowser() throws Exception {
    JMarketView home = home();
    home.quoteView.handleActionCode(home, 419);
    Intent page = shadowOf(home).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, page.getAction());
    assertEquals("http://wap.futures.example/Android.html", page.getDataString());
    home.quoteView.handleActionCode(home, 400);
    page = shadowOf(home).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, page.getAction());
    // The second page's address comes from the xhdz_home string resource, so it follows the
    // resource, not a literal.
    assertEquals(home.getString(R.string.xhdz_home), page.getDataString());
  }

  @Test
  public void exitFromTheMarketCancelsTheOfflinePush() throws Exception {
    JMarketView home = home();
    ServiceController<SuspendService> service =
        Robolectric.buildService(SuspendService.class, shadowOf(home).getNextStartedService()).create();
    try {
      // Waits for the push login first, so the assertFalse after the exit shows a logout rather
      // than a login that never happened.
      assertTrue(AppHost.waitFor(() -> PushClient.instance.loggedIn, 10000));
      AlertDialog confirm = action(home, 407);
      assertEquals("您确定退出吗？", shadowOf(confirm).getMessage().toString());
      confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
      AppHost.waitFor(() -> false, 500);
      assertTrue(home.isFinishing());
      assertFalse(PushClient.instance.loggedIn);
      // The default is true, so reading false proves the exit wrote pushSwitchOn as off.
      assertFalse(home.getSharedPreferences("sharepreference", 0).getBoolean("pushSwitchOn", true));
      // The exit must also ask Android to stop SuspendService.
      assertEquals(SuspendService.class.getName(), shadowOf(home).getNextStoppedService().getComponent().getClassName());
    } finally {
      service.destroy();
    }
    // The next start shows the remembered name and logs in with it (自动登录).
    while (shadowOf(home).getNextStartedActivity() != null) { // what the first run started
    }
    // newProcess resets the statics as a fresh process would, so the login name must come from
    // stored settings.
    AppHost.newProcess();
    Activity main = AppHost.launch();
    assertEquals("demo", ((EditText) main.findViewById(R.id.loginName)).getText().toString());
    // The automatic login has up to 20 s to start the market screen from the start screen.
    assertTrue(AppHost.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null, 20000));
    JMarketView again = (JMarketView) AppHost.follow(main);
    // 参数设置: 离线消息推送 开启; then the exit keeps the push.
    again.findViewById(R.id.btnTitleSystemSetup).performClick();
    Activity setup = AppHost.follow(again);
    ListView rows = setup.findViewById(R.id.mlstview);
    // Row 6 of the setup list opens a popup; item 1 of the popup's viewba list is chosen before
    // saving.
    rows.performItemClick(rows.getAdapter().getView(6, null, rows), 6, 6);
    ((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
        .findViewById(R.id.viewba)).performItemClick(null, 1, 1);
    setup.findViewById(R.id.btnsetupsave).performClick();
    // The same confirm dialog as in the first run, confirmed with its positive button.
    action(again, 407).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    assertTrue(AppHost.waitFor(again::isFinishing, 5000));
    AppHost.waitFor(() -> false, 500);
    // The default is false here, so reading true proves the saved setting kept the push on through
    // the exit.
    assertTrue(again.getSharedPreferences("sharepreference", 0).getBoolean("pushSwitchOn", false));
    assertNull(shadowOf(again).getNextStoppedService()); // the push service carries on
  }

  @Test
  public void aMarketScreenWithoutItsProcessStateRestartsTheApp() throws Exception {
    JMarketView home = home();
    JMain main = JMain.instance;
    // With JMain.instance null, building a JMarketView has to act as if the process was killed,
    // and the test expects a restart through JMain.
    JMain.instance = null; // the process was killed in the background, Android brings back the market screen
    try {
      assertEquals(JMain.class.getName(), restartedBy(() -> Robolectric.buildActivity(JMarketView.class).setup()));
    } finally {
      // Both statics are restored, because building a new JMarketView may have replaced
      // JMarketView.instance; later tests reuse them.
      JMain.instance = main;
      JMarketView.instance = home;
    }
  }

  @Test
  public void theTradeTokenIsAppliedForThroughTheAuthServer() throws Exception {
    AppHost.startStandIn();
    JMarketView home = (JMarketView) AppHost.login(AppHost.launch(), "token", "246810");
    AlertDialog notice = action(home, 420);
    assertEquals("交易令牌说明", shadowOf(notice).getTitle().toString());
    // In this notice the negative button leads on to the token entry dialog, read below as the
    // latest alert dialog.
    notice.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    AppHost.waitFor(() -> true, 100);
    AlertDialog entry = ShadowAlertDialog.getLatestAlertDialog();
    // nanoTime gives a different token on each run, so the asserts cannot pass on a token saved
    // earlier.
    String token = "T" + System.nanoTime() % 100000;
    ((EditText) entry.findViewById(R.id.username_edit)).setText(token);
    entry.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    assertTrue(AppHost.waitFor(() -> "交易令牌设置成功！".equals(ShadowToast.getTextOfLatestToast()), 10000)); // the auth server's reply
    assertFalse(entry.isShowing());
    assertEquals(token, MobileTradeConfig.tradeToken);
    // The new token is also copied into the trade client's settings as tradePwd.
    assertEquals(token, MobileTradeConfig.getTradeClient().tradeSettings.tradePwd);
  }

  @Test
  public void aChangedQuotePasswordLeadsBackToTheLogin() throws Exception {
    AppHost.startStandIn();
    JMarketView home = (JMarketView) AppHost.login(AppHost.launch(), "newpw", "135790");
    home.quoteView.handleActionCode(home, 423);
    Dialog change = ShadowDialog.getLatestDialog();
    ((EditText) change.findViewById(R.id.edCurrentPWD)).setText("135790");
    ((EditText) change.findViewById(R.id.edNewPWD)).setText("975310");
    ((EditText) change.findViewById(R.id.edCheckedPWD)).setText("975310");
    change.findViewById(R.id.btnpwdmodify).performClick();
    // The null check and String.valueOf keep the condition from throwing while no dialog, or no
    // message, exists yet.
    assertTrue(AppHost.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
        && "密码修改成功， 点“确定”后将跳转到登录界面！".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())), 10000));
    AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals(JMain.class.getName(), restartedBy(() -> {
      // The negative button confirms here; it must end the process, which restartedBy catches.
      done.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
      AppHost.waitFor(() -> false, 200);
    }));
  }

  @Test
  public void aLostQuoteLinkOffersReconnectAndAKickedLoginExits() throws Exception {
    AppHost.startStandIn();
    AppHost.newProcess();
    JMarketView home = (JMarketView) AppHost.login(AppHost.launch(), "link", "414243");
    assertTrue(AppHost.waitFor(() -> home.marketSession.isReady, 10000));

    // Cuts the quote link for the user "link" only, so other sessions are not affected.
    AppHost.standInControl("link", "down");
    // The message starts with full-width spaces, so the check uses startsWith on the exact leading
    // text.
    assertTrue(AppHost.waitFor(() -> AppHost.shownMessage().startsWith("　　与行情服务器连接中断"), 20000));
    AlertDialog lost = ShadowAlertDialog.getLatestAlertDialog();
    // The link is brought back up before reconnect is pressed, so that the reconnect can succeed
    // and isReady turns true again.
    AppHost.standInControl("link", "up");
    lost.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // 重连
    assertTrue(AppHost.waitFor(() -> home.marketSession.isReady, 15000));

    AppHost.standInControl("link", "kick");
    assertTrue(AppHost.waitFor(() -> AppHost.shownMessage().equals("您目前已被踢线，请重新登录！"), 10000));
    ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    AppHost.waitFor(() -> false, 300);
    // Confirming the kicked-login message must finish the market screen.
    assertTrue(home.isFinishing());
  }

  /** Runs what ends the process for a restart (Android's part: the process ends) and returns the screen it restarts. */
  private static String restartedBy(Runnable step) {
    // The previous manager is restored in finally, so a SecurityManager set here never outlives
    // this call.
    SecurityManager before = System.getSecurityManager();
    System.setSecurityManager(new SecurityManager() {
      @Override
      public void checkExit(int status) {
        // Turns the exit into an exception carrying its status, so the test thread survives and
        // can inspect the status.
        throw new SecurityException("exit " + status);
      }

      // Allows every other permission, including putting the previous manager back.
      @Override
      public void checkPermission(java.security.Permission perm) {
      }
    });
    try {
      step.run();
      // Reaching this line means the step returned without trying to exit. AssertionError is not a
      // SecurityException, so it escapes the catch and fails the test.
      throw new AssertionError("no exit");
    } catch (SecurityException e) {
      // Only status 1 is accepted; for example, an exit(0) fails here with message "exit 0".
      assertEquals("exit 1", e.getMessage());
    } finally {
      System.setSecurityManager(before);
    }
    AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
    // The restart is the next alarm the app scheduled; its PendingIntent's saved intent names the
    // screen that will open.
    Intent restart = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
    return restart.getComponent().getClassName();
  }
}
