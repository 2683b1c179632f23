/*
 * A SAX callback that turns each company start tag into a CompanyInfo appended to the caller's
 * list, and ignores all other elements and text. The list grows while parsing runs, so after a
 * parse error it still holds every company read before the failure.
 */
package com.util;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.util.List;

/**
 * Reads {@code <company kind id host port place companyName label/>} elements into CompanyInfo
 * objects, added to the given list in document order. A missing attribute reads as "".
 */
public final class CompanyXmlHandler extends DefaultHandler {
	private final List out;

	public CompanyXmlHandler(List out) {
		this.out = out;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		// A parser that is not namespace-aware can pass an empty localName, so the qualified name
		// is used instead.
		String tag = localName == null || localName.length() == 0 ? qName : localName;
		if (!"company".equals(tag)) {
			return;
		}
		CompanyInfo info = new CompanyInfo();
		info.kind = value(attributes, "kind");
		info.id = value(attributes, "id");
		info.host = value(attributes, "host");
		info.port = value(attributes, "port");
		info.place = value(attributes, "place");
		info.companyName = value(attributes, "companyName");
		info.label = value(attributes, "label");
		out.add(info);
	}

	/**
	 * getValue returns null for an absent attribute, and this turns it into "" so no field is ever
	 * null.
	 */
	private static String value(Attributes attributes, String name) {
		String v = attributes.getValue(name);
		return v == null ? "" : v;
	}
}
