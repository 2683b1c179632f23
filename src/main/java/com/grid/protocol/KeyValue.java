/*
 * Package-private holder for one ResultTable entry, filled by addItem.
 */
package com.grid.protocol;

public final class KeyValue {
	String key;
	String value;
	String extra;
}
