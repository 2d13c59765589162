// Stand-in servers (stubs/servers): an HTTP handler that answers XML-RPC POSTs by method name; an unknown
// method gets fault 999 "Requested method (...) was not registered on the server".
package stubs.servers;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class XmlRpcHandler implements HttpHandler {

	/** The code of every fault the stand-ins answer. */
	public static final int GENERIC_FAULT = 999;

	public interface Method {
		Object call(List<Object> params) throws Exception;
	}

	private final String name;
	private final Map<String, Method> methods = new HashMap<String, Method>();

	public XmlRpcHandler(String name) {
		this.name = name;
	}

	public XmlRpcHandler add(String method, Method m) {
		methods.put(method, m);
		return this;
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		try {
			if (!"POST".equals(ex.getRequestMethod())) {
				send(ex, 405, "text/plain", "XML-RPC takes POST\n".getBytes());
				return;
			}
			byte[] reply;
			String method = "?";
			try {
				XmlRpc.Call call = XmlRpc.parseCall(readAll(ex.getRequestBody()));
				method = call.method;
				Method m = methods.get(call.method);
				if (m == null) {
					throw new XmlRpc.Fault(GENERIC_FAULT, "Requested method (" + call.method + ") was not registered on the server");
				}
				Object result = m.call(call.params);
				reply = XmlRpc.response(result);
				StubServers.log(name + ": " + method + " " + call.params.size() + " params -> " + describe(result));
			} catch (XmlRpc.Fault f) {
				reply = XmlRpc.fault(f.code, f.getMessage());
				StubServers.log(name + ": " + method + " -> fault " + f.code + " " + f.getMessage());
			} catch (Exception e) {
				reply = XmlRpc.fault(GENERIC_FAULT, e.getClass().getSimpleName() + ": " + e.getMessage());
				StubServers.log(name + ": " + method + " -> fault " + e);
			}
			send(ex, 200, "text/xml", reply);
		} finally {
			ex.close();
		}
	}

	private static String describe(Object o) {
		if (o instanceof byte[] || o instanceof Map || o instanceof List) {
			return o.getClass().getSimpleName();
		}
		String s = String.valueOf(o);
		return s.length() > 60 ? s.substring(0, 60) + "..." : s;
	}

	static byte[] readAll(InputStream in) throws IOException {
		try {
			return in.readAllBytes();
		} finally {
			in.close();
		}
	}

	static void send(HttpExchange ex, int status, String contentType, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", contentType);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		if (body.length > 0) {
			OutputStream out = ex.getResponseBody();
			out.write(body);
			out.close();
		}
	}
}
