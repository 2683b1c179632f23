/*
 * Opens the system screens from the market home's menu and title button and checks their content
 * and effects. These are the upgrade screen with its paused and resumed download, the system
 * information and traffic screens, saved parameter settings, the settings menu's links to other
 * screens, and the error-log viewer. Each test starts from AppHost.marketHome after the @Before
 * resets. It reaches a screen by an action code or a button and takes the started activity with
 * AppHost.follow.
 */
package com.lorsaren.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.connection.LogFiles;
import com.lorsaren.AppHost;
import com.lorsaren.NewGuideActivity;
import com.lorsaren.market.JMarketView;
import com.lorsaren.market.JQuoteSelTaxiSetup;
import com.lorsaren.zjqh.R;
import java.io.File;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The system screens of the market home's menu (jobs 37-42). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SystemJobsTest {

  /** Each test starts the app as a new process would. */
  @Before
  public void newProcess() {
    // Both fields are static, so a value left by an earlier test in the same run would otherwise
    // carry into this one.
    JMarketView.viewMode = 1;
    JMarketView.blockListPending = true;
  }

  private static JMarketView home() throws Exception {
    JMarketView mv = (JMarketView) AppHost.marketHome();
    // The condition never holds, so this only pauses for 1000 ms to let the home screen settle.
    AppHost.waitFor(() -> false, 1000);
    return mv;
  }

  private static String text(android.app.Activity a, int id) {
    return ((TextView) a.findViewById(id)).getText().toString();
  }

  @Test
  public void upgradeScreenShowsTheServersVersion() throws Exception {
    JMarketView mv = home();
    mv.quoteView.handleActionCode(mv, 416);
    JQuoteGoUp goUp = (JQuoteGoUp) AppHost.follow(mv);
    String shown = text(goUp, R.id.txtgoup1);
    // The address shown has to use the port from AppHost.httpPort.
    assertTrue(shown, shown.contains("升级地址:http://127.0.0.1:" + AppHost.httpPort + "/"));
  }

  /** The upgrade screen from the home menu, its 升级 button, and the download screen that opens. */
  private static UpgradeDownloading upgrade(JMarketView mv) {
    mv.quoteView.handleActionCode(mv, 416);
    JQuoteGoUp goUp = (JQuoteGoUp) AppHost.follow(mv);
    goUp.findViewById(R.id.btngoupok).performClick();
    return (UpgradeDownloading) AppHost.follow(goUp);
  }

  private static int percent(UpgradeDownloading d) {
    String shown = text(d, R.id.n_text);
    // Drops the last character, the percent sign, before parsing, so "42%" gives 42.
    return Integer.parseInt(shown.substring(0, shown.length() - 1));
  }

  @Test
  public void upgradePackageIsDownloadedPausedResumedAndInstalled() throws Exception {
    // the device's external storage, mounted and (as on a device) not empty
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    new File(Environment.getExternalStorageDirectory(), "DCIM").mkdirs();
    JMarketView mv = home();
    UpgradeDownloading first = upgrade(mv);
    assertTrue("progress", AppHost.waitFor(() -> percent(first) > 0, 10000));
    // the install broadcast, which carries no package data, opens the installer with the file
    first.sendBroadcast(new Intent("com.zscf.broadcast.install"));
    AppHost.waitFor(() -> false, 300);
    // The broadcast alone makes the screen start the package installer, which is checked by its
    // MIME type.
    assertEquals("application/vnd.android.package-archive", shadowOf(first).getNextStartedActivity().getType());
    // Cancelling finishes the first screen, while a partly downloaded file stays, as the next
    // checks show.
    first.findViewById(R.id.btncanceldownload).performClick();
    assertTrue(first.isFinishing());
    assertTrue("paused", AppHost.waitFor(() -> first.getPercent() > 0, 5000));
    long kept = first.apkFile.length();
    // The kept file is non-empty and shorter than the full 65536 bytes.
    assertTrue(kept > 0 && kept < 65536);
    // A second upgrade continues from the kept file and ends by starting the installer.
    UpgradeDownloading second = upgrade(mv);
    assertTrue("install", AppHost.waitFor(() -> shadowOf(second).peekNextStartedActivity() != null, 20000));
    Intent install = shadowOf(second).getNextStartedActivity();
    assertEquals("application/vnd.android.package-archive", install.getType());
    // The installer gets the full 65536-byte file, and the screen shows 100%.
    assertEquals(65536, new File(install.getData().getPath()).length());
    assertEquals("100%", text(second, R.id.n_text));
  }

  @Test
  public void systemInformationShowsTheServers() throws Exception {
    JMarketView mv = home();
    mv.quoteView.handleActionCode(mv, 418);
    JQuoteSystemState state = (JQuoteSystemState) AppHost.follow(mv);
    String shown = text(state, R.id.txtSystemState);
    // The text has to name the first of the session's servers by its label.
    assertTrue(shown, shown.contains("行情地址：") && shown.contains(mv.marketSession.allServers[0].label));
    assertTrue(shown, shown.contains("所属机构：示范期货\n"));
  }

  @Test
  public void parameterSettingsAreSavedAndShownNextTime() throws Exception {
    JMarketView mv = home();
    mv.findViewById(R.id.btnTitleSystemSetup).performClick();
    JQuoteChildSetUp setup = (JQuoteChildSetUp) AppHost.follow(mv);
    ListView rows = (ListView) setup.findViewById(R.id.mlstview);
    // 显示通告: 不显示
    rows.performItemClick(rows.getAdapter().getView(2, null, rows), 2, 2);
    PopupWindow options = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    ListView choices = (ListView) options.getContentView().findViewById(R.id.viewba);
    choices.performItemClick(null, 1, 1);
    setup.findViewById(R.id.btnsetupsave).performClick();
    AppHost.waitFor(() -> false, 300);
    assertEquals("保存成功！", ShadowToast.getTextOfLatestToast());
    // Saving shows the toast and closes the screen, so reopening it below reads the stored choice.
    assertTrue(setup.isFinishing());
    mv.findViewById(R.id.btnTitleSystemSetup).performClick();
    JQuoteChildSetUp again = (JQuoteChildSetUp) AppHost.follow(mv);
    ListView shown = (ListView) again.findViewById(R.id.mlstview);
    View row = shown.getAdapter().getView(2, null, shown);
    assertEquals("不显示", ((TextView) row.findViewById(R.id.textview)).getText().toString().trim());
  }

  /** Opens 参数设置's menu (its 菜单 button) and presses the item of the action code. */
  private static void pressMenuItem(JQuoteChildSetUp setup, int code) {
    setup.findViewById(R.id.btnsetupmenu).performClick();
    GridView menu = setup.menuPopup.getContentView().findViewById(R.id.menuGridChange);
    for (int i = 0; i < menu.getCount(); i++) {
      // The adapter reports each item's action code as its view type, which is how an item is
      // found by code; a code with no item fails the test.
      if (menu.getAdapter().getItemViewType(i) == code) {
        menu.performItemClick(menu.getAdapter().getView(i, null, menu), i, i);
        return;
      }
    }
    throw new AssertionError("no menu item " + code);
  }

  @Test
  public void theSystemMenuOfTheParameterSettingsOpensTheSystemScreens() throws Exception {
    JMarketView mv = home();
    mv.findViewById(R.id.btnTitleSystemSetup).performClick();
    JQuoteChildSetUp setup = (JQuoteChildSetUp) AppHost.follow(mv);
    // The two arrays are paired by index: each code has to start the screen class at the same
    // position.
    Class<?>[] screens = {JQuoteSelTaxiSetup.class, JQuoteGprs.class, JProductAbout.class, NewGuideActivity.class};
    int[] codes = {402, 417, 422, 426};
    for (int i = 0; i < codes.length; i++) {
      pressMenuItem(setup, codes[i]);
      assertEquals(screens[i], AppHost.follow(mv).getClass());
    }
    pressMenuItem(setup, 419);
    // 419 starts a view intent for a web page instead of opening a screen of the app.
    assertEquals("http://wap.futures.example/Android.html", shadowOf(mv).getNextStartedActivity().getDataString());
    pressMenuItem(setup, 421);
    assertEquals("产品通告", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
  }

  @Test
  public void trafficStatisticsCountAndClear() throws Exception {
    JMarketView mv = home();
    mv.quoteView.handleActionCode(mv, 418);
    JQuoteSystemState state = (JQuoteSystemState) AppHost.follow(mv);
    // This screen's button with the same id as the upgrade screen's OK opens JQuoteGprs.
    state.findViewById(R.id.btngoupok).performClick();
    JQuoteGprs gprs = (JQuoteGprs) AppHost.follow(state);
    String sent = text(gprs, R.id.sendpackage);
    // Only the number before " / " is checked; for example, "12 / 3" gives 12.
    assertTrue(sent, Integer.parseInt(sent.split(" / ")[0]) > 0);
    assertTrue(Integer.parseInt(text(gprs, R.id.receivepackage).split(" / ")[0]) > 0);
    gprs.findViewById(R.id.btngprsclear).performClick();
    AppHost.waitFor(() -> false, 300);
    // After clearing, both counters read 0 and the data totals read 0kb.
    assertEquals("0 / 0", text(gprs, R.id.sendpackage));
    assertEquals("0kb / 0kb", text(gprs, R.id.receivedata));
  }

  @Test
  public void logViewerListsShowsAndDeletesErrorLogs() throws Exception {
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    // the log viewer's button shows only with the stored switch ButtonCheck, which no screen of the app turns on
    RuntimeEnvironment.getApplication().getSharedPreferences("market129", 0).edit().putInt("ButtonCheck", 1).commit();
    JMarketView mv = home();
    // The nano-time suffix makes the message unique, so finding it cannot match an older log
    // entry.
    String error = "log viewer test " + System.nanoTime();
    LogFiles.logError(error, null);
    mv.findViewById(R.id.btnTitleSystemSetup).performClick();
    JQuoteChildSetUp setup = (JQuoteChildSetUp) AppHost.follow(mv);
    setup.findViewById(R.id.button_check).performClick();
    CheckActivity viewer = (CheckActivity) AppHost.follow(setup);
    viewer.listView.performItemClick(null, 0, 0);
    String name = LogFiles.today + ".txt";
    // Today's log file is found by its name's index in getSelectedLogNames, and the test uses that
    // index as its row in the second list.
    int row = LogFiles.getSelectedLogNames().indexOf(name);
    assertTrue(row >= 0);
    viewer.secondListView.performItemClick(null, row, row);
    assertTrue(viewer.statusText.getText().toString().contains(error));
    viewer.backButton.performClick();
    // The row's view is built from the adapter and its checkbox ticked, which selects today's log
    // for the delete button.
    View item = viewer.secondListView.getAdapter().getView(row, null, viewer.secondListView);
    ((android.widget.CheckBox) item.findViewById(R.id.checkBox1)).setChecked(true);
    viewer.deleteButton.performClick();
    // Deleting removes the file from storage as well as from the listed names.
    assertFalse(new File("/sdcard/zscf/error/" + name).exists());
    assertFalse(LogFiles.getSelectedLogNames().contains(name));
  }
}
