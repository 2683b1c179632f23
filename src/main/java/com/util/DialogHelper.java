/*
 * Builds the app's modal alert dialogs and a top-anchored toast, each button wired to a small
 * listener class that exits the app, leaves trading, reconnects, or does nothing beyond the
 * dialog's own dismissal. The kicked, disconnect and offline dialogs are non-cancelable, so the
 * user must press a button; the others can be closed with Back.
 */
package com.util;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.Toast;

import com.lorsaren.ActivityDispatcher;
import com.lorsaren.zjqh.R;

/**
 * 对话框帮助类
 */
public final class DialogHelper
{
	private static Context context = null;

	public static void showKickedDialog(Context c)
	{
		new AlertDialog.Builder(c).setTitle(R.string.app_name).setMessage("您目前已被踢线，请重新登录！").setPositiveButton("确定", new KickedOkListener()).setCancelable(false).show();
	}

	public static void showToast(Context cont, String txt)
	{
		// Null or empty text shows nothing; "".equals runs first but returns false for null, so
		// the null test still catches it.
		if ("".equals(txt) || txt == null)
		{ return; }
		Toast toast = Toast.makeText(cont, txt, 0);
		// 48 is Gravity.TOP and the 0 above is Toast.LENGTH_SHORT, so a short toast sits 200
		// pixels below the top edge.
		toast.setGravity(48, 0, 200);
		toast.show();
	}

	public static void showDisconnectDialog(Context context)
	{
		// The dispatcher message goes out before the dialog is built, whatever button the user
		// later presses.
		ActivityDispatcher.sendMessage(87);
		new AlertDialog.Builder(context).setTitle("系统提示").setMessage("　　与行情服务器连接中断， 请确认是否由于您所处环境网络信号不稳定所致。\n" + "　　您可以尝试继续“重连”服务器或“退出登录”以退出软件。").setNegativeButton(R.string.dialog_exit_title, new ExitListener()).setPositiveButton("重连", new ReconnectListener()).setCancelable(false).show();
	}

	public static void showTradeServerDialog(Context context, String message)
	{
		new AlertDialog.Builder(context).setIcon(null).setTitle("交易服务器提示").setMessage(message).setNegativeButton("确定", new OkDismissListener()).show();
	}

	public static void showOfflineDialog(Context context)
	{
		new AlertDialog.Builder(context).setTitle(R.string.app_name).setMessage("您目前已断线，点击重连将保持当前状态重新连接网络，请稍后！").setNegativeButton("退出交易", new ExitTradeListener()).setPositiveButton("重连", new ReconnectKeepStateListener()).setCancelable(false).show();
	}

	public static void showHdTipDialog(Context context, String productName)
	{
		new AlertDialog.Builder(context).setIcon(null).setTitle(productName).setMessage("尊敬的客户：\n" + "\t\t为了获得更好的显示效果，建议您使用" + productName + "HD版。").setNegativeButton("确定", new HdDismissListener()).show();
	}
	
	public static void showConnectFailedDialog(Context context)
	{
		final String message;
		// Offline mode picks the longer list of possible causes; otherwise a one-line network hint
		// is shown.
		if (!MobileTradeConfig.offlineMode)
		{
			message = "不能正常连接，请检查网络设置！";
		}
		else
		{
			message = "通讯中断，可能原因：\n" + "1、网络设置不正确\n" + "2、网络信号不好\n" + "3、登录用户名或密码错误\n" + "4、服务器连接已满。\n" + "请重新登录！";
		}
		new AlertDialog.Builder(context).setTitle(R.string.app_name).setMessage(message).setNegativeButton("退出", new ExitAppListener()).show();
	}
	
}
