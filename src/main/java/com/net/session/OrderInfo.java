/*
 * Holds one contract's quote as display strings for the order ticket, and every field starts empty
 * rather than null. copyFrom overwrites every field with the other object's values. Strings are
 * immutable, so the two objects share the text, but a later reassignment on one does not reach the
 * other.
 */
package com.net.session;

/**
 * Quote snapshot of one contract for the order ticket: the quote side fills it, TradeHandler keeps a
 * copy in orderData and the order screen shows it. Every value is display text.
 */
public final class OrderInfo {
	/** Contract code as sent in orders (stock_code). */
	public String contract = "";
	/** Exchange: "0" SHFE, "1" DCE, "2" CZCE, "3" CFFEX. */
	public String exchange = "";
	public String name = "";
	public String code = "";
	public String latestPrice = "";
	public String preClose = "";
	public String buyPrice = "";
	public String sellPrice = "";
	public String buyHint = "";
	public String sellHint = "";
	public String priceChange = "";
	public String changePercent = "";
	public String holdPrice = "";
	public String holding = "";
	public String volume = "";

	/**
	 * other must be non-null. Every field is copied, so nothing of this object's earlier state is
	 * kept.
	 */
	public final void copyFrom(OrderInfo other) {
		contract = other.contract;
		exchange = other.exchange;
		name = other.name;
		code = other.code;
		latestPrice = other.latestPrice;
		preClose = other.preClose;
		buyPrice = other.buyPrice;
		sellPrice = other.sellPrice;
		buyHint = other.buyHint;
		sellHint = other.sellHint;
		priceChange = other.priceChange;
		changePercent = other.changePercent;
		holdPrice = other.holdPrice;
		holding = other.holding;
		volume = other.volume;
	}
}
