/*
 * Builds a new XStream for each caller, with a Jettison JSON driver and default security that
 * allows only the Transaction and ValueMap hierarchies. ValueMap is stored as a single string, and
 * both types are aliased to an empty name.
 */
package com.norvelin.persistence.json;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.json.JettisonMappedXmlDriver;
import com.norvelin.persistence.Transaction;
import com.norvelin.persistence.ValueMap;

class Utils {
	
	static XStream newJXSON() {
		XStream xjson = new XStream(new JettisonMappedXmlDriver());
		XStream.setupDefaultSecurity(xjson);
		xjson.allowTypeHierarchy(Transaction.class);
		xjson.allowTypeHierarchy(ValueMap.class);
		xjson.registerConverter(new ValueMapConverter());
		// The reader and the writer must share this exact setup for entries to decode.
		xjson.alias("", ValueMap.class);
		xjson.alias("", Transaction.class);
		return xjson;
	}
	
}
