/*
 * Handles the positive button of the update dialog by opening the session's upgrade URL.
 */
package com.lorsaren.market;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.lorsaren.ActivityDispatcher;

final class UpdateDownloadClickListener
  implements DialogInterface.OnClickListener
{
  final JMarketView marketView;

  UpdateDownloadClickListener(JMarketView marketView)
  {
    this.marketView = marketView;
  }

  public final void onClick(DialogInterface dialog, int which)
  {
    try
    {
      Uri uri = Uri.parse(this.marketView.quoteView.session.upgradeUrl);
      // An address containing ".apk" goes to the market view's access$200 helper. The return skips
      // closeUpdateDialog on that path.
      if (uri.toString().contains(".apk"))
      {
        JMarketView.access$200(this.marketView, uri.toString());
        return;
      }
      this.marketView.startActivity(new Intent("android.intent.action.VIEW", uri));
    }
    catch (Exception e)
    {
      ActivityDispatcher.setPendingContent("无法获取新版本下载地址");
    }
    this.marketView.closeUpdateDialog();
  }
}
