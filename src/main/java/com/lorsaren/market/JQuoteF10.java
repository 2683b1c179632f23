/*
 * Displays F10 text for the current contract. On creation it copies the text that the market
 * session already holds; command 480 later replaces it, and command 4 shows the server's message
 * in a dialog. The screen depends on JMarketView.instance being set when it opens.
 */
package com.lorsaren.market;

import android.app.AlertDialog;
import android.os.Bundle;
import android.widget.TextView;

import com.lorsaren.ActivityInterface;
import com.lorsaren.zjqh.R;

/**
 * F10 资料: shows the text that the quote session returns for the F10 query (action 480). The
 * session hands the text on with ActivityDispatcher.setMessageText(text, 480).
 */
public class JQuoteF10 extends ActivityInterface {

	/** Message code that carries the F10 text, the same as the menu action that opens the screen. */
	public static final int F10_TEXT = 480;

	private TextView contentText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_quote_f10);
		contentText = (TextView) findViewById(R.id.f10_content);
		// The answer may have come before this screen was shown; the session keeps it.
		contentText.setText(JMarketView.instance.marketSession.currentContent);
	}

	@Override
	public void handleCommand(int flag) {
		// The base class handles the flag first; both branches below then show pendingContent as
		// that call leaves it.
		super.handleCommand(flag);
		if (flag == F10_TEXT) {
			contentText.setText(pendingContent);
		} else if (flag == 4) {
			// The server's message, e.g. that it has no F10 text for the contract.
			new AlertDialog.Builder(this).setIcon(null).setTitle("提示信息")
					.setMessage(pendingContent).setNegativeButton("确定", null).show();
		}
	}
}
