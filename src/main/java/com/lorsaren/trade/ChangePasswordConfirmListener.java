/*
 * Confirm-button handler for the change-password dialog. It reads the three password fields and
 * checks them in a fixed order. It then either posts one message through ActivityDispatcher, or
 * passes the old and new passwords to the TradeHandler and closes the dialog.
 */
package com.lorsaren.trade;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.net.session.TradeHandler;
import com.lorsaren.ActivityDispatcher;

final class ChangePasswordConfirmListener implements View.OnClickListener {
  private final EditText currentPwd;

  private final EditText newPwd;

  private final EditText confirmPwd;

  private final TradeHandler callback;

  private final Dialog dialog;

  ChangePasswordConfirmListener(EditText currentPwd, EditText newPwd, EditText confirmPwd, TradeHandler callback, Dialog dialog) {
    this.currentPwd = currentPwd;
    this.newPwd = newPwd;
    this.confirmPwd = confirmPwd;
    this.callback = callback;
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View view) {
    String current = currentPwd.getText().toString();
    String fresh = newPwd.getText().toString();
    String checked = confirmPwd.getText().toString();
    // Only the first failing check reports. For example, current "a1", new "a1" and confirm "a1"
    // pass all three empty checks and stop at the same-as-old branch. The dialog stays open after
    // every failure, since only the last branch dismisses it.
    if (current.equals("")) {
      ActivityDispatcher.setPendingContent("\u8bf7\u8f93\u5165\u5f53\u524d\u5bc6\u7801\uff01");
    }else if (fresh.equals("")) {
      ActivityDispatcher.setPendingContent("\u8bf7\u8f93\u5165\u65b0\u5bc6\u7801\uff01");
    }else if (checked.equals("")) {
      ActivityDispatcher.setPendingContent("\u8bf7\u8f93\u5165\u786e\u8ba4\u5bc6\u7801\uff01");
    }else if (fresh.equals(current)) {
      ActivityDispatcher.setPendingContent("\u65b0\u5bc6\u7801\u4e0d\u80fd\u4e0e\u65e7\u5bc6\u7801\u76f8\u540c\uff01");
    }else if (!checked.equals(fresh)) {
      ActivityDispatcher.setPendingContent("\u65b0\u5bc6\u7801\u4e0e\u786e\u8ba4\u5bc6\u7801\u4e0d\u4e00\u81f4\uff0c\u8bf7\u91cd\u65b0\u8f93\u5165\uff01");
      // On a mismatch only the confirm field is cleared, so the user retypes just that value.
      confirmPwd.setText("");
    }else {
      String newPW = newPwd.getText().toString();
      String oldPw = currentPwd.getText().toString();
      callback.changePassword(oldPw, newPW);
      dialog.dismiss();
    }
  }

}
