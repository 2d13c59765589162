// Stand-in for the XML-RPC client library's fault (org.xmlrpc.android): the server answered with a
// <fault> struct. Message: "XMLRPC Fault: <faultString> [code <faultCode>]".
package org.xmlrpc.android;

public class XMLRPCFault extends XMLRPCException {

	private static final long serialVersionUID = 1L;

	private final String faultString;
	private final int faultCode;

	public XMLRPCFault(String faultString, int faultCode) {
		super("XMLRPC Fault: " + faultString + " [code " + faultCode + "]");
		this.faultString = faultString;
		this.faultCode = faultCode;
	}

	public String getFaultString() {
		return faultString;
	}

	public int getFaultCode() {
		return faultCode;
	}
}
