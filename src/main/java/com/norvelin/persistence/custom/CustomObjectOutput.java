/*
 * Writes each Transaction as one journal line: the name, a comma, and the JSON form of the
 * argument array with its fixed outer wrapper cut off. The XStream is set up exactly like the
 * reader's, from newJXSON plus the same aliases and converters. Any object other than a
 * Transaction goes to throwNotImplemented.
 */
package com.norvelin.persistence.custom;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.converters.SingleValueConverter;
import com.norvelin.persistence.AbstractObjectOutput;
import com.norvelin.persistence.Transaction;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Map;

public class CustomObjectOutput extends AbstractObjectOutput {

	private FileOutputStream fos;
	private XStream xjson;
	/**
	 * One buffer is reused and cleared on every write, so an instance must not be used by several
	 * threads at once.
	 */
	private StringBuilder sb = new StringBuilder(120);
	private final static byte[] LFCR = "\n".getBytes();
	
	public CustomObjectOutput(FileOutputStream fos, Map<String, Class<?>> aliases, List<SingleValueConverter> converters) {
		this.fos = fos;
		xjson = CustomJournaler.newJXSON();
		for (String alias : aliases.keySet()) {
			Class<?> c = aliases.get(alias);
			xjson.alias(alias, c);
		}
		for (SingleValueConverter c : converters) {
			xjson.registerConverter(c);
		}
	}

	@Override
	public void close() throws IOException {
		fos.close();
	}

	@Override
	public void flush() throws IOException {
		fos.flush();
	}

	@Override
	public void writeObject(Object obj) throws IOException {
		if (obj instanceof Transaction) {
			Transaction t = (Transaction)obj;
			sb.setLength(0);
			sb.append(t.name);
			// The comma is written even when there are no arguments, which differs from the CSV
			// format.
			sb.append(",");
			String xml = xjson.toXML(t.args);
			// The first prefixOffset and the last postfixLength characters are removed. They match
			// prefix and postFix when the array is serialized under the "O[" alias.
			xml = xml.substring(CustomJournaler.prefixOffset, xml.length()-CustomJournaler.postfixLength);
			sb.append(xml);
			// The default charset is used here and in CustomObjectInput's reader, so both must run
			// with the same default.
			fos.write(sb.toString().getBytes());
			fos.write(LFCR);
		}
		else
			throwNotImplemented();		
	}
}
