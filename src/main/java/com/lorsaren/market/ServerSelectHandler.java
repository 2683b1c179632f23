/*
 * Handler tied to the server select page that adds no message handling of its own.
 */
package com.lorsaren.market;

import android.os.Handler;

/**
 * 交易服务器选择页的Handler
 */
final class ServerSelectHandler extends Handler {
	final TradeServerSelectPage page;

	ServerSelectHandler(TradeServerSelectPage page) {
		this.page = page;
	}
}
