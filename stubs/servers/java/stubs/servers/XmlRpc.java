// Stand-in servers (stubs/servers): the server side of XML-RPC, written for the stand-ins from the spec
// (methodCall in, methodResponse or fault out) on javax.xml DOM. Types: int/i4, boolean, string, double,
// dateTime.iso8601, base64, struct, array (i8 read and written for longs past int range).
package stubs.servers;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public final class XmlRpc {

	/** A fault answered to the caller: faultCode and faultString. */
	public static class Fault extends Exception {
		private static final long serialVersionUID = 1L;
		public final int code;

		public Fault(int code, String message) {
			super(message);
			this.code = code;
		}
	}

	/** A parsed methodCall. */
	public static class Call {
		public final String method;
		public final List<Object> params;

		Call(String method, List<Object> params) {
			this.method = method;
			this.params = params;
		}
	}

	private static final String DATE_FORMAT = "yyyyMMdd'T'HH:mm:ss";

	private XmlRpc() {
	}

	public static Call parseCall(InputStream in) throws Exception {
		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		f.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
		DocumentBuilder b = f.newDocumentBuilder();
		Document doc = b.parse(in);
		Element root = doc.getDocumentElement();
		if (!"methodCall".equals(root.getTagName())) {
			throw new Fault(-32600, "not a methodCall: " + root.getTagName());
		}
		Element name = child(root, "methodName");
		if (name == null) {
			throw new Fault(-32600, "methodCall without methodName");
		}
		List<Object> params = new ArrayList<Object>();
		Element ps = child(root, "params");
		if (ps != null) {
			for (Element p : children(ps)) {
				Element v = child(p, "value");
				if (v == null) {
					throw new Fault(-32600, "param without value");
				}
				params.add(parseValue(v));
			}
		}
		return new Call(name.getTextContent().trim(), params);
	}

	public static Call parseCall(byte[] body) throws Exception {
		return parseCall(new ByteArrayInputStream(body));
	}

	static Object parseValue(Element value) throws Exception {
		List<Element> typed = children(value);
		if (typed.isEmpty()) {
			// A value without a type element is a string.
			return value.getTextContent();
		}
		Element t = typed.get(0);
		String text = t.getTextContent();
		switch (t.getTagName()) {
			case "int":
			case "i4":
				return Integer.valueOf(text.trim());
			case "i8":
				return Long.valueOf(text.trim());
			case "boolean":
				// The XML-RPC spec allows only 1 and 0 for boolean. This also reads "true" in any
				// case as true, and reads any other text as false instead of raising a fault.
				return "1".equals(text.trim()) || "true".equalsIgnoreCase(text.trim());
			case "string":
				return text;
			case "double":
				return Double.valueOf(text.trim());
			case "dateTime.iso8601":
				return parseDate(text.trim());
			case "base64":
				return Base64.getMimeDecoder().decode(text.trim());
			case "struct": {
				Map<String, Object> map = new LinkedHashMap<String, Object>();
				for (Element m : children(t)) {
					Element n = child(m, "name");
					Element v = child(m, "value");
					if (n == null || v == null) {
						throw new Fault(-32600, "struct member without name or value");
					}
					map.put(n.getTextContent(), parseValue(v));
				}
				return map;
			}
			case "array": {
				List<Object> list = new ArrayList<Object>();
				Element data = child(t, "data");
				if (data != null) {
					for (Element v : children(data)) {
						list.add(parseValue(v));
					}
				}
				return list;
			}
			default:
				throw new Fault(-32600, "unknown value type " + t.getTagName());
		}
	}

	static Date parseDate(String s) throws ParseException {
		// The spec's form, also with dashes; a zone suffix is dropped (XML-RPC dates carry none).
		String d = s.replaceAll("(Z|[+-]\\d\\d:?\\d\\d)$", "").replace("-", "");
		if (d.contains(".")) {
			d = d.substring(0, d.indexOf('.'));
		}
		return new SimpleDateFormat(DATE_FORMAT).parse(d);
	}

	public static byte[] response(Object result) {
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<methodResponse><params><param>");
		writeValue(sb, result);
		sb.append("</param></params></methodResponse>\n");
		return sb.toString().getBytes(StandardCharsets.UTF_8);
	}

	public static byte[] fault(int code, String message) {
		Map<String, Object> f = new LinkedHashMap<String, Object>();
		f.put("faultCode", code);
		f.put("faultString", message == null ? "" : message);
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<methodResponse><fault>");
		writeValue(sb, f);
		sb.append("</fault></methodResponse>\n");
		return sb.toString().getBytes(StandardCharsets.UTF_8);
	}

	static void writeValue(StringBuilder sb, Object o) {
		sb.append("<value>");
		if (o instanceof Integer || o instanceof Short || o instanceof Byte) {
			sb.append("<int>").append(((Number) o).intValue()).append("</int>");
		} else if (o instanceof Long) {
			long l = (Long) o;
			if (l >= Integer.MIN_VALUE && l <= Integer.MAX_VALUE) {
				sb.append("<int>").append(l).append("</int>");
			} else {
				sb.append("<i8>").append(l).append("</i8>");
			}
		} else if (o instanceof Boolean) {
			sb.append("<boolean>").append((Boolean) o ? "1" : "0").append("</boolean>");
		} else if (o instanceof Double || o instanceof Float) {
			sb.append("<double>").append(((Number) o).doubleValue()).append("</double>");
		} else if (o instanceof Date) {
			sb.append("<dateTime.iso8601>").append(new SimpleDateFormat(DATE_FORMAT).format((Date) o)).append("</dateTime.iso8601>");
		} else if (o instanceof byte[]) {
			sb.append("<base64>").append(Base64.getEncoder().encodeToString((byte[]) o)).append("</base64>");
		} else if (o instanceof Map) {
			sb.append("<struct>");
			for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
				sb.append("<member><name>");
				escape(sb, String.valueOf(e.getKey()));
				sb.append("</name>");
				writeValue(sb, e.getValue());
				sb.append("</member>");
			}
			sb.append("</struct>");
		} else if (o instanceof List || o instanceof Object[]) {
			List<?> list = o instanceof List ? (List<?>) o : java.util.Arrays.asList((Object[]) o);
			sb.append("<array><data>");
			for (Object e : list) {
				writeValue(sb, e);
			}
			sb.append("</data></array>");
		} else if (o instanceof int[]) {
			sb.append("<array><data>");
			for (int i : (int[]) o) {
				writeValue(sb, i);
			}
			sb.append("</data></array>");
		} else {
			// Any other object is written as a string of its String.valueOf text, so a null result
			// or member goes out as the string "null". This is because plain XML-RPC has no nil
			// type.
			sb.append("<string>");
			escape(sb, String.valueOf(o));
			sb.append("</string>");
		}
		sb.append("</value>");
	}

	private static void escape(StringBuilder sb, String s) {
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '\r': sb.append("&#13;"); break;
				default:
					// Control characters other than tab and line feed cannot be carried by XML 1.0.
					if (c < 0x20 && c != '\t' && c != '\n') {
						sb.append(' ');
					} else {
						sb.append(c);
					}
			}
		}
	}

	private static Element child(Element e, String tag) {
		for (Element c : children(e)) {
			if (tag.equals(c.getTagName())) {
				return c;
			}
		}
		return null;
	}

	private static List<Element> children(Element e) {
		List<Element> list = new ArrayList<Element>();
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() == Node.ELEMENT_NODE) {
				list.add((Element) n);
			}
		}
		return list;
	}
}
