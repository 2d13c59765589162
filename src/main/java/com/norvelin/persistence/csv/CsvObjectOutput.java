/*
 * Writes each Transaction as its name, then a comma and Utils.objectsToString of the arguments
 * when there are any, then a newline; any other object goes to throwNotImplemented.
 */
package com.norvelin.persistence.csv;

import com.norvelin.persistence.AbstractObjectOutput;
import com.norvelin.persistence.Transaction;

import java.io.FileOutputStream;
import java.io.IOException;

public class CsvObjectOutput extends AbstractObjectOutput {

	FileOutputStream fos;
	private final static byte[] LFCR = "\n".getBytes();
	
	public CsvObjectOutput(FileOutputStream fos) {
		this.fos = fos;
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
			StringBuilder sb = new StringBuilder(t.name);
			if (t.args != null && t.args.length > 0)
				sb.append(",").append(Utils.objectsToString(t.args));
			// getBytes uses the platform default charset, as does the reader in CsvObjectInput, so
			// the writer and the reader need the same default.
			fos.write(sb.toString().getBytes());
			fos.write(LFCR);
		}
		else
			throwNotImplemented();		
	}
}
