/*
 * Reads transactions back from a CSV journal, one per non-blank line: the first comma-separated
 * field is the transaction name, and Utils.stringsToObjects turns the other fields into typed
 * arguments.
 */
package com.norvelin.persistence.csv;

import com.norvelin.persistence.AbstractObjectInput;
import com.norvelin.persistence.Transaction;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class CsvObjectInput extends AbstractObjectInput {

	BufferedReader reader;

	public CsvObjectInput(InputStream is) {
		reader = new BufferedReader(new InputStreamReader(is));
	}

	@Override
	public String toString() {
		return reader.toString();
	}

	@Override
	public Object readObject() throws ClassNotFoundException, IOException {
		String str;
		do {
			str = reader.readLine();
		} while(str != null && str.trim().equals(""));
		// Blank lines were skipped above, so this is reached only at the true end of the stream.
		if (str==null)
			throw new EOFException();
		// The limit -1 keeps trailing empty fields, so "pay,5," gives name "pay" and arguments [5,
		// ""], while a line without a comma gives an empty argument array.
		String[] aStrs = str.split(",",-1);
		String name = aStrs[0];
		String[] aStrs2 = new String[aStrs.length-1];
		System.arraycopy(aStrs, 1, aStrs2, 0, aStrs.length-1);
		Object[] aObjs = Utils.stringsToObjects(aStrs2);
		return new Transaction(name, aObjs);
	}

	@Override
	public String readLine() throws IOException {
		return reader.readLine();
	}

	@Override
	public void close() throws IOException {
		reader.close();
	}

}
