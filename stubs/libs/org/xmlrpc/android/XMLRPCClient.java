// Stand-in for the XML-RPC client library (org.xmlrpc.android): calls methods on an XML-RPC server
// over HTTP POST with the platform's Apache HTTP client, so transport failures surface as the causes
// the callers look for (HttpHostConnectException, ConnectTimeoutException, SocketTimeoutException,
// UnknownHostException, SocketException). Values: see XMLRPCSerializer.
package org.xmlrpc.android;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.URI;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

public class XMLRPCClient {

	/** Port of the herd server when the server setting names none. */
	public static final int DEFAULT_PORT = 7780;
	private static final int DEFAULT_CONNECT_TIMEOUT = 20000;
	private static final int DEFAULT_READ_TIMEOUT = 60000;

	private final URI uri;
	private final DefaultHttpClient client;

	public XMLRPCClient(String url) {
		this(url, DEFAULT_CONNECT_TIMEOUT, DEFAULT_READ_TIMEOUT);
	}

	/** timeout: both the connect and the read timeout, in ms. */
	public XMLRPCClient(String url, int timeout) {
		this(url, timeout, timeout);
	}

	/** Timeouts in ms: connecting, then waiting for data. */
	public XMLRPCClient(String url, int connectTimeout, int readTimeout) {
		uri = URI.create(url);
		HttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, connectTimeout);
		HttpConnectionParams.setSoTimeout(params, readTimeout);
		client = new DefaultHttpClient(params);
	}

	/** The herd server's XML-RPC URL: server is a host, or host:port (default port DEFAULT_PORT). */
	public static String getXmlrpcUrl(String server) {
		String host = server.trim();
		if (host.indexOf(':') < 0) {
			host = host + ":" + DEFAULT_PORT;
		}
		return "http://" + host + "/RPC2";
	}

	public URI getURI() {
		return uri;
	}

	public Object call(String method) throws XMLRPCException {
		return callEx(method, new Object[0]);
	}

	/** Calls method with the one parameter p0. */
	public Object call(String method, Object p0) throws XMLRPCException {
		return callEx(method, new Object[] { p0 });
	}

	public Object callEx(String method, Object[] params) throws XMLRPCException {
		StringBuilder body = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><methodCall><methodName>");
		body.append(method).append("</methodName><params>");
		for (Object p : params) {
			body.append("<param>");
			XMLRPCSerializer.writeValue(body, p);
			body.append("</param>");
		}
		body.append("</params></methodCall>");

		HttpPost post = new HttpPost(uri);
		try {
			post.setHeader("Content-Type", "text/xml; charset=UTF-8");
			post.setEntity(new StringEntity(body.toString(), "UTF-8"));
			HttpResponse response = client.execute(post);
			HttpEntity entity = response.getEntity();
			int status = response.getStatusLine().getStatusCode();
			if (status != 200) {
				if (entity != null) {
					entity.consumeContent();
				}
				throw new XMLRPCException("HTTP status code: " + status + " != 200");
			}
			Document doc;
			try (InputStream in = entity.getContent()) {
				doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
			}
			return readResponse(doc.getDocumentElement());
		} catch (ConnectException e) {
			// The platform's Apache client reports a failed connect as HttpHostConnectException,
			// "Connection to http://host:port refused"; the served client version throws the bare
			// ConnectException, so it is wrapped the same way here.
			HttpHost target = new HttpHost(uri.getHost(), uri.getPort(), uri.getScheme());
			throw new XMLRPCException(HttpHostConnectException.class.getName() + ": Connection to " + target.toURI() + " refused",
					new HttpHostConnectException(e, target));
		} catch (IOException | SAXException | ParserConfigurationException e) {
			// frees the connection for the next call
			post.abort();
			throw new XMLRPCException(e);
		}
	}

	private static Object readResponse(Element root) throws XMLRPCException {
		Element fault = XMLRPCSerializer.childElement(root, "fault");
		if (fault != null) {
			Element value = XMLRPCSerializer.childElement(fault, "value");
			Object f = value == null ? null : XMLRPCSerializer.readValue(value);
			if (!(f instanceof Map)) {
				throw new XMLRPCException("Bad fault in the response");
			}
			Map<?, ?> map = (Map<?, ?>) f;
			Object code = map.get("faultCode");
			throw new XMLRPCFault(String.valueOf(map.get("faultString")), code instanceof Integer ? (Integer) code : 0);
		}
		Element params = XMLRPCSerializer.childElement(root, "params");
		Element param = params == null ? null : XMLRPCSerializer.childElement(params, "param");
		Element value = param == null ? null : XMLRPCSerializer.childElement(param, "value");
		if (value == null) {
			throw new XMLRPCException("Bad response: no <params><param><value>");
		}
		return XMLRPCSerializer.readValue(value);
	}
}
