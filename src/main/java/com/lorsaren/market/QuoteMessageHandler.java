/*
 * Android Handler that, for a message whose arg1 is 0, passes the JViewQuote's names, groupNames
 * and groupPositions to JMarketView.instance.applyBlockData; every other arg1 is ignored.
 */
package com.lorsaren.market;

import android.os.Handler;
import android.os.Message;

final class QuoteMessageHandler extends Handler {

	final JViewQuote quote;
	QuoteMessageHandler(JViewQuote quote){
		this.quote=quote;
	}
	
	public final void handleMessage(Message message) {

		switch (message.arg1) {
		case 0:
			JMarketView view = JMarketView.instance;
			int rowCapacity = quote.rowCapacity;
			view.applyBlockData(quote.names, quote.groupNames, quote.groupPositions);
			break;
		default:
			break;
		}
	
	}
}
