/*
 * Wraps an XmlParser over response text and reads values at offsets taken from the text's own
 * fields 1 and 3.
 */
package com.grid.protocol;

public final class ResponseReader {
	private String xmlText;
	
	public XmlParser reader;

	public ResponseReader(String xmlText){
		this.xmlText = xmlText;
		this.reader = new XmlParser();
		this.reader.setXml(this.xmlText);
	}
	
	/**
	 * getIntField already turns a missing or non-numeric field into -1, so that value, not 0, is
	 * what usually comes back.
	 */
	private int getRowIndex() {
		int r = 0;
		try {
			r = this.reader.getInt(1);
		} catch (Exception e) {
			System.out.println("xml 解析错误");
		}
		return r;
	}

	
	public int getColumnIndex() {
		int c = 0;
		try {
			c = this.reader.getInt(2);
		} catch (Exception e) {
			System.out.println("xml 解析错误");
		}
		return c;
	}

	public int getSeqIndex() {
		int c = 0;
		try {
			c = this.reader.getInt(3);
		} catch (Exception e) {
			System.out.println("xml 解析错误");
		}
		return c;
	}

	/**
	 * The value is read at field key position + field 1 + field 3; for example, a key at field 10
	 * with field 1 = 2 and field 3 = 5 gives field 17. A missing value gives "".
	 */
	public String readValue(String fieldname) {
		String result = "";
		if (this.reader != null) {
			short cell = (short)getRowIndex();
			int index = getSeqIndex();
			getColumnIndex();
			String v = this.reader.getValueWithOffset(fieldname, cell,index);
			if (v != null) {
				result = v;
			}
		}
		return result;
	}

	public String readValueAt(String fieldname, int no, int cellType) {
		String result = "";
		if (this.reader != null) {
			String v = this.reader.getValueWithOffsets(fieldname, no, 
					(short)getRowIndex(), getSeqIndex(), cellType);
			if(v!=null){
				result= v;
			}
		}
		return result;
	}
}
