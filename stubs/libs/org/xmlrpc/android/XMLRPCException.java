// Stand-in for the XML-RPC client library's exception (org.xmlrpc.android): a failed call. A transport
// failure keeps the network exception as its cause (its message is then the cause's toString, or for a
// refused connect "org.apache.http.conn.HttpHostConnectException: Connection to http://host:port
// refused"); a reply that is not HTTP 200 carries the message "HTTP status code: <code> != 200" and no
// cause.
package org.xmlrpc.android;

public class XMLRPCException extends Exception {

	private static final long serialVersionUID = 1L;

	public XMLRPCException(String message) {
		super(message);
	}

	public XMLRPCException(Throwable cause) {
		super(cause);
	}

	public XMLRPCException(String message, Throwable cause) {
		super(message, cause);
	}
}
