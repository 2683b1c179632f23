/*
 * Runs the app once outside the suite and saves a PNG of what it shows. It launches through
 * AppHost and, when the login property is set, logs in with its user and password. It then runs
 * the main looper for a fixed time and draws the shown activity's decor view into a bitmap written
 * to target/screen.png.
 */
package com.lorsaren;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as Android would in its host here (the application, then the launcher from the manifest), runs the
 * main looper and writes what the screen shows to target/screen.png. Not part of the test suite: run it with
 * mvn -B -ntp test -Dtest=AppRunner -Dsurefire.failIfNoSpecifiedTests=false
 * and add -Dlogin=demo/888888 to start the stand-in servers (stubs/) and log in through them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRunner {
  @Test
  public void run() throws Exception {
    Activity shown = AppHost.launch();
    String login = System.getProperty("login");
    if (login != null) {
      AppHost.startStandIn();
      // The property must hold exactly one slash, as in demo/888888; without one, split gives a
      // single part and index 1 throws.
      shown = AppHost.login(shown, login.split("/")[0], login.split("/")[1]);
    }
    // The condition never holds, so waitFor runs the main looper for the full 3000 ms and lets the
    // app's threads finish before the draw.
    AppHost.waitFor(() -> false, 3000);
    View root = shown.getWindow().getDecorView();
    Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(bitmap));
    try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println("screen of " + shown.getClass().getName() + " written to target/screen.png");
  }
}
