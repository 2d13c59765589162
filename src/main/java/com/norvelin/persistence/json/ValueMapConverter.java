/*
 * Lets XStream store a ValueMap as one string, written with its toString and read back through the
 * ValueMap string constructor.
 */
package com.norvelin.persistence.json;

import com.thoughtworks.xstream.converters.basic.AbstractSingleValueConverter;
import com.norvelin.persistence.ValueMap;

import java.text.ParseException;

public class ValueMapConverter extends AbstractSingleValueConverter {

	public boolean canConvert(Class type) {
		// Matches the exact class only, so subclasses of ValueMap are not handled by this
		// converter.
		return type.equals(ValueMap.class);
	}

	public String toString(Object obj) {
		return (obj == null ? null : obj.toString());
	}

	public Object fromString(String str) {
		try {
			return new ValueMap(str);
		} catch (ParseException e) {
			// fromString cannot declare ParseException, so it is rethrown unchecked, with the text
			// that failed in the message.
			throw new RuntimeException("Failed to convert " + str + " to valuemap", e);
		}
	}

}
