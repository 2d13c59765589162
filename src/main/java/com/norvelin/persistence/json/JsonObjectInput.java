/*
 * Reads journal entries back one line at a time, treating each line as one JSON text, decoding it
 * with an XStream from Utils.newJXSON and returning it as a Transaction.
 */
package com.norvelin.persistence.json;

import com.thoughtworks.xstream.XStream;
import com.norvelin.persistence.AbstractObjectInput;
import com.norvelin.persistence.Transaction;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class JsonObjectInput extends AbstractObjectInput {

	BufferedReader reader;
	XStream xjson;

	public JsonObjectInput(InputStream inputStream) {
		reader = new BufferedReader(new InputStreamReader(inputStream));
		xjson = Utils.newJXSON();
	}

	public Object readObject() throws ClassNotFoundException, IOException {
		String json = reader.readLine();
		// End of input is signalled by EOFException, not by a null return.
		if (json == null) {
			throw new EOFException();
		}
		// A line that decodes to anything other than a Transaction fails here with
		// ClassCastException.
		return (Transaction) xjson.fromXML(json);
	}

	public void close() throws IOException {
		reader.close();
	}

	public String toString() {
		return reader.toString();
	}

}
