package com.lorsaren.market;

import android.view.View;
import android.widget.EditText;

import com.lorsaren.ActivityDispatcher;

/**
 * Click listener of the change-password dialog's confirm button.
 *
 * <p>Validates the old/new/confirm password fields and either sends the new password through
 * {@code session.trader.changePassword(old, new)} (and posts message 86), or shows a validation
 * message via {@link ActivityDispatcher#setPendingContent(String)}. On a mismatch between the new
 * and the confirm fields it also clears the confirm field.
 */
final class PasswordChangeClickListener implements View.OnClickListener {

    /** The outer {@link JViewQuote} view. */
    final JViewQuote owner;

    private final EditText oldPwdEdit;

    private final EditText confirmPwdEdit;

    private final EditText newPwdEdit;

    /**
     * Argument order is old, new, confirm; edit2 goes to the new field and edit3 to the confirm
     * field.
     */
    PasswordChangeClickListener(JViewQuote v, EditText edit1,
                                EditText edit2, EditText edit3) {
        this.owner = v;
        this.oldPwdEdit = edit1;
        this.newPwdEdit = edit2;
        this.confirmPwdEdit = edit3;
    }

    @Override
    public final void onClick(View v) {
        // Checks run in order and stop at the first failure, so only one message is shown per
        // click.
        if (this.oldPwdEdit.getText().toString().equals("")) {
            ActivityDispatcher.setPendingContent("请输入当前密码！");
        } else if (this.newPwdEdit.getText().toString().equals("")) {
            ActivityDispatcher.setPendingContent("请输入新密码！");
        } else if (this.confirmPwdEdit.getText().toString().equals("")) {
            ActivityDispatcher.setPendingContent("请输入确认密码！");
        } else if (this.newPwdEdit.getText().length() < 3) {
            ActivityDispatcher.setPendingContent("新密码长度至少为3位！");
        } else if (this.newPwdEdit.getText().toString().equals(this.oldPwdEdit.getText()
                .toString())) {
            ActivityDispatcher.setPendingContent("新密码不能与旧密码相同！");
        } else if (!this.confirmPwdEdit.getText().toString().equals(this.newPwdEdit.getText().toString())) {
            ActivityDispatcher.setPendingContent("新密码与确认密码不一致，请重新输入！");
            this.confirmPwdEdit.setText("");
        } else {
            String old = this.oldPwdEdit.getText().toString();
            String neww = this.newPwdEdit.getText().toString();
            // The dialog is dismissed right after the request is sent, without waiting for a
            // result.
            owner.session.trader.changePassword(old, neww);
            ActivityDispatcher.sendMessage(86);
            owner.changePwdDialog.dismiss();
        }
    }
}
