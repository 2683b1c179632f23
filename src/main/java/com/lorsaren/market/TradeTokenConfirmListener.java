package com.lorsaren.market;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.lorsaren.ActivityDispatcher;
import com.lorsaren.zjqh.R;
import com.util.MobileTradeConfig;

import java.lang.reflect.Field;

/**
 * Click listener of the trade-token dialog.
 *
 * <p>Validates the token typed into the dialog's edit field. While the input is empty, or does not
 * match a token that is already stored, the private {@code mShowing} flag is set to {@code false}
 * so the dialog stays open, and a hint is shown. Otherwise the token is stored and the dialog is
 * closed; when no token was stored before, it is also passed on to the trade session and message
 * 86 is sent.
 */
final class TradeTokenConfirmListener implements DialogInterface.OnClickListener {

    /** The outer {@link JViewQuote} view. */
    final JViewQuote owner;

    /** The token dialog layout whose token edit field is read. */
    private final View dialogView;

    TradeTokenConfirmListener(JViewQuote v, View subView) {
        this.owner = v;
        this.dialogView = subView;
    }

    @Override
    public final void onClick(DialogInterface alertDialog, int which) {
        try {
            // Resolved before any check, so a dialog without mShowing in its direct superclass
            // skips every branch and stays as it was.
            Field field = alertDialog.getClass().getSuperclass().getDeclaredField("mShowing");
            field.setAccessible(true);

            Object et = dialogView.findViewById(R.id.username_edit);
            String orderToken = ((EditText) et).getText().toString();

            // An empty stored token never matches a non-empty input, so matches is false on first
            // entry.
            boolean matches = orderToken.equals(MobileTradeConfig.tradeToken);

            // Setting mShowing to false before the button handling finishes keeps the dialog open
            // for another try.
            if (orderToken.equals("")) {
                field.set(alertDialog, false);
                ActivityDispatcher.setPendingContent("请输入交易令牌！");
            } else {
                // A mismatch only blocks when a token is already stored; with none stored the
                // input falls through to the first-time branch.
                if (!matches) {
                    if (!MobileTradeConfig.tradeToken.equals("")) {
                        field.set(alertDialog, false);
                        ActivityDispatcher.setPendingContent("您输入的交易令牌错误！");
                        return;
                    }
                }

                // Re-entering the stored token saves it again but does not pass it to the trade
                // session or send message 86.
                if (matches && !MobileTradeConfig.tradeToken.equals("")) {
                    field.set(alertDialog, true);
                    MobileTradeConfig.getTradeClient().tradeSettings.tradePwd = orderToken;
                    MobileTradeConfig.tradeToken = orderToken;
                    MobileTradeConfig.getTradeClient().tradeSettings.save();
                    ActivityDispatcher.setPendingContent("交易令牌设置成功！");
                }

                // No token was stored yet: store the typed one and hand it to the trade session.
                if (MobileTradeConfig.tradeToken.equals("")) {
                    field.set(alertDialog, true);
                    MobileTradeConfig.getTradeClient().tradeSettings.tradePwd = orderToken;
                    MobileTradeConfig.tradeToken = orderToken;
                    MobileTradeConfig.getTradeClient().tradeSettings.save();
                    JMarketView.instance.quoteView.session.trader.setTradeToken(orderToken);
                    ActivityDispatcher.sendMessage(86);
                }

                // Reached for both accepted cases; the rejected ones return or stay in the
                // empty-input branch first.
                alertDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
