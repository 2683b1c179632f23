package com.lorsaren.system;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.util.DialogHelper;
import com.util.MobileTradeConfig;
import com.lorsaren.ActivityInterface;
import com.lorsaren.zjqh.R;

/**
 * Upgrade screen: compares the app version against MobileTradeConfig.latestVersion and offers an
 * upgrade when the version is found older.
 */
public class JQuoteGoUp extends ActivityInterface
{
  public static JQuoteGoUp instance = null;
  /**
   * Defaults to true, meaning "already latest"; a false value is what shows the upgrade prompt.
   */
  public boolean upToDate = true;

  public final void handleCommand(int command)
  {
    super.handleCommand(command);
    switch (command)
    {
    default:
      return;
    case 0:
      DialogHelper.showToast(this, this.pendingContent);
      return;
    case 80:
      if (!enqueueEmptyDialog(command))
        DialogHelper.showKickedDialog(this);
      return;
    // Command 81 falls out of the switch to show the disconnect dialog unless enqueueEmptyDialog
    // takes it.
    case 81:
    }
    if (!enqueueEmptyDialog(command))
      DialogHelper.showDisconnectDialog(this);
  }

  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.layout_quotegoup);
    instance = this;
    MobileTradeConfig.selectedIndex = 6;
    StringBuffer buffer = new StringBuffer();
    String currentVersion = getString(R.string.app_version);
    String updateTime = getString(R.string.app_updateTime);
    setTitle("软件升级");
    buffer.append("当前版本: ");
    buffer.append(currentVersion);
    buffer.append("\n");
    buffer.append("发布日期: " + updateTime);
    buffer.append("\n");
    buffer.append("最新版本: ");
    buffer.append(MobileTradeConfig.latestVersion);
    buffer.append("\n");
    if (!currentVersion.equals(MobileTradeConfig.latestVersion))
    {
      // Compare the version strings component by component
      String[] currentChars = currentVersion.split("\\.");
      String[] latestChars = MobileTradeConfig.latestVersion.split("\\.");
      // A missing component counts as "0": "1.2" against "1.2.1" compares "0" with "1".
      int length = Math.max(currentChars.length, latestChars.length);
      for (int k = 0; k < length; k++)
      {
        // A smaller component at the first difference means the current version is older, for
        // example 9 against 10, and clears the flag.
        int cmp = compareVersionPart(k < currentChars.length ? currentChars[k] : "0",
            k < latestChars.length ? latestChars[k] : "0");
        if (cmp < 0)
        {
          this.upToDate = false;
          break;
        }
        if (cmp > 0)
        {
          this.upToDate = true;
          break;
        }
      }
    }
    ((Button)findViewById(R.id.btngoupok)).setOnClickListener(new UpgradeClickListener(this));
    ((Button)findViewById(R.id.btngoupback)).setOnClickListener(new GoUpFinishListener(this));
    if (this.upToDate)
    {
      buffer.append("当前已是最新版本");
    }
    else
    {
      buffer.append("请点左下角'升级'安装最新版本");
      buffer.append("\n升级地址:");
      buffer.append(MobileTradeConfig.upgradeUrl);
    }
    ((TextView)findViewById(R.id.txtgoup1)).setText(buffer.toString());
  }

  protected void onRestart()
  {
    super.onRestart();
  }

  private static int compareVersionPart(String a, String b)
  {
    if (a.matches("\\d+") && b.matches("\\d+"))
    {
      a = a.replaceFirst("^0+(?=\\d)", "");
      b = b.replaceFirst("^0+(?=\\d)", "");
      if (a.length() != b.length())
        return a.length() - b.length();
    }
    return a.compareTo(b);
  }
}
