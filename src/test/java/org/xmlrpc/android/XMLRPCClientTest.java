package org.xmlrpc.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The XML-RPC client against a small loopback server, and the licence-file reader. */
public class XMLRPCClientTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private HttpServer server;
	private String request;

	/** Serves reply to every POST on /RPC2 and keeps the last request body. */
	private String serve(String reply) throws Exception {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/RPC2", exchange -> {
			try (InputStream in = exchange.getRequestBody()) {
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				in.transferTo(body);
				request = body.toString(StandardCharsets.UTF_8);
			}
			byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, bytes.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(bytes);
			}
		});
		server.start();
		return XMLRPCClient.getXmlrpcUrl("127.0.0.1:" + server.getAddress().getPort());
	}

	@After
	public void stop() {
		if (server != null) server.stop(0);
	}

	@Test
	public void callSendsParamsAndReturnsTheStruct() throws Exception {
		String url = serve("<?xml version=\"1.0\"?><methodResponse><params><param><value><struct>"
				+ "<member><name>herdId</name><value>H&amp;1</value></member>"
				+ "<member><name>IDLen</name><value><i4>5</i4></value></member>"
				+ "<member><name>buildDate</name><value><dateTime.iso8601>20240131T10:20:30</dateTime.iso8601></value></member>"
				+ "<member><name>CowTable</name><value><base64>AQID</base64></value></member>"
				+ "<member><name>commands</name><value><array><data><value><string>TODO</string></value>"
				+ "<value><boolean>1</boolean></value></data></array></value></member>"
				+ "</struct></value></param></params></methodResponse>");

		Map<String, Object> change = new HashMap<>();
		change.put("command", "BRED <1>");
		Object result = new XMLRPCClient(url, 2000, 5000).callEx("dc305.postRemoteEntry",
				new Object[] { Arrays.asList(change), "H1", 7 });

		assertTrue(request.contains("<methodName>dc305.postRemoteEntry</methodName><params><param><value><array><data>"
				+ "<value><struct><member><name>command</name><value><string>BRED &lt;1&gt;</string></value></member>"
				+ "</struct></value></data></array></value></param><param><value><string>H1</string></value></param>"
				+ "<param><value><i4>7</i4></value></param></params>"));
		@SuppressWarnings("unchecked")
		HashMap<String, Object> struct = (HashMap<String, Object>) result;
		assertEquals("H&1", struct.get("herdId"));
		assertEquals(5, struct.get("IDLen"));
		assertEquals(new GregorianCalendar(2024, Calendar.JANUARY, 31, 10, 20, 30).getTime(), struct.get("buildDate"));
		assertArrayEquals(new byte[] { 1, 2, 3 }, (byte[]) struct.get("CowTable"));
		assertEquals(new ArrayList<>(Arrays.asList("TODO", true)), struct.get("commands"));
	}

	@Test
	public void faultComesBackAsXMLRPCFault() throws Exception {
		String url = serve("<methodResponse><fault><value><struct>"
				+ "<member><name>faultCode</name><value><int>999</int></value></member>"
				+ "<member><name>faultString</name><value><string>Requested method (dc305.isPinEnabled) was not "
				+ "registered on the server</string></value></member></struct></value></fault></methodResponse>");
		try {
			new XMLRPCClient(url).call("dc305.isPinEnabled");
			fail();
		} catch (XMLRPCFault f) {
			assertEquals(999, f.getFaultCode());
			assertEquals("XMLRPC Fault: Requested method (dc305.isPinEnabled) was not registered on the server [code 999]",
					f.getMessage());
		}
	}

	@Test
	public void licenceFileParsesIntoAMap() throws Exception {
		File file = tmp.newFile("Demo.xml");
		Files.write(file.toPath(), ("<?xml version=\"1.0\"?><value><struct>"
				+ "<member><name>serial</name><value><string>PRO-READ-1</string></value></member>"
				+ "<member><name>expireDate</name><value><dateTime.iso8601>20300101T00:00:00</dateTime.iso8601></value></member>"
				+ "<member><name>SerialNumbers</name><value><array><data><value>123</value></data></array></value></member>"
				+ "</struct></value>").getBytes(StandardCharsets.UTF_8));

		Map<?, ?> licence = (Map<?, ?>) new XMLRPCFileParser().parse(file);

		assertEquals("PRO-READ-1", licence.get("serial"));
		assertEquals(new GregorianCalendar(2030, Calendar.JANUARY, 1).getTime(), licence.get("expireDate"));
		List<?> serials = (ArrayList<?>) licence.get("SerialNumbers");
		assertEquals(Arrays.asList("123"), serials);
		assertEquals(null, new XMLRPCFileParser().parse(new File(tmp.getRoot(), "Temp.xml")));
	}
}
