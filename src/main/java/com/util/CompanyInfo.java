/*
 * Holds seven string attributes of one company element, each empty by default. The fields are
 * package-private, so CompanyXmlHandler fills them directly, and code outside the package can only
 * read them through the getters.
 */
package com.util;

/**
 * One company element of res/raw/ipport or res/raw/stud. In ipport the names do not tell what
 * they hold: getId() is the IP, getHost() the port and getPort() the display name.
 */
public class CompanyInfo {
	String kind = "";
	String id = "";
	String host = "";
	String port = "";
	String place = "";
	String companyName = "";
	String label = "";

	public String getKind() {
		return kind;
	}

	public String getId() {
		return id;
	}

	public String getHost() {
		return host;
	}

	public String getPort() {
		return port;
	}

	public String getPlace() {
		return place;
	}

	public String getCompanyName() {
		return companyName;
	}

	public String getLabel() {
		return label;
	}
}
