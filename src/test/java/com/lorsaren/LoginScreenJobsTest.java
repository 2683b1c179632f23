/*
 * Exercises the login screen's side features under Robolectric, from the back-and-return of the
 * app with a held dialog to the guide pages reached from the market home. What Android would
 * supply is set up here by hand: the process list ActivityManager reports for the ":zscf" process,
 * an SMS service registered as a binder, and key and touch events built directly. Most checks run
 * the main looper through AppHost.waitFor, often with a never-true condition as a timed pause, so
 * that posted work lands before the assertion.
 */
package com.lorsaren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.telephony.SmsManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import com.lorsaren.market.JMarketView;
import com.lorsaren.market.NewRegeistActivity;
import com.lorsaren.system.JHqLoginSetup;
import com.lorsaren.system.JProductAbout;
import com.lorsaren.system.JQuoteSendMessage;
import com.lorsaren.zjqh.R;
import com.android.internal.telephony.ISms;
import java.security.Permission;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoginScreenJobsTest {

  @Test
  public void aDialogRaisedInTheBackgroundIsShownOnReturn() {
    // Keeps the ActivityController rather than using AppHost.launch, so the test can pause, stop,
    // restart and resume JMain step by step.
    ActivityController<JMain> login = launchLogin();
    Application app = RuntimeEnvironment.getApplication();
    String pkg = app.getPackageName();
    // The process is reported in front before the stop, so that the change to cached after it is
    // one the app can notice.
    setZscfImportance(ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);

    // After the stop, the process is reported as cached; the INTO_BACK broadcast shows the app
    // treated it as going to the background.
    login.pause().stop();
    setZscfImportance(ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED);
    assertTrue(broadcastSent(pkg + ".action.INTO_BACK"));
    // a reply of the trade counter while the app is in the background
    ActivityDispatcher.setMessageText("委托发送成功", 34841);
    AppHost.waitFor(() -> false, 300);
    // The 300 ms looper run gives the message every chance to appear, so its absence shows the app
    // holds it back while in the background.
    assertTrue(!dialogShown("委托发送成功"));

    // The order matters: foreground is reported before restart and resume, which must lead to the
    // RESUNE_FRONT broadcast and, within 4 s, the held message shown.
    setZscfImportance(ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
    login.restart().resume();
    assertTrue(broadcastSent(pkg + ".action.RESUNE_FRONT"));
    assertTrue(AppHost.waitFor(() -> dialogShown("委托发送成功"), 4000));
  }

  @Test
  public void theLoginHintSettingIsSavedOnBackAndReadBack() {
    Activity main = AppHost.launch();
    main.findViewById(R.id.btnsetup).performClick();
    JHqLoginSetup setup = (JHqLoginSetup) AppHost.follow(main);
    CheckBox hint = setup.findViewById(R.id.cbnothint);
    assertEquals("登录时提示选择行情服务器", hint.getText().toString()); // ticked, LoginHint 0: the login offers the list
    boolean before = hint.isChecked();
    // Flips the box from whatever state it started in, so the later comparison holds either way.
    hint.performClick();
    // Back is what saves the setting: the toast and isFinishing show that it was stored and that
    // the screen closed.
    pressBack(setup);
    AppHost.waitFor(() -> false, 100);
    assertEquals("已保存", ShadowToast.getTextOfLatestToast());
    assertTrue(setup.isFinishing());

    main.findViewById(R.id.btnsetup).performClick();
    JHqLoginSetup again = (JHqLoginSetup) AppHost.follow(main);
    // A fresh setup screen reads the stored value back, so its box must differ from the state
    // before the click.
    assertNotEquals(before, ((CheckBox) again.findViewById(R.id.cbnothint)).isChecked());
  }

  @Test
  public void aboutShowsTheProductVersionCompanyAndDate() {
    Activity main = AppHost.launch();
    main.findViewById(R.id.btnabout).performClick();
    JProductAbout about = (JProductAbout) AppHost.follow(main);
    // Each field must match a string resource, and the version line is app_name with the fixed
    // suffix added.
    assertEquals(main.getString(R.string.app_name) + "Android版", text(about, R.id.version));
    assertEquals(main.getString(R.string.company_name), text(about, R.id.tvcom01));
    assertEquals(main.getString(R.string.app_updateTime), text(about, R.id.tvbuilddate));
  }

  @Test
  public void theHelpMenuOpensTheHelpPage() {
    JMain main = (JMain) AppHost.launch();
    // The menu item must start a VIEW intent whose data is the address held in the xhdz_help
    // string.
    menuItem(main, "帮助");
    Intent help = shadowOf(main).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, help.getAction());
    assertEquals(main.getString(R.string.xhdz_help), help.getDataString());
  }

  @Test
  public void exitFromTheLoginScreenEndsTheProcessAfterConfirming() {
    JMain main = (JMain) AppHost.launch();
    // Back on the login screen must ask for confirmation rather than finish the activity.
    pressBack(main);
    AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals("您确定退出吗？", shadowOf(confirm).getMessage().toString());
    int[] exitStatus = {-1};
    // A SecurityManager that allows everything except System.exit, which it records and turns into
    // a SecurityException, so the exit that the confirmation runs does not end the test JVM.
    System.setSecurityManager(new SecurityManager() {
      // An empty override grants every other permission, including the one that lets the finally
      // block remove this manager.
      @Override
      public void checkPermission(Permission perm) {
      }

      @Override
      public void checkExit(int status) {
        exitStatus[0] = status;
        throw new SecurityException("exit " + status);
      }
    });
    try {
      confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
      AppHost.waitFor(() -> false, 100);
    } catch (SecurityException expected) {
      // the process ends here on a device
    } finally {
      // Removed in finally, whether or not the exit was reached, so no later test runs under it.
      System.setSecurityManager(null);
    }
    // Exit status 0, the recorded kill of this pid and a finishing activity together show that
    // every step of the exit ran.
    assertEquals(0, exitStatus[0]);
    assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    assertTrue(main.isFinishing());
  }

  @Test
  public void registeringByTextMessageFromTheCompanyList() throws Exception {
    // The SMS service must be registered before the send screen is reached.
    telephony();
    JMain main = (JMain) AppHost.launch();
    main.findViewById(R.id.regeist).performClick();
    NewRegeistActivity list = (NewRegeistActivity) AppHost.follow(main);
    ListView all = list.findViewById(R.id.lvShow);
    // The company list is filled after the screen starts, so the test waits up to 5 s for an
    // adapter with four rows.
    assertTrue(AppHost.waitFor(() -> all.getAdapter() != null && all.getAdapter().getCount() == 4, 5000));
    View firstRow = all.getAdapter().getView(0, null, all);
    assertEquals("北京·北方示例期货", ((TextView) firstRow.findViewById(R.id.tv_nick)).getText().toString());

    // the letter bar: touching N shows the letter over the list
    View bar = list.findViewById(R.id.myView);
    // Touches the middle of the fourteenth of 26 equal slots of the bar's height (13.5 / 26); the
    // assertion expects N, the fourteenth letter, there.
    float y = bar.getHeight() * 13.5f / 26;
    long t = SystemClock.uptimeMillis();
    bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
    assertEquals("N", text(list, R.id.tvLetter));
    assertEquals(View.VISIBLE, list.findViewById(R.id.tvLetter).getVisibility());

    // the search: the initials of 南方 leave that company alone, also with a space between them
    ((EditText) list.findViewById(R.id.etSearchText)).setText("n f");
    ListView found = list.findViewById(R.id.lvShowSearch);
    // The spaced initials must leave exactly one match in the search list; the same is then
    // checked with the space removed.
    assertTrue(AppHost.waitFor(() -> found.getVisibility() == View.VISIBLE && found.getAdapter().getCount() == 1, 5000));
    ((EditText) list.findViewById(R.id.etSearchText)).setText("nf");
    assertTrue(AppHost.waitFor(() -> found.getVisibility() == View.VISIBLE && found.getAdapter().getCount() == 1, 5000));
    // A null view with row 0 is enough to pick the single match, which opens the message screen
    // for that company.
    found.performItemClick(null, 0, 0);
    JQuoteSendMessage send = (JQuoteSendMessage) AppHost.follow(list);
    assertEquals("南方示例期货", text(send, R.id.company));

    // The send goes through SmsManager, whose shadow records the last message's destination and
    // text for the checks below.
    send.findViewById(R.id.send).performClick();
    ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
    assertEquals(main.getString(R.string.phonenumber), sms.getDestinationAddress());
    assertEquals("1004" + main.getString(R.string.type), sms.getText());
    // the telephony's part: the message went out, then reached the number
    sms.getSentIntent().send(Activity.RESULT_OK);
    // Each result is followed by a short looper run, so that the app's receiver posts its toast
    // before the toast is read.
    AppHost.waitFor(() -> false, 100);
    assertEquals("信息发送成功", ShadowToast.getTextOfLatestToast());
    sms.getDeliveryIntent().send(Activity.RESULT_OK);
    AppHost.waitFor(() -> false, 100);
    assertEquals("对方已接收", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void theGuideShowsItsPagesAndClosesAfterTheLast() throws Exception {
    // Starts from the logged-in market home, which needs the servers and a login that succeeds.
    JMarketView home = (JMarketView) AppHost.marketHome();
    // The action code is handed straight to the quote view, and the activity it starts must be the
    // guide.
    home.quoteView.handleActionCode(home, 426);
    NewGuideActivity guide = (NewGuideActivity) AppHost.follow(home);
    ScrollViewGroup pages = guide.findViewById(R.id.scrollview);
    PageControlView dots = guide.findViewById(R.id.pagecontrol);
    assertEquals(4, pages.getChildCount());
    assertEquals(4, dots.getChildCount());
    // Four swipes: after each of the first three, the next dot must show the focused drawable and
    // the guide must stay open; the fourth, past the last page, must close it.
    for (int page = 1; page <= 4; page++) {
      swipeLeft(pages);
      AppHost.waitFor(() -> false, 50);
      if (page < 4) {
        assertEquals(R.drawable.page_indicator_focused,
            shadowOf(((ImageView) dots.getChildAt(page)).getDrawable()).getCreatedFromResId());
        assertTrue(!guide.isFinishing());
      }
    }
    assertTrue(guide.isFinishing());
  }

  /**
   * Boots the launcher as AppHost.launch does, but returns the controller for the JMain it starts
   * so lifecycle steps can be driven.
   */
  private static ActivityController<JMain> launchLogin() {
    Activity launcher = Robolectric.buildActivity(ViewGroupTestActivity.class).setup().get();
    return Robolectric.buildActivity(JMain.class, shadowOf(launcher).getNextStartedActivity()).setup();
  }

  /** The host's part: a phone's SMS service, whose sending Robolectric's SmsManager records. */
  private static void telephony() {
    // A dynamic proxy answers every ISms call: int methods return 1, boolean ones false, asBinder
    // a new Binder and all others null. It is registered under isms so that SmsManager.getDefault
    // has a service to call.
    Object sms = java.lang.reflect.Proxy.newProxyInstance(ISms.class.getClassLoader(), new Class<?>[] {ISms.class},
        (proxy, method, args) -> method.getReturnType() == int.class ? 1
            : method.getReturnType() == boolean.class ? Boolean.FALSE
            : method.getName().equals("asBinder") ? new android.os.Binder() : null);
    ShadowServiceManager.addBinderService("isms", ISms.class, (ISms) sms);
  }

  /** The host's part: how Android reports the app's process (the manifest's ":zscf") to ActivityManager. */
  private static void setZscfImportance(int importance) {
    // Replaces the whole process list with one entry, the package name plus ":zscf" at this pid,
    // so each call overrides the last one.
    Application app = RuntimeEnvironment.getApplication();
    ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(
        app.getPackageName() + ":zscf", android.os.Process.myPid(), null);
    info.importance = importance;
    shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(info));
  }

  private static boolean dialogShown(String message) {
    // Searches every dialog shown so far, not just the latest, for a showing AlertDialog whose
    // message matches exactly.
    return ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof AlertDialog && d.isShowing()
        && message.equals(String.valueOf(shadowOf((AlertDialog) d).getMessage())));
  }

  private static boolean broadcastSent(String action) {
    List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
    // Any broadcast sent with this action since the test began counts, however many other
    // broadcasts were sent.
    return sent.stream().anyMatch(i -> action.equals(i.getAction()));
  }

  private static void pressBack(Activity activity) {
    // Calls onKeyDown directly with a down event only; no key-up follows, so the screen must act
    // on the down event.
    activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
  }

  /** Opens the login screen's menu as the menu key does and taps the item with this title. */
  private static void menuItem(JMain main, String title) {
    // Reads the grid inside menuPopup after onMenuOpened and taps the first item whose adapter
    // item equals the title; it fails if none does.
    main.onMenuOpened(0, null);
    GridView grid = main.menuPopup.getContentView().findViewById(R.id.menuGridChange);
    for (int i = 0; i < grid.getAdapter().getCount(); i++) {
      if (title.equals(grid.getAdapter().getItem(i))) {
        grid.performItemClick(null, i, i);
        return;
      }
    }
    throw new AssertionError("no menu item " + title);
  }

  private static void swipeLeft(View view) {
    long t = SystemClock.uptimeMillis();
    int w = view.getWidth();
    // A down at 90% of the width, two moves and an up at 10%, all within 30 ms, make a quick
    // leftward drag across most of the view, which must move the guide to the next page.
    view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w * 0.9f, 50, 0));
    view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, w * 0.6f, 50, 0));
    view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, w * 0.3f, 50, 0));
    view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, w * 0.1f, 50, 0));
  }

  private static String text(Activity activity, int id) {
    return ((TextView) activity.findViewById(id)).getText().toString();
  }
}
