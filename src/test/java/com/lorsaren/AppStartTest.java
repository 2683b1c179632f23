/*
 * Checks that a plain launch through AppHost ends on JMain, with its user name field, password
 * field and login button all present and shown.
 */
package com.lorsaren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import com.lorsaren.zjqh.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
  @Test
  public void launcherOpensTheLoginScreen() {
    Activity main = AppHost.launch();
    assertEquals(JMain.class, main.getClass());
    for (int id : new int[] {R.id.loginName, R.id.loginPwd, R.id.btnLogin}) {
      View v = main.findViewById(id);
      assertTrue(v != null && v.isShown());
    }
  }
}
