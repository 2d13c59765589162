/*
 * List of test days whose getItemObject picks one value by an encoded index: counting from the
 * end, counting from the start, or as an average, minimum or maximum over all records. getItem
 * turns that value into display text. Exceptions during selection are printed and leave the result
 * null, which getItem shows as "-".
 */
package com.norvelin.dsee;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;

public class TestDays extends ArrayList<TestDay> {

	private static final long serialVersionUID = 1L;

	public TestDays() {
		super();
	}

	public Object getItemObject(TestDay.Field tdf,  int index) { 
		Object n = null;
		try { 

			int size = this.size();
			// An empty list yields the number 0 for every index, not null.
			if (size == 0) { 
				return 0;
			}
			
			if (index > 100) {
				// Indexes above 100 count back from the end, with 101 as the last record, so with
				// five records 103 gives record 2; going past the start yields 0.
				int rec = size - (index - 101) - 1;
				if (rec < 0) {
					return 0;
				}
				return this.get(rec).getColumn(tdf);
			}

			if (index < 0) {
				// Negative indexes count from the start, with -1 as the first record, and return
				// text rather than the raw value.
				TestDay td = this.get(-index - 1);
				Object o = td.getColumn(tdf);
				
				if (o instanceof Date) {
					return DcDate.asDC305DateString((Date)o);
				}
				return o.toString();
			}
			
			switch (index) {
			case 50: // Average
			{
				
				int s = 0;
				for (int cp=0; cp < size; cp++) {
					TestDay td = this.get(cp);
					// Each value is parsed as an integer, so columns that print as decimals throw
					// and leave the result null. The mean is rounded, so a sum of 10 over 4
					// records gives 3.
					s += Integer.parseInt(td.getColumn(tdf).toString());
				}
				n = String.valueOf(Math.round(((float)s) / size));

			}
				break;
			case 98: // Minimum
			{
				int min = Integer.MAX_VALUE;
				for (int cp=0; cp < size; cp++) {
					TestDay td = this.get(cp);
					int v = Integer.parseInt(td.getColumn(tdf).toString());
					if (v < min) {
						min = v;
					}
				}
				n = String.valueOf(min);
			
				
			}
				break;
				
			case 99: // Maximum
			{
				int max = 0;
				for (int cp=0; cp < size; cp++) {
					TestDay td = this.get(cp);
					int v = Integer.parseInt(td.getColumn(tdf).toString());
					if (v > max) {
						max = v;
					}
				}

				n = String.valueOf(max);
			}
				break;
			default:
				// All other indexes count back from the end, with 1 as the last record, so with
				// five records index 2 reads record 3.
				TestDay td = this.get(size - index);

				n = td.getColumn(tdf);
				
			}
			

		} catch (Exception e) {
			e.printStackTrace();
		}
		return n;
	}

	public String getItem(TestDay.Field tdf, int index) {

		Object o = getItemObject(tdf, index);
		if (o == null) {
			return "-";
		} else {
			if (o instanceof Date) {
				return DcDate.asDC305DateString((Date)o); 
			}
			else if (o instanceof Float) {
				// Floats show one decimal, so 3.46 prints as 3.5.
				DecimalFormat myFormatter = new DecimalFormat("0.0");
				return myFormatter.format(o);
			} else { 
				return o.toString(); 
			}
		}
	}


	public String toString() {

		StringBuilder sb = new StringBuilder();
		int len = this.size() - 1;

		TestDay s = this.get(0);
		TestDay e = this.get(len);

		sb.append(s.toString()).append(" - ").append(e.toString());

		return sb.toString();
	}
	
	public String toHtml() {

		StringBuilder sb = new StringBuilder();
		
		sb.append("<table>");

		sb.append("<thead>");
		
		sb.append(get(0).toHtmlHeader());
		
		sb.append("</thead>");
		

		sb.append("<tbody>");
		for (TestDay td : this) { 
			sb.append(td.toHtmlRow());
		}
		sb.append("</tbody>");
		sb.append("</table>");

		return sb.toString();
	}

	public String toHtmlHeader() {
		
		return get(0).toHtmlHeader();
	}
}
