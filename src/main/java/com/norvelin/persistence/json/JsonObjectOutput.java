/*
 * Writes each object as one XStream JSON text plus a newline, straight to the file stream, which
 * is the line format JsonObjectInput reads back.
 */
package com.norvelin.persistence.json;

import com.thoughtworks.xstream.XStream;
import com.norvelin.persistence.AbstractObjectOutput;

import java.io.FileOutputStream;
import java.io.IOException;

public class JsonObjectOutput extends AbstractObjectOutput {

	/**
	 * Holds only a line feed, the separator that readLine in JsonObjectInput splits entries on.
	 */
	private static final byte[] LFCR = "\n".getBytes();

	FileOutputStream fos;
	XStream xjson;

	public JsonObjectOutput(FileOutputStream fos) {
		this.fos = fos;
		this.xjson = Utils.newJXSON();
	}

	public void close() throws IOException {
		fos.close();
	}

	public void flush() throws IOException {
		fos.flush();
	}

	public void writeObject(Object obj) throws IOException {
		String xml = xjson.toXML(obj);
		fos.write(xml.getBytes());
		fos.write(LFCR);
	}
	
}
