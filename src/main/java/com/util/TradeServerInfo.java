/*
 * Pairs a server name with its IP and port and fills the NamedItem search keys from the name, so
 * the list can search and sort it like any other entry.
 */
package com.util;

/**
 * A trade server of the auth reply, listed on the server select page. A name starting with "#"
 * sorts first.
 */
public class TradeServerInfo extends NamedItem {
	private final String serverIp;
	private final String serverPort;

	public TradeServerInfo(String name, String ip, String port) {
		this.name = name;
		this.serverIp = ip;
		this.serverPort = port;
		// Symbol and code simply repeat the name.
		this.symbol = name;
		this.code = name;
		this.pinyin = PinyinUtil.toPinyin(name);
		this.initials = PinyinUtil.toInitials(name);
		this.sortKey = SearchKeyBuilder.buildKey(name);
	}

	public String getServerIp() {
		return serverIp;
	}

	public String getServerPort() {
		return serverPort;
	}
}
