/*
 * On click, texts the owner's phoneNumber a body made of the owner's id followed directly by its
 * type, shows a sending toast, sets result code 3 and closes the owner.
 */
package com.lorsaren.system;

import android.app.PendingIntent;
import android.content.Intent;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.Toast;

final class SendMessageClickListener implements View.OnClickListener {
	final JQuoteSendMessage owner;

	SendMessageClickListener(JQuoteSendMessage message) {
		this.owner = message;
	}

	public final void onClick(View view) {
		PendingIntent sentPI;
		PendingIntent deliveredPI;
		SmsManager smsManager = SmsManager.getDefault();
		sentPI = PendingIntent.getBroadcast(this.owner, 0, new Intent(
				"ACTION_SMS_SEND"), 0);
		deliveredPI = PendingIntent.getBroadcast(this.owner, 0,
				new Intent("ACTION_SMS_DELIVERY"), 0);
		// divideMessage splits a body too long for one SMS into parts; each part is sent with the
		// same sent and delivery broadcasts.
		for (String text : smsManager.divideMessage(new StringBuilder(String.valueOf(this.owner.id)).append(this.owner.type).toString())) {
			smsManager.sendTextMessage(this.owner.phoneNumber, null, text, sentPI, deliveredPI);
		}
		Toast.makeText(this.owner, "短信发送中...", Toast.LENGTH_LONG).show();
		this.owner.setResult(3);
		this.owner.finish();
	}
}
