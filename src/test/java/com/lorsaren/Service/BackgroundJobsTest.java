/*
 * Two Robolectric tests of work done with no screen in front. The first checks that a crash on a
 * worker thread reaches the log file the check screen lists, and is still handed on to the default
 * handler. The second checks that a boot broadcast starts SuspendService only after a login, and
 * that the service then logs in to push with a device id taken from the Wi-Fi MAC. Both rely on
 * process-wide statics: the default uncaught-exception handler, MobileTradeConfig.deviceId and
 * PushClient.instance. The first test therefore puts the host's handler back and re-runs onCreate
 * before it ends.
 */
package com.lorsaren.Service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.widget.ListView;
import android.widget.TextView;
import com.connection.LogFiles;
import com.lorsaren.AppHost;
import com.lorsaren.system.CheckActivity;
import com.lorsaren.zjqh.R;
import com.melvirex.chart.PushClient;
import com.util.MobileTradeConfig;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BackgroundJobsTest {

  @Test
  public void anUncaughtExceptionIsLoggedWhereTheLogViewerReadsIt() throws Exception {
    // The host's part: the card is mounted, and the runtime's own handler is in place before the application starts.
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    // A one-element array lets the lambda record the exception, since a lambda cannot assign a
    // local variable.
    Throwable[] handedOn = new Throwable[1];
    Thread.setDefaultUncaughtExceptionHandler((t, e) -> handedOn[0] = e);
    // onCreate runs only after the stub handler is set, so whatever handler it installs can hand
    // exceptions on to the stub; the assertSame below depends on this order.
    RuntimeEnvironment.getApplication().onCreate();
    File sdcard = new File("/sdcard");
    // Remembers whether /sdcard existed before the test, so the finally block deletes only a tree
    // that this test's logging created.
    boolean hadCard = sdcard.exists();
    try {
      // The nanoTime suffix makes the message unique, so the match on the viewer's text cannot
      // pass on an entry left by an earlier run.
      RuntimeException crash = new IllegalStateException("crash " + System.nanoTime());
      Thread worker = new Thread(() -> {
        throw crash;
      });
      worker.start();
      // join returns only after the thread has died and its handler chain has run, so handedOn[0]
      // is set before it is checked.
      worker.join();
      assertSame(crash, handedOn[0]);

      CheckActivity viewer = Robolectric.buildActivity(CheckActivity.class).setup().get();
      ListView menu = viewer.findViewById(R.id.listview);
      menu.performItemClick(null, 0, 0);
      ListView files = viewer.findViewById(R.id.listview2);
      // This is the position of today's file in the viewer's list, found by its name,
      // LogFiles.today plus ".txt".
      int today = LogFiles.getSelectedLogNames().indexOf(LogFiles.today + ".txt");
      files.performItemClick(null, today, today);
      String shown = ((TextView) viewer.findViewById(R.id.textview)).getText().toString();
      // The shown text is passed as the failure message, so a failing run prints what the viewer
      // actually displayed.
      assertTrue(shown, shown.contains(crash.getMessage()) && shown.contains("IllegalStateException"));
    } finally {
      // the runtime's handler as the host plays it, as before this test
      Thread.setDefaultUncaughtExceptionHandler(com.lorsaren.HostRuntime.handler());
      // Re-running onCreate after restoring the host's handler lets the app chain onto it again,
      // as it was before this test.
      RuntimeEnvironment.getApplication().onCreate();
      if (!hadCard) {
        deleteTree(sdcard);
      }
    }
  }

  @Test
  public void afterARebootTheServiceIsStartedOnlyOnceTheUserHadLoggedIn() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
    // A condition that is never true makes waitFor act as a 200 ms pause, giving the boot receiver
    // time to run.
    AppHost.waitFor(() -> false, 200);
    // No user has logged in yet, so the boot broadcast must not start any service.
    assertNull(shadowOf(app).getNextStartedService());

    AppHost.marketHome();
    // marketHome's own screen started the service, so the recorded starts are cleared; the next
    // one seen is then the boot receiver's.
    shadowOf(app).clearStartedServices();
    app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
    AppHost.waitFor(() -> false, 200);
    Intent started = shadowOf(app).getNextStartedService();
    assertEquals(SuspendService.class.getName(), started.getComponent().getClassName());
    assertTrue(app.getSharedPreferences("sharepreference", 0).getBoolean("DeviceReboot", false));

    // A new process after the reboot, with no screen opened: the service logs in to push with the device's id.
    MobileTradeConfig.deviceId = "";
    WifiInfo wifi = ShadowWifiInfo.newInstance();
    shadowOf(wifi).setMacAddress("02:00:00:00:00:2a");
    shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
    ServiceController<SuspendService> service = Robolectric.buildService(SuspendService.class, started).create();
    try {
      // The service must reach a logged-in push client by itself within 10 s, with no activity
      // opened in between.
      assertTrue(AppHost.waitFor(() -> PushClient.instance != null && PushClient.instance.loggedIn, 10000));
      assertEquals("02:00:00:00:00:2a", MobileTradeConfig.deviceId);
    } finally {
      // Destroying the service in finally stops the push work even when an assertion fails.
      service.destroy();
    }
  }

  /**
   * Deletes depth first, because File.delete fails on a directory that still has children;
   * listFiles returns null for a plain file, which ends the recursion.
   */
  private static void deleteTree(File f) {
    File[] children = f.listFiles();
    if (children != null) {
      for (File c : children) {
        deleteTree(c);
      }
    }
    f.delete();
  }
}
