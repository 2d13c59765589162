/*
 * Formats a list of daily milk-weight columns as fixed-width text rows or as an HTML table. Row
 * indexes 0 to timesMilked-1 are the milkings, and index timesMilked is the totals row, read
 * through getTotal. The expected and deviation fields mark columns that the abbreviated (neg) text
 * layout leaves out. They are matched with equals, which DailyMilkWeight does not override, so
 * only those same objects are skipped, and a null field skips nothing.
 */
package com.norvelin.dsee;

import java.util.ArrayList;
import java.util.List;

public class DailyMilkWeights extends ArrayList<DailyMilkWeight> {
	private static final long serialVersionUID = 1L;
	
	final protected int MAXDAYS = 8;

	protected int timesMilked;
	
	protected DailyMilkWeight today; 
	protected DailyMilkWeight expected;
	protected DailyMilkWeight deviation;
	protected DailyMilkWeight average;
	
	public DailyMilkWeights() {
	};
	
	public String getPCCRowHeader(boolean neg) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0 ; i < size() ; i++ ) {
			DailyMilkWeight mw = get(i);
			if (!neg || !mw.equals(expected))
				if (!neg || !mw.equals(deviation)) {
					// Width is chosen by the column's position in the list, not by its place after
					// skipped columns.
					int colWidth = getColWidth(i,neg);
					String header = get(i).getColumnHeader();
					// In the abbreviated layout the first seven columns are labelled by day
					// offset: column 0 gets -7 and column 6 gets -1.
					if (neg && (i < 7))
							header = String.valueOf((7-i) * -1);
					sb.append(StrUtils.lpad(header, colWidth));
				}
		}
		return sb.toString();
	}
	
	private String getMilkingRow(int milking, boolean neg) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0 ; i < size() ; i++ ) {
			DailyMilkWeight mw = get(i);
			if (!neg || !mw.equals(expected))
				if (!neg || !mw.equals(deviation)) {
					int colWidth = getColWidth(i,neg);
					// The cast truncates, so 12.9 prints as 12.
					sb.append(StrUtils.lpad((int)(milking == timesMilked ? get(i).getTotal() : get(i).getWeight(milking)), colWidth));
				}
		}
		return sb.toString();
	}
	
	public List<String> getMilkingRows(boolean neg, boolean doFormat) {
		List<String> milkingRows = new ArrayList<String>();
		int i;
		for (i=0; i < timesMilked; i++) {
			milkingRows.add(getMilkingRow(i, neg));
		}
		// Only formatted output gets the extra totals row at index timesMilked.
		if (doFormat)
			milkingRows.add(getMilkingRow(timesMilked, neg));
		
		return milkingRows;
	}
	
	public String getMilkingTotals(boolean neg) {
		return getMilkingRow(timesMilked, neg);
	}
	
	public int getTimesMilked() {
		return timesMilked;
	}

	public String toHtml() {
		StringBuilder sb = new StringBuilder();
		sb.append("<table><thead>");
		sb.append(toHtmlHeader());
		sb.append("</thead><tbody>");
		int i;
		// The inclusive bound adds the totals row, written as th cells. HTML output never skips
		// the expected or deviation columns.
		for (i=0; i <= timesMilked; i++) {
			sb.append(toHtmlRow(i));
		}
		sb.append("</tbody></table>");
		return sb.toString();
	}
	
	public String toHtmlHeader() {
		StringBuilder sb = new StringBuilder();
		sb.append("<tr>");
		for (int i = 0 ; i < size() ; i++ ) {
			String colHeader = get(i).getColumnHeader();
			sb.append("<th>").append(colHeader).append("</th>");
		}
		return sb.append("</tr>").toString();
	}
	
	public String toHtmlRow(int milking) {
		StringBuilder sb = new StringBuilder();
		sb.append("<tr>");
		int i;
		for (i=0; i < size(); i++) {
			if (milking == timesMilked) {
				float totalMilkWeight = get(i).getTotal();
				sb.append("<th>").append((int)totalMilkWeight).append("</th>");
			} else {
				float milkWeight = get(i).getWeight(milking);
				sb.append("<td>").append((int)milkWeight).append("</td>");
			}
		}
		
		return sb.append("</tr>").toString();
	}
	
	
	/**
	 * Column 0 is one narrower than the default (3 or 5), column 7 is always 6 wide, and columns 8
	 * to 10 are always 4 wide. All other columns are 4 wide when abbreviated and 6 otherwise.
	 */
	private int getColWidth(int col, boolean abbreviateHeaders) {
		int defaultColWidth = abbreviateHeaders ? 4 : 6;
			
		switch (col) {
		case 0 :
			return defaultColWidth -1;
		case 8 : case 9 : case 10 :
			return 4;
		case 7 :
			return 6;
		default :
			return defaultColWidth;
		}
	}
	
	@Override 
	public String toString() {
		return "0 - 7";
	}
	
}
