/*
 * Shows the "title", "context" and "iType" extras with an OK button, a second button and a
 * no-more-hint checkbox. The static accept and reject helpers act on iType: for 0 and 1 they save
 * checkedFlag (accept) or 0 (reject) into MobileTradeConfig and the trade settings, and all but
 * the type 1 accept then change screen. handleCommand adds reactions to dispatcher codes on top of
 * the base class.
 */
package com.lorsaren.trade;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.util.DialogHelper;
import com.util.MobileTradeConfig;
import com.melvirex.chart.MarketSession;
import com.lorsaren.ActivityDispatcher;
import com.lorsaren.ActivityInterface;
import com.lorsaren.market.JMarketView;
import com.lorsaren.zjqh.R;

public class JDialog extends ActivityInterface {

	public static JDialog instance = null;
	private TextView t_txtView = null;
	CheckBox noMoreHintBox = null;
	private String message = "";
	private String title = "";
	/**
	 * Stays -1 until onCreate reads the "iType" extra; only 0 and 1 have behaviour in the accept
	 * and reject helpers.
	 */
	int dialogType = -1;
	/**
	 * Starts at 0 and only markNoMoreHint changes it, to 1, so accept stores 1 once the dialog has
	 * been marked.
	 */
	int checkedFlag = 0;

	static void markNoMoreHint(JDialog dialog) {
		dialog.checkedFlag = 1;
	}

	// Accept: type 0 stores the hint choice and opens trading, type 1 confirms the notice
	static void acceptChoice(JDialog dialog) {
		switch (dialog.dialogType) {
		case 0:
			// Both choices are trade settings (ShowRisk, SettleInfo), saved by tradeSettings.
			MobileTradeConfig.showRisk = dialog.checkedFlag;
			MobileTradeConfig.getTradeClient().tradeSettings.save();
			// Without a loaded account the dialog closes and JMarketView opens the login screen
			// with type 0; with one, it opens order entry with type -1.
			if (!JMarketView.instance.tradeHandler.accountLoaded) {
				dialog.finish();
				JMarketView.instance.launchMessageDialog(JTradeLogin.class, "", "", 0);
				break;
			}
			dialog.finish();
			JMarketView.instance.launchMessageDialog(JTradeOrder.class, "", "", -1);
			break;
		case 1:
			// Type 1 queries account information before saving, and unlike type 0 it neither
			// closes the dialog nor starts another screen.
			JMarketView.instance.tradeHandler.queryAccountInfo();
			MobileTradeConfig.settleInfo = dialog.checkedFlag;
			MobileTradeConfig.getTradeClient().tradeSettings.save();
			break;
		}
	}

	// Refuse: clears the stored hint choice and returns to the market view
	static void rejectChoice(JDialog dialog) {
		// Runs before the switch, so every call, whatever the dialog type, marks the account as
		// not loaded.
		JMarketView.instance.tradeHandler.accountLoaded = false;
		switch (dialog.dialogType) {
		case 0:
			MobileTradeConfig.showRisk = 0;
			MobileTradeConfig.getTradeClient().tradeSettings.save();
			dialog.launchAndFinish(JMarketView.class);
			break;
		case 1:
			// Type 1 also drops the bank rows, marks the list not ready and resets the market
			// session before returning to the market view.
			JMarketView.instance.tradeHandler.bankRows = null;
			JMarketView.instance.tradeHandler.listReady = false;
			MarketSession.instance.resetState();
			MobileTradeConfig.settleInfo = 0;
			MobileTradeConfig.getTradeClient().tradeSettings.save();
			dialog.launchAndFinish(JMarketView.class);
			break;
		}
	}

	@Override
	public final void launchMessageDialog(Class cls, String Title, String Text,
			int type) {
		ActivityDispatcher.sendMessage(87);
		Intent dialogIntent = new Intent();
		Bundle dialogBundle = new Bundle();
		dialogBundle.putString("title", Title);
		dialogBundle.putString("context", Text);
		dialogBundle.putInt("iType", type);
		dialogIntent.putExtras(dialogBundle);

		dialogIntent.setClass(this, cls);
		// This finishes before starting the target; the extras use the same keys onCreate reads,
		// so cls can be this dialog class.
		this.finish();
		this.startActivity(dialogIntent);
	}

	@Override
	public final void handleCommand(int command) {
		super.handleCommand(command);

		switch (command) {
		case 34848:// 服务器断开连接
			if (!enqueueEmptyDialog(command)) {
				JMarketView.instance.tradeHandler.ready = true;
				DialogHelper.showOfflineDialog(this);
			}
			break;
		case 38:
			t_txtView.setText(this.message);
			t_txtView.invalidate();
			break;
		case 34851:
			new AlertDialog.Builder(this).setIcon(null).setTitle(
					"交易服务器提示").setMessage(
					this.pendingContent).setNegativeButton("确定",
					new DialogOrderClickListener(this)).show();
			break;
		case 81:
			hideProgress();
			break;
		}
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_dialog);
		instance = this;
		MobileTradeConfig.selectedIndex = 15;
		// The intent must carry extras: getExtras returns null when it has none, and the getString
		// calls would then throw.
		Bundle extras = getIntent().getExtras();
		this.title = extras.getString("title");
		this.message = extras.getString("context");
		this.dialogType = extras.getInt("iType");
		this.setTitle(this.title);
		this.t_txtView = (TextView) this.findViewById(R.id.t_newstext);
		this.noMoreHintBox = (CheckBox) this.findViewById(R.id.cbnomorehint);
		this.noMoreHintBox.setChecked(false);
		this.t_txtView.setText(this.message);
		Button t_btnOK = (Button) this.findViewById(R.id.btnDialogOK);
		t_btnOK.setOnClickListener(new CheckedClickListener(this));
		Button btn = (Button) this.findViewById(R.id.btnDialogBack);
		// Only types 0 and 1 relabel the second button as refuse; the same listener is attached in
		// every case.
		if (dialogType == 0 || dialogType == 1) {
			btn.setText("拒绝");
		}
		btn.setOnClickListener(new DialogButtonListener(this));
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

}
