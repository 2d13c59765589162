// Stand-in part of the XML-RPC client library (org.xmlrpc.android): writes Java values as XML-RPC
// <value> elements and reads them back. Types: int/i4 <-> Integer, i8 <-> Long, boolean <-> Boolean,
// double <-> Double, string (or untyped) <-> String, dateTime.iso8601 <-> Date (local time),
// base64 <-> byte[], struct <-> HashMap<String, Object>, array <-> ArrayList<Object> (written from any
// List or Object[]), nil <-> null.
package org.xmlrpc.android;

import android.util.Base64;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * In this stub, values are written as text into a StringBuilder, escaping only &, < and >, and
 * replies are read from DOM Elements. The android-xmlrpc library's XMLRPCSerializer instead writes
 * through an XmlSerializer and reads with an XmlPullParser.
 */
class XMLRPCSerializer {

	private static final String DATE_FORMAT = "yyyyMMdd'T'HH:mm:ss";

	static void writeValue(StringBuilder out, Object value) throws XMLRPCException {
		out.append("<value>");
		if (value == null) {
			out.append("<nil/>");
		} else if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
			out.append("<i4>").append(value).append("</i4>");
		} else if (value instanceof Long) {
			out.append("<i8>").append(value).append("</i8>");
		} else if (value instanceof Boolean) {
			out.append("<boolean>").append((Boolean) value ? "1" : "0").append("</boolean>");
		} else if (value instanceof Double || value instanceof Float) {
			out.append("<double>").append(value).append("</double>");
		} else if (value instanceof String || value instanceof Character) {
			out.append("<string>").append(escape(value.toString())).append("</string>");
		} else if (value instanceof Date) {
			out.append("<dateTime.iso8601>").append(new SimpleDateFormat(DATE_FORMAT, Locale.US).format((Date) value))
					.append("</dateTime.iso8601>");
		} else if (value instanceof byte[]) {
			out.append("<base64>").append(Base64.encodeToString((byte[]) value, Base64.NO_WRAP)).append("</base64>");
		} else if (value instanceof Map) {
			out.append("<struct>");
			for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
				out.append("<member><name>").append(escape(String.valueOf(e.getKey()))).append("</name>");
				writeValue(out, e.getValue());
				out.append("</member>");
			}
			out.append("</struct>");
		} else if (value instanceof List || value instanceof Object[]) {
			out.append("<array><data>");
			for (Object o : value instanceof List ? ((List<?>) value).toArray() : (Object[]) value) {
				writeValue(out, o);
			}
			out.append("</data></array>");
		} else {
			throw new XMLRPCException("Cannot send a value of type " + value.getClass().getName());
		}
		out.append("</value>");
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/** Reads a <value> element. */
	static Object readValue(Element value) throws XMLRPCException {
		Element typed = firstChildElement(value);
		if (typed == null) {
			// no type element: a string
			return value.getTextContent();
		}
		return readTyped(typed);
	}

	/** Reads a type element (i4, string, struct, ...). */
	static Object readTyped(Element typed) throws XMLRPCException {
		String type = typed.getTagName();
		String text = typed.getTextContent();
		try {
			switch (type) {
				case "i4":
				case "int":
					return Integer.valueOf(text.trim());
				case "i8":
					return Long.valueOf(text.trim());
				case "boolean":
					return "1".equals(text.trim());
				case "double":
					return Double.valueOf(text.trim());
				case "string":
					return text;
				case "dateTime.iso8601":
					return new SimpleDateFormat(DATE_FORMAT, Locale.US).parse(text.trim());
				case "base64":
					return Base64.decode(text, Base64.DEFAULT);
				case "nil":
					return null;
				case "struct": {
					HashMap<String, Object> map = new HashMap<>();
					for (Element member = firstChildElement(typed); member != null; member = nextElement(member)) {
						Element name = childElement(member, "name");
						Element v = childElement(member, "value");
						if (name == null || v == null) {
							throw new XMLRPCException("Bad struct member");
						}
						map.put(name.getTextContent(), readValue(v));
					}
					return map;
				}
				case "array": {
					ArrayList<Object> list = new ArrayList<>();
					Element data = childElement(typed, "data");
					if (data != null) {
						for (Element v = firstChildElement(data); v != null; v = nextElement(v)) {
							list.add(readValue(v));
						}
					}
					return list;
				}
				default:
					throw new XMLRPCException("Unknown XML-RPC type: " + type);
			}
		} catch (ParseException | IllegalArgumentException e) {
			throw new XMLRPCException(e);
		}
	}

	static Element firstChildElement(Node parent) {
		Node n = parent.getFirstChild();
		while (n != null && n.getNodeType() != Node.ELEMENT_NODE) {
			n = n.getNextSibling();
		}
		return (Element) n;
	}

	static Element nextElement(Node node) {
		Node n = node.getNextSibling();
		while (n != null && n.getNodeType() != Node.ELEMENT_NODE) {
			n = n.getNextSibling();
		}
		return (Element) n;
	}

	static Element childElement(Node parent, String tag) {
		for (Element e = firstChildElement(parent); e != null; e = nextElement(e)) {
			if (e.getTagName().equals(tag)) {
				return e;
			}
		}
		return null;
	}
}
