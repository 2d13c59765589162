/*
 * Event with code 8 and name "PREV" that holds a sire name and, in dcc, the next calving date as a
 * Delphi date number.
 */
package com.norvelin.dsee;

import com.norvelin.dsee.block.BlockOverhead;

import java.util.Date;

public class PrevEvent extends StandardEvent {

	private static final long serialVersionUID = 1L;
	public int dcc;
	public String sire = "";

	public PrevEvent(Date date, int dcc, int tech, int _timeType) {
		// Derives the next calving date as date minus dcc days and uses "BULL" as the sire.
		this(date, DcDate.datePlusDays(date, -dcc), "BULL", tech, _timeType);
	}

	public PrevEvent(Date date, Date nextCalvingDate, String sire, int tech, int _timeType) {
		super(date, 8, 0, "", "PREV", tech, _timeType);
		// From here on dcc holds a date number, not a day count; asCommand turns it back into a
		// DcDate.
		this.dcc = (int) DcDate.getDelphiDate(nextCalvingDate);
		this.sire = sire;
		this.code = 8;
	}

	public String asCommand(BlockOverhead bo) {
		StringBuilder sb = new StringBuilder();
		appendEventHeader(sb, bo);
		
		sb.append(' ');
		sb.append(bo.lookupItemName(30));
		sb.append('=');
		sb.append(new DcDate(dcc).toString().trim());
		
		sb.append(' ');
		sb.append(bo.lookupItemName(25));
		sb.append('=');
		// The sire is written between double quotes, even when it is empty.
		sb.append('"');
		sb.append(sire);
		sb.append('"');

		appendTech(sb, bo);
		appendRemark(sb, bo);
		return sb.toString();
	}
	
	public String toString(){
		return Date() + " " + name + " " + (date.days - dcc) + " DAYS";
	}

}
