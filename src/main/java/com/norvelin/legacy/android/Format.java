/*
 * Formats dates and timestamps as day-first or month-first text depending on the shared static
 * euro flag, which each method reads on every call.
 */
package com.norvelin.legacy.android;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Format
{
	/**
	 * When true, output is day-first with a 24-hour clock; otherwise month-first with a 12-hour
	 * clock and an AM/PM marker. Defaults to false.
	 */
	public static boolean euro;

	public static String formatDateLong(Date date)
	{
		// A new SimpleDateFormat is built per call because that class is not thread-safe and so
		// must not be shared.
		if(euro)
			return new SimpleDateFormat("d MMMM yyyy").format(date);
		else
			return new SimpleDateFormat("MMMM d yyyy").format(date);
	}

	public static String formatDateShort(Date date)
	{
		if(euro)
			return new SimpleDateFormat("dd/MM/yy").format(date);
		else
			return new SimpleDateFormat("MM/dd/yy").format(date);
	}

	public static String formatTimestampLong(Date date)
	{
		if(euro)
			return new SimpleDateFormat("d MMMM yyyy, HH:mm ").format(date);
		else
			return new SimpleDateFormat("MMMM d yyyy, h:mm a").format(date);
	}

	public static String formatTimestampShort(Date date)
	{
		if(euro)
			return new SimpleDateFormat("dd/MM/yy, HH:mm").format(date);
		else
			return new SimpleDateFormat("MM/dd/yy, h:mm a").format(date);
	}
}
