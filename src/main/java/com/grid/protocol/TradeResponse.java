/*
 * Reads a delimited response through XmlParser. parse loads the text and its error fields;
 * loadAccount, loadMarket, getField and getCount then read more values from the same parser. The
 * public fields hold the values loaded last.
 */
package com.grid.protocol;

public final class TradeResponse {
	private String rawXml;

	protected String bankNo;
	private XmlParser reader;
	private String errorNo;// / 错误代码

	public int errorCode = 0;// / 错误号
	public String errorInfo;// / 错误信息
	public String stockAccount;// / 股东帐号
	public String fundAccount;// / 资金帐号
	public String accountType;// / 帐户类别
	public String clientName;
	public String account;
	public String seatNo;// / 操作席位
	public String holderId = "0";// / 股东序号
	public String entrustNo;// / 委托编号
	public String positionStr = "";
	public String marketCode;
	public String marketName;

	/**
	 * 将xml解析
	 */
	public boolean parse(String xml) {
		reader = null;
		reader = new XmlParser();
		try {
			rawXml = xml;
			reader.setXml(xml);

			this.errorNo = reader.getValue("error_no");
			// error_no is trimmed before parsing; a non-numeric value throws into the catch below,
			// and parse still returns true.
			if (this.errorNo != null) {
				this.errorCode = Integer.parseInt(this.errorNo.trim());
			}

			if (xml.indexOf("position_str") > 0) {
				this.positionStr = reader.getValue("position_str");
				if (this.positionStr == null) {
					this.positionStr = "";
				}
			}
			// Only a missing error_no makes parse return false; position_str is read before this
			// check, so it is kept in that case too.
			if (this.errorNo == null) {
				return false;
			}

			// error_info is used first; error_msg is read only when error_info does not occur in
			// the text.
			if (xml.indexOf("error_info") > 0) {
				this.errorInfo = reader.getValue("error_info");
			} else if (xml.indexOf("error_msg") > 0) {
				this.errorInfo = reader.getValue("error_msg");
			}
		} catch (Exception e) {
			System.out.println("xml 解析错误");
		}
		return true;
	}

	/**
	 * 指定账号
	 */
	public void loadAccount(int i) {
		// Reads row i of each column; without parse or the XmlParser constructor, reader is null
		// and the exception is printed.
		try {
			this.accountType = reader.getValueAt("account_type", i);
			this.stockAccount = reader.getValueAt("stock_account", i);
			this.bankNo = reader.getValueAt("bank_no", i);
			this.fundAccount = reader.getValueAt("fund_account", i);
			this.clientName = reader.getValueAt("client_name", i);
			this.account = reader.getValueAt("account", i);
			this.seatNo = reader.getValueAt("seat_no", i);
			this.holderId = reader.getValueAt("holder_id", i);
			this.entrustNo = reader.getValueAt("entrust_no", i);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void loadMarket() {
		try {
			this.entrustNo = reader.getValueAt("entrust_no", 0);
			this.marketCode = reader.getValueAt("market_code", 0);
			this.marketName = reader.getValueAt("market_name", 0);
		} catch (Exception e) {
		}
	}

	public TradeResponse() {
	}

	public TradeResponse(XmlParser reader) {
		this.reader = reader;
	}

	public int getStatus() {
		// Reads field 2 of the text given to parse; after the XmlParser constructor rawXml is
		// null, so this returns -1.
		return DelimitedMessage.getIntField(this.rawXml, 2);
	}

	public String getField(String key, int i) {
		String result = "";
		if (reader != null) {
			String v = reader.getValueAt(key, i);
			if (v != null) {
				result = v;
			}
		}
		return result;
	}

	public int getCount() {
		int count = 0;
		try {
			// With no reader, the NullPointerException is caught and 0 is returned.
			count = this.reader.getInt(4);
		} catch (Exception e) {
			System.out.println("xml 解析错误");
		}
		return count;
	}

}
