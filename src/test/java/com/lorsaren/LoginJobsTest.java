/*
 * Drives whole login flows against the servers AppHost.startStandIn starts once per JVM. Each test
 * launches JMain, types or relies on saved credentials, then runs the main looper through
 * AppHost.waitFor until another activity is started or a dialog message shows. Each test uses its
 * own user, and its assertions show the server's answer for that user. marketAfter turns the
 * started intent into the next activity, so checking its class shows where a flow ended.
 */
package com.lorsaren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.lorsaren.market.JMarketView;
import com.lorsaren.system.UpgradeDownloading;
import com.lorsaren.zjqh.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoginJobsTest {

  @Test
  public void theRememberedPasswordLogsInByItselfAtTheNextStart() throws Exception {
    // Starts the servers only on the first call in this JVM and returns at once afterwards, so
    // every test calls it before logging in.
    AppHost.startStandIn();
    JMain first = (JMain) AppHost.launch();
    // Both boxes must be ticked on a first launch; the second launch below depends on what they
    // make the app save.
    assertTrue(first.autoSaveCheckBox.isChecked() && first.autoLoginCheckBox.isChecked());
    assertEquals(JMarketView.class, AppHost.login(first, "demo", "888888").getClass());

    // A second launch in the same test must fill the form from the saved login and move on to the
    // market home without a press of the login button.
    JMain next = (JMain) AppHost.launch();
    assertEquals("demo", text(next, R.id.loginName));
    assertEquals("888888", text(next, R.id.loginPwd));
    assertEquals(JMarketView.class, marketAfter(next).getClass());
  }

  @Test
  public void aQuoteServerIsPickedFromTheAuthServersList() throws Exception {
    JMain main = submit("pick", "556677");
    ListView list = main.findViewById(R.id.lv_selectsever);
    // The server list only shows once the login has been answered, so the test polls the looper
    // for up to 20 s before reading the adapter.
    assertTrue(AppHost.waitFor(() -> main.findViewById(R.id.layout_selectsever).isShown(), 20000));
    assertEquals(2, list.getAdapter().getCount());
    // Clicks row 1, the second of the two servers; the status text must then name that server and
    // not the first.
    list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
    assertEquals("正在连接示范期货备用行情...", text(main, R.id.tvlogining));
    assertEquals(JMarketView.class, marketAfter(main).getClass());

    // The login saved "no hint" (LoginHint 1): the next start offers no list and joins the first server by itself.
    JMain next = (JMain) AppHost.launch();
    assertEquals(JMarketView.class, marketAfter(next).getClass());
  }

  @Test
  public void theBestServerButtonTakesTheFirstServer() throws Exception {
    JMain main = submit("pick", "556677");
    assertTrue(AppHost.waitFor(() -> main.findViewById(R.id.layout_selectsever).isShown(), 20000));
    // The best-server button skips the choice; the status text shows that the first server is the
    // one being joined.
    main.findViewById(R.id.btn_selectbest).performClick();
    assertEquals("正在连接示范期货行情...", text(main, R.id.tvlogining));
    assertEquals(JMarketView.class, marketAfter(main).getClass());
  }

  @Test
  public void withoutTheAuthServerTheLastGoodLoginIsUsed() throws Exception {
    AppHost.startStandIn();
    // A first good login of away gives the app the saved login that the later offer falls back on.
    AppHost.login(AppHost.launch(), "away", "778899");
    // Has the server refuse away's auth links from here on; the finally block turns them back on
    // so the other tests in this JVM are not affected.
    AppHost.standInControl("away", "authdown");
    try {
      JMain main = (JMain) AppHost.launch(); // the remembered login starts by itself
      String offer = "网络原因未能连接上认证服务器，点击确定使用上次登录成功的信息登录。";
      // Polls until the offer is the message of the dialog on screen; shownMessage gives an empty
      // string while no dialog shows.
      assertTrue(AppHost.waitFor(() -> offer.equals(AppHost.shownMessage()), 30000));
      // 取消 returns to the login form, from which the next try gets the offer again.
      ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
      assertTrue(AppHost.waitFor(() -> main.findViewById(R.id.layout_logintable).isShown(), 2000));
      main.findViewById(R.id.btnLogin).performClick();
      assertTrue(AppHost.waitFor(() -> offer.equals(AppHost.shownMessage()), 30000));
      // Accepting the offer logs in with the last good login, and the flow must reach the market
      // home.
      ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
      assertEquals(JMarketView.class, marketAfter(main).getClass());
    } finally {
      AppHost.standInControl("away", "authup");
    }
  }

  @Test
  public void aForcedUpgradeOffersOnlyTheUpgradeOrExit() throws Exception {
    // Set before the login, so storage reports as mounted when the upgrade is later accepted.
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the host's part: the phone's storage
    JMain main = submit("oldver", "667788");
    assertTrue(AppHost.waitFor(() -> "您的版本过低，请升级到2.0版本！".equals(AppHost.shownMessage()), 20000));
    AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
    // The negative button is the exit choice; the positive one, clicked next, starts the upgrade.
    assertEquals("退出", offer.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
    offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // 升级
    // peekNextStartedActivity only looks, so the wait does not use up the intent that
    // getNextStartedActivity then takes.
    assertTrue(AppHost.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null, 2000));
    Intent next = shadowOf(main).getNextStartedActivity();
    assertEquals(UpgradeDownloading.class.getName(), next.getComponent().getClassName());
    assertTrue(next.getStringExtra("url").endsWith("/upgrade-2.0.apk"));
    // The login form stays shown while the download screen is started over it.
    assertTrue(main.findViewById(R.id.layout_logintable).isShown());
  }

  @Test
  public void anEmptyUserNameShowsTheCodesMessage() {
    JMain main = (JMain) AppHost.launch();
    ((EditText) main.findViewById(R.id.loginName)).setText("");
    ((EditText) main.findViewById(R.id.loginPwd)).setText("888888");
    main.findViewById(R.id.btnLogin).performClick();
    // A never-true condition makes this a plain 300 ms looper run, so the toast is posted before
    // it is read.
    AppHost.waitFor(() -> false, 300);
    assertEquals("用户名或密码不能为空！", ShadowToast.getTextOfLatestToast());
    assertTrue(main.findViewById(R.id.layout_logintable).isShown());
  }

  /** From the app's start: types the user and password into the login screen and presses login. */
  private static JMain submit(String user, String password) throws Exception {
    AppHost.startStandIn();
    JMain main = (JMain) AppHost.launch();
    ((EditText) main.findViewById(R.id.loginName)).setText(user);
    ((EditText) main.findViewById(R.id.loginPwd)).setText(password);
    main.findViewById(R.id.btnLogin).performClick();
    return main;
  }

  /**
   * Fails the test if main starts nothing within 20 s; otherwise it builds and shows the activity
   * main started.
   */
  private static Activity marketAfter(JMain main) {
    assertTrue(AppHost.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null, 20000));
    return AppHost.follow(main);
  }

  /**
   * The view with this id must be a TextView or a subclass, or the cast throws.
   */
  private static String text(Activity a, int id) {
    return ((TextView) a.findViewById(id)).getText().toString();
  }
}
