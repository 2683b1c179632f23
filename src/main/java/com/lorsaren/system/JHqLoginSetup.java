/*
 * Edits the login-hint setting with a single checkbox. onCreate loads the stored value into the
 * box and into MobileTradeConfig.isAutoLogin. Pressing Back writes the box's state back, shows a
 * changed or unchanged message, saves and closes.
 */
package com.lorsaren.system;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.CheckBox;

import com.melvirex.chart.AppPreferences;
import com.util.MobileTradeConfig;
import com.lorsaren.ActivityDispatcher;
import com.lorsaren.ActivityInterface;
import com.lorsaren.zjqh.R;

public class JHqLoginSetup extends ActivityInterface
{
  private CheckBox checkBox;
  private AppPreferences prefs = null;
  /**
   * Stored as 0 when the box is checked and 1 when it is not, matching settingsStore.loginHint.
   */
  int selection = 1;

  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    boolean handled = true;
    // Key code 4 is the Back key. Any other key goes to the superclass.
    if (4 == keyCode)
    {
      if (this.checkBox.isChecked())
      {
        this.selection = 0;
        MobileTradeConfig.isAutoLogin = true;
      }
      else
      {
        this.selection = 1;
        MobileTradeConfig.isAutoLogin = false;
      }
      // The comparison runs before loginHint is overwritten; otherwise it would always report no
      // change. For example, a stored 1 and a checked box (0) shows the saved message.
      if (this.selection == this.prefs.settingsStore.loginHint)
        ActivityDispatcher.setPendingContent("未更改设置");
      else
        ActivityDispatcher.setPendingContent("已保存");
      this.prefs.settingsStore.loginHint = this.selection;
      this.prefs.settingsStore.save();
      finish();
    }
    else
      handled = super.onKeyDown(keyCode, event);
    return handled;
  }

  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.layout_hploginsetup);
    this.checkBox = ((CheckBox)findViewById(R.id.cbnothint));
    this.prefs = MobileTradeConfig.getTradeClient();
    // The store is loaded before loginHint is read, so the box shows the persisted value. Only 0
    // counts as checked; any other value leaves it unchecked.
    this.prefs.settingsStore.load();
    if (this.prefs.settingsStore.loginHint == 0)
    {
      MobileTradeConfig.isAutoLogin = true;
      this.checkBox.setChecked(true);
      return;
    }
    MobileTradeConfig.isAutoLogin = false;
    this.checkBox.setChecked(false);
  }
}
