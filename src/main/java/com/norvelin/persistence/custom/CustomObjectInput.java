/*
 * Reads transactions from a journal written by CustomObjectOutput, using an XStream built from
 * newJXSON and extended with the given aliases and converters. For each line, readObject puts back
 * the prefix and postfix the writer removed, so XStream sees a complete Object array document.
 */
package com.norvelin.persistence.custom;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.converters.SingleValueConverter;
import com.norvelin.persistence.AbstractObjectInput;
import com.norvelin.persistence.Transaction;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;
import java.util.Map;

public class CustomObjectInput extends AbstractObjectInput {

	BufferedReader reader;
	XStream xjson;

	public CustomObjectInput(InputStream is, Map<String, Class<?>> aliases, List<SingleValueConverter> converters) {
		reader = new BufferedReader(new InputStreamReader(is));
		xjson = CustomJournaler.newJXSON();
		// aliases and converters must be non-null here, and they must be the ones the writer used,
		// or aliased names in a line cannot be mapped back to classes.
		for (String alias : aliases.keySet()) {
			Class<?> c = aliases.get(alias);
			xjson.alias(alias, c);
		}
		for (SingleValueConverter c : converters) {
			xjson.registerConverter(c);
		}
	}

	@Override
	public Object readObject() throws ClassNotFoundException, IOException {
		String line = reader.readLine();
		if (line == null)
			throw new EOFException();
		// Only the first comma separates the name, since the JSON text after it contains commas of
		// its own. A line with no comma, including an empty line, becomes a transaction with no
		// arguments; an empty line gives an empty name.
		int index = line.indexOf(',');
        if (index == -1) {
            return new Transaction(line, new Object[0]);
        }
        else {
			String name = line.substring(0, index);
			// The argument text T becomes prefix + T + postFix before fromXML, which turns it back
			// into an Object array.
			String xml = CustomJournaler.prefix;
			xml += line.substring(index+1);
			xml += CustomJournaler.postFix;
			Object[] args = (Object[]) xjson.fromXML(xml);
			return new Transaction(name, args);
        }
	}

	@Override
	public void close() throws IOException {
		reader.close();
	}

	@Override
	public String toString() {
		return reader.toString();
	}

}
