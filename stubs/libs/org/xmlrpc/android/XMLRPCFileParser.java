// Stand-in for the XML-RPC library's file reader (org.xmlrpc.android): reads one XML-RPC-serialized
// value (the licence files hold a struct) from a file. The first <value> element in the document is
// read (a bare type element such as <struct> as root is read too). A missing or unreadable file gives
// null.
package org.xmlrpc.android;

import org.w3c.dom.Element;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

public class XMLRPCFileParser {

	public Object parse(File file) {
		if (file == null || !file.isFile()) {
			return null;
		}
		try {
			Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getDocumentElement();
			if (root.getTagName().equals("value")) {
				return XMLRPCSerializer.readValue(root);
			}
			Element value = (Element) root.getElementsByTagName("value").item(0);
			return value != null ? XMLRPCSerializer.readValue(value) : XMLRPCSerializer.readTyped(root);
		} catch (Exception e) {
			return null;
		}
	}
}
