/*
 * Converts DcDate values to and from yyyy-MM-dd text for XStream, treating a DcDate as a day count
 * from DcDate.delphiBaseDate and reusing parsed results from a per-instance cache.
 */
package com.norvelin.legacy.pcc.model;

import com.thoughtworks.xstream.converters.basic.AbstractSingleValueConverter;
import com.thoughtworks.xstream.core.util.ThreadSafeSimpleDateFormat;
import com.norvelin.dsee.DcDate;

import java.text.ParseException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class DcDateConverter extends AbstractSingleValueConverter 
{
 
  private final Map<String, DcDate> cache = new HashMap<>();
  
  @Override
  public boolean canConvert(Class type)
  {
  	return type.equals(DcDate.class);
  }
  
  @Override
  public String toString(Object obj)
  {
    DcDate dcDate = (DcDate) obj;
    // The long cast before multiplying avoids int overflow; e.g. days 2 adds 172,800,000 ms to the
    // base date.
    long secondsSinceEpoch = (long)dcDate.days * 24 * 60 * 60 * 1000 + DcDate.delphiBaseDate.getTime();
    Date time = new Date(secondsSinceEpoch);
	  return defaultFormat.format(time);    
  }

  /**
   * Must stay above defaultFormat, since field initializers run in textual order.
   */
  String defaultPatttern = "yyyy-MM-dd";
  
  private final ThreadSafeSimpleDateFormat defaultFormat = new ThreadSafeSimpleDateFormat(defaultPatttern, java.util.TimeZone.getDefault(), 1, 1, false);
   
  @Override
  public Object fromString(String str)
  {
  	// Repeated strings return the same DcDate instance; unparseable text throws RuntimeException
  	// and is not cached.
  	if (cache.containsKey(str))
  		return cache.get(str);
    try
    {
			Date date = defaultFormat.parse(str);
      DcDate dcDate = new DcDate(date);
      cache.put(str, dcDate);
      return dcDate;
    }
    catch (ParseException e)
    {
      throw new RuntimeException("Invalid date " + str);
    }
  }
 
}
