/*
 * Keeps key, value and extra triples in insertion order and looks them up by key.
 */
package com.grid.protocol;

import java.util.Vector;

public final class ResultTable {
	public Vector items = new Vector();
	private String message = "";
	private String extraInfo = "";
	
	private String funcId;

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void addItem(String key, String value, String extra) {
		KeyValue row = new KeyValue();
		row.key = key;
		row.value = value;
		row.extra = extra;
		this.items.addElement(row);
	}

	public String getExtraInfo() {
		return extraInfo;
	}

	public void setFuncId(String funcId) {
		this.funcId = funcId;
	}

	public void setExtraInfo(String extraInfo) {
		this.extraInfo = extraInfo;
	}

	
	/**
	 * A linear search returns {value, extra} of the first entry whose key matches; with no match
	 * or an empty table it returns {"", ""}, and a null key, in the table or as the argument,
	 * throws.
	 */
	public String[] findItem(String key) {
		String[] v = new String[] { "", "" };
		int total = this.items.size();

		for (int i = 0; i < total; i++) {
			KeyValue kv = (KeyValue) this.items.elementAt(i);
			if (kv.key.compareTo(key) == 0) {
				v[0] = ((KeyValue) this.items.elementAt(i)).value;
				v[1] = ((KeyValue) this.items.elementAt(i)).extra;
				return v;
			}
		}
		return v;
	}

}
