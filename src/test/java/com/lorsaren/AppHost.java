package com.lorsaren;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import com.lorsaren.market.JMarketView;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Collections;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The host's part for tests and the runner: starts the app's launcher as Android would, runs the main looper while
 * the app's own threads talk to the stand-in servers (stubs/), which it starts once per test JVM in their own process.
 */
public final class AppHost {
  private static Process standIn;
  public static int quotePort, tradePort, httpPort;

  private AppHost() {
  }

  /** Starts stubs/StandIn on this machine: auth and push on the ports of the app's resources, the rest on free ports. */
  public static synchronized void startStandIn() throws Exception {
    if (standIn != null) {
      return;
    }
    quotePort = freePort();
    tradePort = freePort();
    httpPort = freePort();
    ProcessBuilder pb = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", "target/test-classes",
        "StandIn", "stubs/standin.txt", "--quote", "" + quotePort, "--trade", "" + tradePort, "--http", "" + httpPort);
    pb.redirectErrorStream(true);
    standIn = pb.start();
    Process started = standIn;
    Runtime.getRuntime().addShutdownHook(new Thread(() -> {
      started.destroy();
      try {
        started.waitFor();
      } catch (InterruptedException e) {
        Thread.currentThread().interrupt();
      }
    }));
    BufferedReader out = new BufferedReader(new InputStreamReader(standIn.getInputStream()));
    String line;
    while ((line = out.readLine()) != null && !line.equals("ready")) {
      System.out.println("stand-in: " + line);
    }
    if (line == null) {
      throw new IllegalStateException("the stand-in servers did not start (a port in use?)");
    }
    Thread drain = new Thread(() -> out.lines().forEach(l -> System.out.println("stand-in: " + l)));
    drain.setDaemon(true);
    drain.start();
  }

  private static int freePort() throws Exception {
    try (ServerSocket s = new ServerSocket(0)) {
      return s.getLocalPort();
    }
  }

  /** Boots the launcher activity from the manifest and follows the activity it starts. */
  public static Activity launch() {
    Activity launcher = Robolectric.buildActivity(ViewGroupTestActivity.class).setup().get();
    return follow(launcher);
  }

  /** Builds and shows the activity that the given one started last. */
  public static Activity follow(Activity from) {
    Intent next = shadowOf(from).getNextStartedActivity();
    if (next == null) {
      next = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
    try {
      Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
      return Robolectric.buildActivity(type, next).setup().get();
    } catch (ClassNotFoundException e) {
      throw new AssertionError(e);
    }
  }

  /** From the app's start: the launcher, the login screen, then the market home of the data file's user demo, once
   * the quote server has taken the login. */
  public static JMarketView marketHome() throws Exception {
    newProcess();
    startStandIn();
    JMarketView home = (JMarketView) login(launch(), "demo", "888888");
    waitFor(() -> home.quoteView.names != null && home.marketSession.isReady, 20000);
    return home;
  }

  /**
   * A new process's part: the market home's statics as a process starts with them (earlier tests of this JVM change
   * them), the earlier process's quote link ended, and the app's process ("<pkg>:zscf") in front as Android reports it.
   */
  public static void newProcess() {
    // The process before ends here (the host's killProcess ends nothing): its quote link stops as 重置 stops it, so
    // that its idle check does not log in again and post its login to this run's screens.
    com.melvirex.chart.MarketSession last = com.melvirex.chart.MarketSession.instance;
    if (last != null && last.packetWriter != null) {
      if (last.packetWriter.connection != null) {
        last.packetWriter.connection.running = false;
        last.packetWriter.connection.connected = false;
        last.packetWriter.connection.worker = null;
      }
      last.packetWriter.close();
    }
    JMarketView.viewMode = 1;
    JMarketView.blockListPending = true;
    inFront(ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
  }

  /** Reports the app's process with the given importance, as Android's process list would. */
  public static void inFront(int importance) {
    Context app = RuntimeEnvironment.getApplication();
    ActivityManager.RunningAppProcessInfo p = new ActivityManager.RunningAppProcessInfo(app.getPackageName() + ":zscf",
        android.os.Process.myPid(), null);
    p.importance = importance;
    shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(p));
  }

  /** The test's control of the stand-in (its quote command 9001): what the network does to one user's links. */
  public static void standInControl(String user, String act) throws Exception {
    byte[] text = ("User\u0001" + user + "\u0001Act\u0001" + act + "\u0001").getBytes("UTF-16LE");
    try (Socket s = new Socket("127.0.0.1", quotePort)) {
      DataOutputStream o = new DataOutputStream(s.getOutputStream());
      int length = 15 + 6 + text.length;
      o.writeByte(94); o.writeByte(1); o.writeByte(1); o.writeInt(length); o.writeInt(length);
      o.writeShort(9001); o.writeInt(0); o.writeByte(0); o.writeInt(1); o.writeInt(0);
      o.writeShort(0); o.writeInt(text.length); o.write(text);
      o.flush();
      s.getInputStream().read();
    }
  }

  /** The message of the alert dialog on screen, or "". */
  public static String shownMessage() {
    AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
    return d != null && d.isShowing() ? String.valueOf(shadowOf(d).getMessage()) : "";
  }

  /** Types the user and password into the login screen, presses login and follows the app to the market home. */
  public static Activity login(Activity main, String user, String password) {
    ((android.widget.EditText) main.findViewById(com.lorsaren.zjqh.R.id.loginName)).setText(user);
    ((android.widget.EditText) main.findViewById(com.lorsaren.zjqh.R.id.loginPwd)).setText(password);
    main.findViewById(com.lorsaren.zjqh.R.id.btnLogin).performClick();
    Intent[] next = new Intent[1];
    if (!waitFor(() -> (next[0] = shadowOf(main).peekNextStartedActivity()) != null, 20000)) {
      throw new AssertionError("no screen after login");
    }
    return follow(main);
  }

  /** Whether the view's text stands out from what its window draws behind it (a contrast ratio of 3 at least). */
  public static boolean readable(TextView v) {
    View root = v.getRootView();
    Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(b));
    int[] at = new int[2];
    v.getLocationInWindow(at);
    double text = luminance(v.getCurrentTextColor()), behind = luminance(b.getPixel(at[0] + v.getWidth() - 1, at[1] + v.getHeight() - 1));
    return (Math.max(text, behind) + 0.05) / (Math.min(text, behind) + 0.05) >= 3;
  }

  /** The relative luminance of an sRGB colour. */
  private static double luminance(int colour) {
    double l = 0;
    double[] weight = {0.2126, 0.7152, 0.0722};
    for (int i = 0; i < 3; i++) {
      double c = (colour >> (16 - 8 * i) & 0xFF) / 255.0;
      l += weight[i] * (c <= 0.03928 ? c / 12.92 : Math.pow((c + 0.055) / 1.055, 2.4));
    }
    return l;
  }

  /** Runs the main looper until the condition holds (the app's threads work meanwhile); false on time-out. */
  public static boolean waitFor(BooleanSupplier condition, long millis) {
    long end = System.currentTimeMillis() + millis;
    while (System.currentTimeMillis() < end) {
      shadowOf(Looper.getMainLooper()).idle();
      if (condition.getAsBoolean()) {
        return true;
      }
      try {
        Thread.sleep(50);
      } catch (InterruptedException e) {
        return false;
      }
    }
    return false;
  }
}
