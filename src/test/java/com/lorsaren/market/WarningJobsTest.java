/*
 * Exercises the price-warning screen JQuoteEWS, reached from the market list. It covers form
 * validation toasts, adding, modifying and deleting warnings, the trigger history, and a warning
 * pushed while the app is in front. Helpers open the screen, fill in only the price upper limit
 * and press the title's button, then wait for the success dialog. The rows helper flattens a
 * warning list to text so that assertions can search it. Server replies are asynchronous, so each
 * outcome is awaited with AppHost.waitFor, mostly for up to 20 s.
 */
package com.lorsaren.market;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import com.lorsaren.AppHost;
import com.lorsaren.Service.SuspendService;
import com.lorsaren.zjqh.R;
import com.melvirex.chart.PushClient;
import java.util.ArrayList;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WarningJobsTest {

  /** From the market list of 上海期货 (沪铜2702 selected), the menu's 预警 (action 481). */
  private static JQuoteEWS openWarnings() throws Exception {
    JMarketView home = InfoJobsTest.openMarketList();
    home.quoteView.handleActionCode(home, 481);
    // follow returns the activity that the list started, and the cast requires it to be the
    // warning screen.
    return (JQuoteEWS) AppHost.follow(home);
  }

  /** Ticks only the price upper limit, types it and presses the title's 确定. */
  private static void submitPriceUpper(JQuoteEWS ews, String price) {
    // The other three conditions are cleared first, so the request carries only the price upper
    // limit.
    for (int id : new int[] {R.id.cbPriceLower, R.id.cbVolUpper, R.id.cbHoldUpper}) {
      ((CheckBox) ews.findViewById(id)).setChecked(false);
    }
    ((CheckBox) ews.findViewById(R.id.cbPriceUpper)).setChecked(true);
    ((EditText) ews.findViewById(R.id.etPriceUpper)).setText(price);
    ews.findViewById(R.id.ewsaddwarning).performClick();
  }

  /** Waits for the add/modify success dialog with the title and presses its 确定 (back to the warning list). */
  private static void confirmSuccess(String title) {
    // Waits for a dialog with exactly this title, so a dialog still showing from an earlier step
    // does not count.
    assertTrue(AppHost.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
        && title.equals(shadowTitle()), 20000));
    ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
  }

  private static String shadowTitle() {
    // String.valueOf turns the shadow's CharSequence title into a String, or into "null" when
    // there is none, so that equals can compare it.
    return String.valueOf(org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
  }

  /** The rows of a warning list (the warnings or their trigger history), one per line. */
  private static String rows(ArrayList list) {
    StringBuilder b = new StringBuilder();
    for (Object r : list) {
      // Arrays.toString writes a row as "[a, b, c]", so searching for "cu2702, 沪铜2702, 99990,"
      // matches three neighbouring columns in that order.
      b.append(Arrays.toString((String[]) r)).append('\n');
    }
    return b.toString();
  }

  @Test
  public void aMissingConditionOrANonNumericPriceShowsTheCodesMessage() throws Exception {
    JQuoteEWS ews = openWarnings();
    // With every condition unchecked, the submit has to be refused with the first toast; a value
    // containing a non-digit, "8万", then gets the second toast.
    for (int id : new int[] {R.id.cbPriceUpper, R.id.cbPriceLower, R.id.cbVolUpper, R.id.cbHoldUpper}) {
      ((CheckBox) ews.findViewById(id)).setChecked(false);
    }
    ews.findViewById(R.id.ewsaddwarning).performClick();
    assertTrue(AppHost.waitFor(() -> "请设置预警条件！".equals(ShadowToast.getTextOfLatestToast()), 5000));
    submitPriceUpper(ews, "8万");
    assertTrue(AppHost.waitFor(() -> "请输入正确的数值！".equals(ShadowToast.getTextOfLatestToast()), 5000));
  }

  @Test
  public void addModifyDeleteOneAndDeleteAll() throws Exception {
    JQuoteEWS ews = openWarnings();
    assertEquals("沪铜2702(cu2702)", ((TextView) ews.findViewById(R.id.warnSetupTitle)).getText().toString());
    String price = ((TextView) ews.findViewById(R.id.warnSetupPrice)).getText().toString();
    float listed = JMarketView.instance.marketSession.listHandler.rowData[0].posX;
    // The form's price has to lie within 5% of the list's value; for example, a listed 60000
    // allows a difference below 3000.
    assertTrue("the form shows the row's price: " + price + ", listed " + listed, Math.abs(Double.parseDouble(price) - listed) < listed / 20);
    submitPriceUpper(ews, "99990");
    confirmSuccess("添加成功");
    assertTrue(AppHost.waitFor(() -> rows(ews.warningItems).contains("cu2702, 沪铜2702, 99990,"), 20000));
    // 修改 the selected (first) row.
    ews.listTable.selectedRow = 1;
    ews.findViewById(888).performClick();
    // A copy is taken before submitting, so the check below compares the entry against the row as
    // it was, id included.
    String[] row = ((String[]) ews.warningItems.get(0)).clone();
    submitPriceUpper(ews, "99980");
    assertArrayEquals("the listed row, with its id, stays until the list is loaded again", row, (String[]) ews.warningItems.get(0));
    confirmSuccess("修改成功");
    // Passes only once the reloaded list has the new price and no longer has the old one.
    assertTrue(AppHost.waitFor(() -> rows(ews.warningItems).contains("99980") && !rows(ews.warningItems).contains("99990"), 20000));
    // 添加 a second one from the list's title button.
    ews.findViewById(R.id.ewsaddwarning).performClick();
    submitPriceUpper(ews, "99970");
    confirmSuccess("添加成功");
    assertTrue(AppHost.waitFor(() -> rows(ews.warningItems).contains("99980") && rows(ews.warningItems).contains("99970"), 20000));
    // 删除 the selected row, then 清空 all after the confirmation; 刷新 shows what the server kept.
    ews.listTable.selectedRow = 1;
    ews.findViewById(889).performClick();
    assertTrue(AppHost.waitFor(() -> "删除预警单成功！".equals(ShadowToast.getTextOfLatestToast()), 20000));
    // Clearing the recorded toasts means the later wait for the same delete message cannot pass on
    // this one.
    ShadowToast.reset();
    ews.findViewById(891).performClick();
    // After the reload, only the deleted warning is gone and the other one remains.
    assertTrue(AppHost.waitFor(() -> !rows(ews.warningItems).contains("99980") && rows(ews.warningItems).contains("99970"), 20000));
    ews.findViewById(890).performClick();
    ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    assertTrue(AppHost.waitFor(() -> "删除预警单成功！".equals(ShadowToast.getTextOfLatestToast()), 20000));
    ews.findViewById(891).performClick();
    // Passes only if no item appears within 2000 ms after the reload.
    assertFalse(AppHost.waitFor(() -> ews.warningItems.size() > 0, 2000));
  }

  @Test
  public void triggerHistoryListsAndClears() throws Exception {
    JQuoteEWS ews = openWarnings();
    ews.findViewById(R.id.warnrecord).performClick();
    assertTrue(AppHost.waitFor(() -> rows(ews.historyItems).contains("螺纹2705, 3230, 价格高于3228, 已触发"), 20000));
    assertNull(Shadows.shadowOf(ews).getNextStartedActivity()); // the replies open no popup
    // 1000 asks to clear the history, and the dialog's positive button confirms it; 1001 then
    // reloads the history so its emptiness can be checked.
    ews.findViewById(1000).performClick();
    ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    assertTrue(AppHost.waitFor(() -> "清除预警历史成功！".equals(ShadowToast.getTextOfLatestToast()), 20000));
    ews.findViewById(1001).performClick();
    assertFalse(AppHost.waitFor(() -> ews.historyItems.size() > 0, 2000));
  }

  /** The kind of the next popup the screen started (message 424, warning 2), or 0. */
  private static int popup(JQuoteEWS ews) {
    Intent next = Shadows.shadowOf(ews).getNextStartedActivity();
    // getNextStartedActivity removes the intent it returns, so each poll sees the next popup
    // started; a missing iType reads as 0.
    return next == null ? 0 : next.getIntExtra("iType", 0);
  }

  @Test
  public void aWarningPushedWhileTheAppIsInFrontOpensTheWarningPopup() throws Exception {
    JQuoteEWS ews = openWarnings();
    // Only create is called on the service, which is built from the intent the market view
    // started.
    ServiceController<SuspendService> service = Robolectric.buildService(SuspendService.class,
        Shadows.shadowOf(JMarketView.instance).getNextStartedService()).create();
    try {
      assertTrue(AppHost.waitFor(() -> PushClient.instance != null && PushClient.instance.loggedIn, 10000));
      // An upper limit of 1 lies below the contract's price, so the check requested below finds
      // the condition met.
      submitPriceUpper(ews, "1");
      confirmSuccess("添加成功");
      AppHost.standInControl("demo", "warn"); // the stand-in checks the warnings now, whatever the hour
      assertTrue(AppHost.waitFor(() -> popup(ews) == 2, 20000));
    } finally {
      service.destroy();
    }
  }
}
