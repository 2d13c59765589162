/*
 * Journals transactions as text lines whose arguments are encoded by XStream through the Jettison
 * JSON driver. CustomObjectOutput and CustomObjectInput each build their XStream from newJXSON and
 * then add the same caller-supplied aliases and converters. A line reads back only when both sides
 * have matching configuration. createOutputJournal switches writing to the file for a new version,
 * and inputForVersion opens the file of a given version for reading.
 */
package com.norvelin.persistence.custom;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.converters.SingleValueConverter;
import com.thoughtworks.xstream.io.json.JettisonMappedXmlDriver;
import com.norvelin.persistence.Journaler;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.RandomAccessFile;
import java.nio.channels.Channels;
import java.nio.channels.FileChannel;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * A Transaction is written as one line: the transaction name, a comma,
 * and the transaction arguments serialized as JSON by XStream.
 */
public class CustomJournaler extends Journaler {

	/*
	 * The JSON form of the top level Object array is wrapped in this prefix
	 * and postfix. They are stripped when a transaction is written and put
	 * back before it is read.
	 */
	
	public static String postFix = "}]}";
	/**
	 * prefixOffset and postfixLength are computed from these strings, so changing them changes how
	 * many characters CustomObjectOutput cuts from each JSON document and what CustomObjectInput
	 * puts back.
	 */
	public static String prefix = "{\"O[\":[{";
	public static int prefixOffset = prefix.length();
	public static int postfixLength = postFix.length();
	
	private Map<String, Class<?>> aliases;
	private List<SingleValueConverter> converters;

	/**
	 * Null aliases or converters are replaced by empty collections, because both stream classes
	 * iterate them without a null check.
	 */
	public CustomJournaler(File dir, Map<String, Class<?>> aliases, List<SingleValueConverter> converters) {
		super(dir);
		if (aliases != null)
			this.aliases = aliases;
		else
			this.aliases = new TreeMap<String, Class<?>>();
		if (converters != null)
			this.converters = converters;
		else
			this.converters = new ArrayList<SingleValueConverter>();
	}

	/**
	 * Gives the primitive and boxed types, String, Date and Timestamp short aliases, and registers
	 * the date converters. The "O[" alias for Object[] produces the top-level key that prefix
	 * contains.
	 */
	static XStream newJXSON() {
		XStream xjson = new XStream(new JettisonMappedXmlDriver());
		// A plain Date is written with its day only, so its time of day is not kept in the
		// journal, while a Timestamp keeps whole seconds.
		xjson.registerConverter(new DateConverter(Date.class, "yyyy-MM-dd"));
		xjson.registerConverter(new DateConverter(Timestamp.class, "yyyy-MM-dd HH:mm:ss"));
		xjson.alias("b", Boolean.TYPE);
        xjson.alias("B", Boolean.class);
        xjson.alias("i", Integer.TYPE);
        xjson.alias("I", Integer.class);
        xjson.alias("l", Long.TYPE);
        xjson.alias("L", Long.class);
        xjson.alias("f", Float.TYPE);
        xjson.alias("F", Float.class);
        xjson.alias("T", Timestamp.class);
        xjson.alias("D", Date.class);
        xjson.alias("S", String.class);
        xjson.alias("O[", Object[].class);
		return xjson;
	}

	@Override
	protected void createOutputJournal(long version) throws IOException {
		// As in the CSV journaler, the old writer is closed only after the new file and writer
		// exist, and errors while closing it are ignored.
		ObjectOutput oos1 = oos;
		journalFile = new File(dir, name(version));
		journalStartSequence.set(version);
		fos = new FileOutputStream(journalFile);
		oos = new CustomObjectOutput(fos, aliases, converters);
		if (oos1 != null) {
			try {
				oos1.close();
			} catch (IOException ex) {
				// nothing to do
			}
		}		
	}

	@Override
	public ObjectInput inputForVersion(long version) throws IOException {
        String name = name(version);
        File file = new File(dir, name);
        // A missing or zero-length file raises FileNotFoundException with the file name.
        if (!file.exists() || file.length()<=0) {
            throw new FileNotFoundException(name);
        }
		// The file is opened read-only and its channel is wrapped as an InputStream for the
		// reader.
		RandomAccessFile randomAccessFile = new RandomAccessFile(file,"r");
        FileChannel channel = randomAccessFile.getChannel();
        return new CustomObjectInput(Channels.newInputStream(channel), aliases, converters);
	}

	@Override
	protected String suffix() {
		return "journal";
	}
}
