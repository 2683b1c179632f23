/*
 * Locates values in delimited text rather than parsing XML. findFieldIndex finds a column name,
 * and its values are read at offsets from that field, with field 3 as the row stride. Null text
 * gives "", and a key that does not occur in the text gives null.
 */
package com.grid.protocol;

public final class XmlParser {
	private String xml;

	public XmlParser() {
		this.xml = null;
	}

	public String getValue(String key) {
		return getValueAt(key, 0);
	}

	public String getValueAt(String key, int i) {
		String result = null;
		if (this.xml == null) {
			result = "";
		} else if (this.xml.indexOf(key) >= 0) {
			// Row i sits one stride per row after the name; for example, a name at field 7 with
			// field 3 = 5 puts row 0 at field 12 and row 1 at field 17.
			int offset = DelimitedMessage.findFieldIndex(this.xml, key)
					+ (i + 1) * DelimitedMessage.getIntField(this.xml, 3);
			result = DelimitedMessage.getField(this.xml, offset);

		}
		return result;
	}

	public String getValueWithOffset(String key,  int cell, int index) {
		String result = null;
		if (this.xml == null) {
			result = "";
		} else if (this.xml.indexOf(key) >= 0) {
			int offset;
			int len = DelimitedMessage.findFieldIndex(this.xml, key);
			if (key.endsWith("InfoIndex")) {
				len = 4;
			}
			offset = len + cell + index;
			result = DelimitedMessage.getField(xml, offset);
		}
		return result;
	}

	public String getValueWithOffsets(String key, int itemno, int cell,
			int index, int i) {
		String result = null;
		if (this.xml == null) {
			result = "";
		} else if (this.xml.indexOf(key) >= 0) {
			int offset;
			int start = DelimitedMessage.findFieldIndex(this.xml, key) - cell
					- 3;
			if ((i != 12) && (key.endsWith("InfoIndex"))) {
				start = 1;
			}

			// For keys not ending in InfoIndex this reduces to key position + cell + (itemno + 1)
			// * index; for example, key 20, cell 2, index 6 and itemno 0 give field 28.
			offset = 3 + cell * 2 + (itemno + 1) * index + start;
			result = DelimitedMessage.getField(xml, offset);
		}
		return result;
	}

	public void setXml(String xml) {
		this.xml = xml;
	}

	public int getInt(int index) {
		return DelimitedMessage.getIntField(this.xml, index);
	}

}
