/*
 * Holds the shown name, codes and search keys of a list entry as public fields that subclasses
 * fill in.
 */
package com.util;

/**
 * An entry of the searchable lists: the shown name with its pinyin keys. pinyin and initials are
 * upper case, so they compare with PinyinUtil.toInitials of what the user types.
 */
public class NamedItem {
	/**
	 * Every field starts as an empty string, not null.
	 */
	public String name = "";
	public String code = "";
	public String symbol = "";
	public String pinyin = "";
	public String initials = "";
	/** The key the lists are sorted and indexed (A-Z side bar) by. */
	public String sortKey = "";
}
