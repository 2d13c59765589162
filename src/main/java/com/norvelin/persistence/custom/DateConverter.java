/*
 * XStream single-value converter between one Date class and text in a fixed pattern, using the
 * default time zone. Results are cached for each input string, except Timestamps, which are built
 * anew on every call. When the class is java.sql.Date, the parsed value is converted to a
 * java.sql.Date before it is cached.
 */
package com.norvelin.persistence.custom;

import com.thoughtworks.xstream.converters.basic.AbstractSingleValueConverter;
import com.thoughtworks.xstream.core.util.ThreadSafeSimpleDateFormat;

import java.sql.Timestamp;
import java.text.ParseException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class DateConverter extends AbstractSingleValueConverter {
	
	/**
	 * Holds one entry for each distinct string parsed during this converter's life, and later
	 * reads of the same string get the same Date instance.
	 */
	private final Map<String,Date> cache = new HashMap<String, Date>();
	private final Class<? extends Date> dateClass;
	private final ThreadSafeSimpleDateFormat defaultFormat;

	public DateConverter(Class<? extends Date> dateClass, String format) {
		this.dateClass = dateClass;
		// A pool of one non-lenient formatter, so out-of-range fields such as month 13 fail to
		// parse instead of rolling over.
		defaultFormat = new ThreadSafeSimpleDateFormat(
				format, java.util.TimeZone.getDefault(), 1, 1, false);
	}

	@Override
	public boolean canConvert(Class type) {
		// The class must match exactly, so a subclass such as Timestamp is not handled by the
		// converter registered for Date.
		return type.equals(dateClass);
	}

	@Override
	public String toString(Object item) {
		String str = defaultFormat.format((Date)item);
		return str;
	}

	@Override
	public Object fromString(String str) {
		Date date = null;
		if (cache.containsKey(str)) {
			date = cache.get(str);
		}
		else {
			try {
				date = defaultFormat.parse(str);
				// timestamps are not cached
				if (Timestamp.class.isAssignableFrom(dateClass)) {
					return new Timestamp(date.getTime());
				} else if (java.sql.Date.class
						.isAssignableFrom(dateClass)) {
					date = new java.sql.Date(date.getTime());
				}
				cache.put(str, date);
			} catch (ParseException e) {
				// Text that does not fit the pattern throws RuntimeException, and nothing is
				// cached.
				throw new RuntimeException("Invalid date "
						+ str);
			}
		}
		return date;
	}
	
}
