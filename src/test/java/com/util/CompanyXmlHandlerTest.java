/*
 * Parses a small companies document with a SAX reader whose content handler is CompanyXmlHandler.
 * The handler adds one CompanyInfo to the given list for each company element. Each getter returns
 * its attribute's value exactly as written, and an attribute left out comes back as an empty
 * string.
 */
package com.util;

import static org.junit.Assert.assertEquals;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class CompanyXmlHandlerTest {

	@Test
	public void eachCompanyElementBecomesOneEntry() throws Exception {
		String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?><companies>"
				+ "<company kind=\"1\" id=\"127.0.0.1\" host=\"18001\" port=\"认证\" place=\"127.0.0.1\""
				+ " companyName=\"18001\" label=\"认证\" />"
				+ "<company kind=\"上海\" id=\"1002\" host=\"东方期货\" /></companies>";
		// The handler appends its entries to this list while the reader parses.
		List out = new ArrayList();
		XMLReader reader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
		reader.setContentHandler(new CompanyXmlHandler(out));
		reader.parse(new InputSource(new StringReader(xml)));

		// Two company elements give two entries in document order.
		assertEquals(2, out.size());
		CompanyInfo auth = (CompanyInfo) out.get(0);
		assertEquals("1", auth.getKind());
		assertEquals("127.0.0.1", auth.getId());
		assertEquals("18001", auth.getHost());
		assertEquals("认证", auth.getPort());
		assertEquals("127.0.0.1", auth.getPlace());
		assertEquals("18001", auth.getCompanyName());
		assertEquals("认证", auth.getLabel());
		CompanyInfo company = (CompanyInfo) out.get(1);
		assertEquals("东方期货", company.getHost());
		// The second element has no port or label attribute, and both come back as "" rather than
		// null.
		assertEquals("", company.getPort());
		assertEquals("", company.getLabel());
	}
}
