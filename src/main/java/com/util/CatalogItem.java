/*
 * Wraps one catalogue company as a NamedItem and adds its place and a table of initials per
 * character for search. The constructor maps its arguments onto the inherited fields and reuses
 * searchKey for three of them. The getters return those fields, several under two names.
 */
package com.util;

/**
 * A futures company of the stud list, as shown in the registration search: "place·name".
 */
public class CatalogItem extends NamedItem {
	public String place;
	/** The possible initials of each character of name + id (several for a polyphone). */
	public char[][] charTable;

	/**
	 * @param kind the place (province) of the company
	 * @param id the company code
	 * @param host the company name
	 * @param searchKey the full pinyin of name + id
	 * @param shortKey the initials of name + id
	 */
	public CatalogItem(String kind, String id, String host, String searchKey, String shortKey, char[][] charTable) {
		this.place = kind;
		this.symbol = id;
		this.name = host;
		// code, pinyin and sortKey all receive searchKey, so CatalogItemComparator sorts by the
		// same key.
		this.code = searchKey;
		this.pinyin = searchKey;
		this.sortKey = searchKey;
		this.initials = shortKey;
		this.charTable = charTable;
	}

	public String getId() {
		return symbol;
	}

	public String getSymbol() {
		return symbol;
	}

	public String getCompany() {
		return name;
	}

	public String getNickName() {
		return name;
	}

	public String getPrefix() {
		return place;
	}
}
