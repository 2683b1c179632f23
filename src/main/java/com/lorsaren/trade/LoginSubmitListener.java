/*
 * Validates the login form and, if it passes, starts a trade session and switches the screen to
 * its waiting state. Checks run in a fixed order and each returns early with a message: empty
 * account or password, wrong verification code, then no trade server. An account or password
 * containing a space ends in an error message instead.
 */
package com.lorsaren.trade;

import android.view.View;

import com.util.MobileTradeConfig;
import com.lorsaren.ActivityDispatcher;
import com.lorsaren.market.JMarketView;

final class LoginSubmitListener implements android.view.View.OnClickListener {
	final JTradeLogin login;
	LoginSubmitListener(JTradeLogin login) {
		this.login = login;
	}

	@Override
	public final void onClick(View view) {
		String accountNum = login.loginNameEdit.getText().toString();
		String loginPassword = login.loginPwdEdit.getText().toString();
		String verifyCodeInput = login.verifyCodeEdit.getText().toString().trim();
		String verifyCode;
		// The stored code is expected only while the configuration is changing and the image has
		// not been refreshed (getRefreshed() != 1); otherwise the code of the image on screen is
		// expected.
		if (login.verifyImage.getRefreshed() != 1 && login.configChanging) {
			verifyCode = login.verifyCode;
		} else {
			verifyCode = login.verifyImage.getCode();
		}
		int branchNoComboBoxSelectItem = MobileTradeConfig.getTradeClient().tradeSettings.conTrade;
		String trsServer = MobileTradeConfig.getTradeClient().loginStore.conTradeIp;
		String trsPort = MobileTradeConfig.getTradeClient().loginStore.conTradePort;
		
		String loginData[] = new String[6];
		loginData[0] = accountNum;
		loginData[1] = loginPassword;
		// The flag is inverted: a checked auto-save box sends "0" and an unchecked one sends "1".
		loginData[2] = String.valueOf(login.autoSaveCheck.isChecked() ? 0 : 1);
		loginData[3] = String.valueOf(branchNoComboBoxSelectItem);
		loginData[4] = trsServer;
		loginData[5] = trsPort;
		
		if(loginData[0].equals("") || loginData[1].equals("")) {
			ActivityDispatcher.setPendingContent("帐号或密码不能为空！");
			return;
		}
		// The comparison is exact and case-sensitive, and only the typed code is trimmed, not the
		// account or password.
		if(!verifyCodeInput.equals(verifyCode)) {
			ActivityDispatcher.setPendingContent("验证码错误");
			login.verifyCodeEdit.setText("");
			return;
		} else if(!accountNum.contains(" ") && !loginPassword.contains(" ")){
			if (loginData[4].equals("")) {
				ActivityDispatcher.setPendingContent("请选择交易服务器！");
				return;
			}
			JMarketView.instance.tradeHandler.loginRequested = true;
			JMarketView.instance.tradeHandler.startSession(loginData);
			// Market refresh starts only when the packet writer is neither connected nor already
			// reconnecting.
			if(!JMarketView.instance.marketSession.packetWriter.reconnecting && !JMarketView.instance.marketSession.packetWriter.connected){
				JMarketView.instance.marketSession.packetWriter.startRefresh();
			}
			JTradeLogin.disableInputs(login);
			login.titleText.setText("正在验证帐号密码... ");
			login.btnBack.setVisibility(View.VISIBLE);
			login.btnLogin.setVisibility(View.GONE);
		} else {
			ActivityDispatcher.setMessageText("您的客户号/密码不正确", 34840);
		}
	}
}
