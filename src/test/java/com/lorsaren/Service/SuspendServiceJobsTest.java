/*
 * Sends the app from the market home into the background and back while SuspendService runs. It
 * checks that pushed messages become notification 424 while the app is away, and a
 * JQuoteMessageDialog popup when the user returns. The service is built from the intent the home
 * screen started, and lifecycle callbacks go through the activity's own Instrumentation. Every
 * check polls with AppHost.waitFor, because delivery happens on other threads. The heartbeat
 * interval is shortened for the run and restored afterwards.
 */
package com.lorsaren.Service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import com.lorsaren.AppHost;
import com.lorsaren.market.JQuoteMessageDialog;
import com.lorsaren.market.JQuoteToMC;
import com.melvirex.chart.PushClient;
import com.util.MobileTradeConfig;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SuspendServiceJobsTest {

  @Test
  public void inTheBackgroundPushedMessagesBecomeANotificationAndBackInFrontThePopup() throws Exception {
    // The host's part: a device of its own (a fresh process and Wi-Fi MAC), whose messages the push server still holds.
    Context app = RuntimeEnvironment.getApplication();
    MobileTradeConfig.deviceId = "";
    WifiInfo wifi = ShadowWifiInfo.newInstance();
    // Each %02x gets a value in 0..255: the random double times 256 is cast down, and the
    // nanosecond clock is masked with 255. So only the fixed prefix and the last octet 3 repeat
    // from run to run.
    shadowOf(wifi).setMacAddress(String.format("02:00:00:%02x:%02x:%02x", (int) (Math.random() * 256), System.nanoTime() & 255, 3));
    shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);

    MobileTradeConfig.pushHeartbeatSeconds = 1; // the push heartbeat every second instead of every minute
    Activity home = AppHost.marketHome();
    Intent started = shadowOf(home).getNextStartedService();
    ServiceController<SuspendService> service = Robolectric.buildService(SuspendService.class, started).create().startCommand(0, 1);
    // The activity's private Instrumentation lets the test call onStop and onRestart directly,
    // without finishing the activity.
    Instrumentation android = ReflectionHelpers.getField(home, "mInstrumentation");
    try {
      android.callActivityOnStop(home); // the user leaves the app
      NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
      // Passes once both held messages are counted on the one notification, which is why the title
      // below ends in (2).
      assertTrue(AppHost.waitFor(() -> shadowOf(nm).getNotification(424) != null
          && shadowOf(nm).getNotification(424).number == 2, 15000));
      Notification n = shadowOf(nm).getNotification(424);
      assertEquals("交易提示 (2)", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
      assertEquals("节假日前交易所将调整保证金比例。", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
      assertEquals(JQuoteToMC.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
      assertTrue(PushClient.instance.confirmedIds.size() >= 2); // each message was acknowledged
      assertTrue(PushClient.instance.confirmedIds.containsAll(Arrays.asList(1, 2))); // by its own id
      assertTrue(AppHost.waitFor(() -> PushClient.instance.heartbeatCount >= 2, 5000)); // the link is kept alive
      assertTrue(PushClient.instance.loggedIn);

      // Empties the queue of started activities, so the peek after the restart sees only what the
      // return starts.
      while (shadowOf(home).getNextStartedActivity() != null) {
      }
      android.callActivityOnRestart(home); // the user comes back
      // The result is not asserted; if nothing started, the next line fails on the null intent.
      AppHost.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null, 3000);
      assertEquals(JQuoteMessageDialog.class.getName(), shadowOf(home).peekNextStartedActivity().getComponent().getClassName());
      AppHost.follow(home); // the popup clears the count and its notification
      assertTrue(AppHost.waitFor(() -> shadowOf(nm).getNotification(424) == null, 3000));
    } finally {
      service.destroy();
      // The heartbeat setting is static, so it is put back to its 60-second default for the tests
      // that run after this one.
      MobileTradeConfig.pushHeartbeatSeconds = 60;
    }
  }
}
