/*
 * Robolectric tests covering the way into trading from the market home screen: the risk hint, the
 * login captcha and the remembered account, choosing a counter by search or letter, and the
 * settlement statement shown after login. Each test starts from TradeSteps.home, moves between
 * activities with TradeSteps and AppHost.follow, and checks texts, started activities and saved
 * preferences. TradeSteps.closeTrade runs after each test.
 */
package com.lorsaren.trade;

import static com.lorsaren.trade.TradeSteps.answer;
import static com.lorsaren.trade.TradeSteps.awaitDialog;
import static com.lorsaren.trade.TradeSteps.press;
import static com.lorsaren.trade.TradeSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import com.lorsaren.AppHost;
import com.lorsaren.market.JMarketView;
import com.lorsaren.market.TradeServerSelectPage;
import com.lorsaren.zjqh.R;
import com.util.MobileTradeConfig;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TradeEntryJobsTest {
  @After
  public void closeTrade() {
    TradeSteps.closeTrade();
  }

  /**
   * peekNextStartedActivity returns the next started intent without consuming it; if no activity
   * was started it returns null, and this line throws.
   */
  private static String startedClass(Activity a) {
    return shadowOf(a).peekNextStartedActivity().getComponent().getClassName();
  }

  @Test
  public void riskHintRefuseAcceptAndDontShowAgain() throws Exception {
    JMarketView home = TradeSteps.home();
    Activity hint = TradeSteps.enterTrading(home);
    assertEquals(MobileTradeConfig.getRiskDisclosure(), text(hint, R.id.t_newstext));
    // The width uses integer arithmetic, so on a 1080-pixel-wide display the hint must be wider
    // than 810 pixels.
    assertTrue("the hint as wide as the screen allows", hint.findViewById(R.id.t_newstext).getWidth() > hint.getResources().getDisplayMetrics().widthPixels * 3 / 4);
    assertEquals("拒绝", text(hint, R.id.btnDialogBack));
    // Refusing the hint must start the market home activity.
    press(hint, R.id.btnDialogBack);
    assertEquals(JMarketView.class.getName(), startedClass(hint));

    // Checking the box and accepting leads to the login screen and stores ShowRisk = 1 in the
    // trade129 preferences.
    hint = TradeSteps.enterTrading(home);
    ((CheckBox) hint.findViewById(R.id.cbnomorehint)).setChecked(true);
    press(hint, R.id.btnDialogOK);
    assertTrue(AppHost.follow(home) instanceof JTradeLogin);
    assertEquals(1, home.getSharedPreferences("trade129", 0).getInt("ShowRisk", 0));

    // With that flag stored, entering trading goes straight to the login screen.
    assertTrue("no hint once it is not to be shown again", TradeSteps.enterTrading(home) instanceof JTradeLogin);
  }

  @Test
  public void tradeLoginChecksCaptchaAndRemembersTheAccount() throws Exception {
    JMarketView home = TradeSteps.home();
    JTradeLogin login = TradeSteps.tradeLogin(home);
    TradeSteps.chooseCounter(login);
    TradeSteps.type(login, R.id.loginName, TradeSteps.ACCOUNT);
    TradeSteps.type(login, R.id.loginPwd, TradeSteps.PASSWORD);
    String code = ((MyPicture) login.findViewById(R.id.mypicture)).getCode();
    // The typed code is always different from the one shown: 1111 when the picture shows 0000,
    // otherwise 0000.
    TradeSteps.type(login, R.id.verification_code, code.equals("0000") ? "1111" : "0000");
    press(login, R.id.btnLogin);
    // This waits 300 ms so the toast is shown before it is read.
    AppHost.waitFor(() -> false, 300);
    assertEquals("验证码错误", TradeSteps.toast());

    ((CheckBox) login.findViewById(R.id.cb_autosave)).setChecked(true);
    TradeSteps.submitLogin(login, TradeSteps.ACCOUNT, TradeSteps.PASSWORD);
    JTradeOrder order = (JTradeOrder) TradeSteps.afterLogin(login);
    order.onMenuItemSelected(7);

    JTradeLogin again = TradeSteps.tradeLogin(home);
    assertEquals(TradeSteps.ACCOUNT, text(again, R.id.loginName));
    assertTrue(((CheckBox) again.findViewById(R.id.cb_autosave)).isChecked());
    // the account is kept, its password is not
    SharedPreferences kept = home.getSharedPreferences("tradeaccount" + MobileTradeConfig.getTradeClient().loginCredentials.userId, 0);
    assertEquals(TradeSteps.ACCOUNT, kept.getString("TradeLoginID", ""));
    // No saved value may equal the password, whatever its key.
    assertFalse(kept.getAll().containsValue(TradeSteps.PASSWORD));
  }

  @Test
  public void counterChosenBySearchAndLetter() throws Exception {
    JMarketView home = TradeSteps.home();
    JTradeLogin login = TradeSteps.tradeLogin(home);
    assertEquals("请选择", text(login, R.id.loginSpinnerServer));
    press(login, R.id.loginSpinnerServer);
    TradeServerSelectPage page = (TradeServerSelectPage) AppHost.follow(login);
    ListView all = page.findViewById(R.id.lvShow);
    assertTrue(AppHost.waitFor(() -> all.getAdapter() != null && all.getAdapter().getCount() > 0, 5000));
    // A letter from the index shows it in the overlay, which must become visible.
    page.onTextChanged("S");
    assertEquals("S", text(page, R.id.tvLetter));
    assertEquals(View.VISIBLE, page.findViewById(R.id.tvLetter).getVisibility());

    // a space inside the text stays as typed
    ((EditText) page.findViewById(R.id.etSearchText)).setText("示 范");
    assertEquals("示 范", text(page, R.id.etSearchText));
    ((EditText) page.findViewById(R.id.etSearchText)).setText("示范");
    ListView found = page.findViewById(R.id.lvShowSearch);
    // Searching 示范 must show the search list with exactly one entry.
    assertTrue(AppHost.waitFor(() -> found.getVisibility() == View.VISIBLE && found.getAdapter().getCount() == 1, 5000));
    TradeSteps.click(found, 0);
    assertTrue(page.isFinishing());
    // onResume is called directly, and afterwards the server field must show the counter picked on
    // the page.
    login.onResume();
    assertEquals("示范期货", text(login, R.id.loginSpinnerServer));
  }

  @Test
  public void settlementStatementRefusedThenAccepted() throws Exception {
    JMarketView home = TradeSteps.home();
    // With settleInfo set to 0 before login, the first screen after login is the settlement
    // statement checked below.
    MobileTradeConfig.settleInfo = 0;
    JTradeLogin login = TradeSteps.tradeLogin(home);
    TradeSteps.chooseCounter(login);
    TradeSteps.submitLogin(login, TradeSteps.ACCOUNT, TradeSteps.PASSWORD);
    Activity statement = TradeSteps.afterLogin(login);
    assertEquals("结算单", statement.getTitle().toString());
    assertTrue(text(statement, R.id.t_newstext).startsWith("客户: 张三 资金帐号: F10001"));
    press(statement, R.id.btnDialogBack);
    // Refusing the statement starts the market home again and leaves the account unloaded on the
    // first home's trade handler.
    assertEquals(JMarketView.class.getName(), startedClass(statement));
    // the market home it opens anew in this process shows the block bar too
    JMarketView again = (JMarketView) AppHost.follow(statement);
    assertTrue(AppHost.waitFor(() -> again.blockAdapter != null && again.blockListView.getAdapter().getCount() > 0, 10000));
    assertTrue(!home.tradeHandler.accountLoaded);

    // chooseCounter is not called again, so this login relies on the counter chosen before.
    login = TradeSteps.tradeLogin(home);
    TradeSteps.submitLogin(login, TradeSteps.ACCOUNT, TradeSteps.PASSWORD);
    statement = TradeSteps.afterLogin(login);
    press(statement, R.id.btnDialogOK);
    // Accepting the statement shows a dialog with the client name and fund account, and after it
    // is dismissed the order screen follows.
    assertEquals("张三 资金帐号:F10001", awaitDialog("资金帐号"));
    answer(DialogInterface.BUTTON_NEGATIVE);
    assertTrue(AppHost.follow(statement) instanceof JTradeOrder);
  }
}
