/*
 * Builds and shows the change-password dialog from an inflated layout. It then wires the confirm
 * button to the listener that validates and submits the change, and the cancel button to the one
 * that closes the dialog.
 */
package com.lorsaren.trade;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.net.session.TradeHandler;
import com.lorsaren.zjqh.R;

public final class ChangePasswordDialogs {
  public static void showChangePasswordDialog(final Context context, final TradeHandler callback) {
    // The context must be an Activity or this cast throws. Its layout inflater supplies the
    // dialog's view.
    final Activity activity = (Activity) context;
    LayoutInflater layoutInflater = activity.getLayoutInflater();
    final View view = layoutInflater.inflate(R.layout.layout_dialog_changpwd, null);
    TextView tvchangepwd = (TextView) view.findViewById(R.id.tvchangepwd);
    tvchangepwd.setVisibility(View.VISIBLE);

    final EditText currentPwd = (EditText) view.findViewById(R.id.edCurrentPWD);
    final EditText newPwd = (EditText) view.findViewById(R.id.edNewPWD);
    final EditText confirmPwd = (EditText) view.findViewById(R.id.edCheckedPWD);

    Button confirmButton = (Button) view.findViewById(R.id.btnpwdmodify);
    Button cancelButton = (Button) view.findViewById(R.id.btnpwdcancel);
    
    tvchangepwd.setText("\u4fee\u6539\u4ea4\u6613\u5bc6\u7801");
    
    final Dialog dialog = new Dialog(context, R.style.MyDialog);
    // Converts 300 dp to pixels for the screen density and truncates. At density 2.0 the dialog is
    // 600 px wide and as tall as its content.
    int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 300.0F, 
        context.getResources().getDisplayMetrics());
    
    dialog.setContentView(view, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
    dialog.show();

    // The confirm listener gets this same dialog instance so it can dismiss it after a successful
    // submit.
    confirmButton.setOnClickListener(new ChangePasswordConfirmListener(currentPwd, newPwd, confirmPwd, callback, dialog));

    cancelButton.setOnClickListener(new ChangePasswordCancelListener(dialog));
  }
}
