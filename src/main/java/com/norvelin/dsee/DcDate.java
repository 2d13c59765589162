/*
 * Converts between java.util.Date values and whole day counts from a fixed base date, and formats
 * dates and times as text. Conversions go through getDelphiDate and getJavaDate, and the rounding
 * there drops the time of day. The static SimpleDateFormat objects are shared. Uses of
 * shortDateFormat either sit in static synchronized methods or in the String constructor's block,
 * and both lock the DcDate class object.
 */
package com.norvelin.dsee;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;


public class DcDate implements Serializable {
	public static volatile SimpleDateFormat shortDateFormat = new SimpleDateFormat("MM/dd/yy");
	public static SimpleDateFormat externDateFormat = new SimpleDateFormat("MM-dd-yy");
	private static DateFormat timeFormat = new SimpleDateFormat("HHmm");
	private static DateFormat extTimeFormat = new SimpleDateFormat("HHmmss");
	private static DateFormat xactDateFormat = new SimpleDateFormat("yyyyMMdd");

	public static final Date delphiBaseDate;
    public int days;
    /**
     * 86,400,000 still fits in an int, so this constant expression cannot overflow.
     */
    public static final long MSECSPERDAY = 1000*60*60*24;

	static {
	    Date result;
	    Calendar calendar = Calendar.getInstance();
	    calendar.set(1960, Calendar.DECEMBER, 31, 0, 0, 0);
	    result = calendar.getTime();
	    
	    delphiBaseDate = result;
	}
    
    public DcDate(int delphiDate) {
    	days = delphiDate;
    }
    
    public DcDate(Date javaDate, int plus) {
    	this(Math.round(getDelphiDate(javaDate))+plus);
    }
    
    public DcDate(Date javaDate) {
    	this(Math.round(getDelphiDate(javaDate)));
    }
    
    public DcDate(String date) {
    	try {
			// Locks the same class object as the static synchronized methods, because the shared
			// parser keeps state between calls.
			synchronized (DcDate.class) {
				days = Math.round(getDelphiDate(shortDateFormat.parse(date)));
			}
		} catch (ParseException e) {
			// Unparseable text gives 0, which the instance toString shows as "-".
			days = 0;
		}
    }
    
    synchronized static public float getDelphiDate(Date javaDate) {
	    final long time = javaDate.getTime();
	    final long delphiTime = time - delphiBaseDate.getTime();
	    // Rounds to the nearest whole day. For example, 1 day and 13 hours after the base gives
	    // 1.54, which becomes 2, and a daylight-saving hour also rounds away.
	    final float days = Math.round(delphiTime / (double) MSECSPERDAY);
		return days;
    }
    
    synchronized static public Date getJavaDate(double delphiDays) {
	    final long milliSeconds = (long) (delphiDays * MSECSPERDAY) + delphiBaseDate.getTime();
	    
	    return new Date(milliSeconds);
    }
    
    public synchronized static String toString(int days) {
    	// 0 prints as "0" plus seven spaces, the same eight-character width as MM/dd/yy.
    	if (days == 0) return "0       ";
        // MSECSPERDAY is a long, so days is widened before the multiplication and the product
        // cannot overflow int.
        final long milliSeconds = days * MSECSPERDAY + delphiBaseDate.getTime();
        final Date date = new Date(milliSeconds);
        String dateString = shortDateFormat.format(date);
        StringBuilder sb = new StringBuilder(dateString);
        
        // Blanks a leading zero in the month and in the day; for example, 03/05/yy becomes " 3/
        // 5/yy".
        if (sb.charAt(0) == '0') sb.setCharAt(0, ' ');
        if (sb.charAt(3) == '0') sb.setCharAt(3, ' ');
        return sb.toString();
    }
    
    public static String asDC305DateString(Date actionDate, int deltaDays) {
    	// Goes through the whole day count, so the time of day is dropped before formatting,
    	// unlike the one-argument form.
    	return new DcDate(actionDate, deltaDays).toString();
    }
    
    public synchronized static String asDC305DateString(Date actionDate) {
        String dateString = shortDateFormat.format(actionDate);
        StringBuilder sb = new StringBuilder(dateString);
        
        if (sb.charAt(0) == '0') sb.setCharAt(0, ' ');
        if (sb.charAt(3) == '0') sb.setCharAt(3, ' ');
        return sb.toString();
    }
    
    public static String asDC305TimeString(Date actionDateTime) {
        return timeFormat.format(actionDateTime);
    }
    
    public static String asHiResDC305TimeString(Date actionDateTime) {
        return extTimeFormat.format(actionDateTime);
    }
    
    public synchronized static String asType41DateString(Date actionDateTime) {
    	return shortDateFormat.format(actionDateTime)+'_'+extTimeFormat.format(actionDateTime);
    }
    
    public static String asTransactionDateString(Date actionDateTime) {
        return xactDateFormat.format(actionDateTime);
    }
    
    /**
     * The day count is whole, so the result lands on the base date's time of day rather than
     * keeping the input's time.
     */
    public static Date datePlusDays(Date hereItIs, int deltaDays) {
    	return (new DcDate(hereItIs, deltaDays)).asDate();
    }
    
	@Override
	public int hashCode() {
        return days;
	}

	public Date asDate() {
        return getJavaDate(days);
	}
    
    public String dayOfWeek() {
		SimpleDateFormat dayFormat = new SimpleDateFormat("EEE");
		return dayFormat.format(this.asDate());
	}
	
	@Override
	public String toString() {
		// The instance form shows 0 as "-", while the static toString(int) gives "0" padded to
		// eight characters.
		if (days == 0)
			return "-";
		
		return toString(days);
	}

	@Override
	public boolean equals(Object comparator) {
		// A null or non-DcDate argument fails the cast and returns false. Two DcDates are equal
		// when their days match, which agrees with hashCode.
		try {
			if(((DcDate) comparator).days == this.days)
				return true;
		} catch (Throwable t) {
		}
		return false;
	}

	// months are numbered 1..12; 0 is treated as December as well
	public static String monthAsString(int month) {
		switch (month)
		{
			case 0: return "Dec";
			case 1: return "Jan";
			case 2: return "Feb";
			case 3: return "Mar";
			case 4: return "Apr";
			case 5: return "May";
			case 6: return "Jun";
			case 7: return "Jul";
			case 8: return "Aug";
			case 9: return "Sep";
			case 10: return "Oct";
			case 11: return "Nov";
			case 12: return "Dec";
			// Any value outside 0 to 12 gives "---".
			default : return "---";
		}
	}
	


}
