package com.lorsaren;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;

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
    for (String line; (line = out.readLine()) != null && !line.equals("ready");) {
      System.out.println("stand-in: " + line);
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

  /** From the app's start: the launcher, the login screen, then the market home of the data file's user demo. */
  public static Activity marketHome() throws Exception {
    startStandIn();
    return login(launch(), "demo", "888888");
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
