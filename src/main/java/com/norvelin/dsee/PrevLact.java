/*
 * Holds one lactation's summary figures and renders them as plain text, fixed-width rows and HTML
 * table rows. An instance can also serve as a running total: addLactation sums milk, fat and
 * protein into it and sets a flag, and the HTML row then shows only those sums. Milk and 305ME are
 * shown multiplied by ten in every format.
 */
package com.norvelin.dsee;

import java.io.Serializable;

public class PrevLact implements Serializable, RowProvider {

	private static final long serialVersionUID = 1L;
	public int lact;
	public DcDate cdat;
	public DcDate fdat;
	public DcDate ddat;
	public int dim;
	public int ddry;
	public int totf;
	public int totp;
	public int totm;
	public int dopn;
	public int lbs305me;
	public int relv;
	/**
	 * Set by addLactation; it switches toHtmlRow to the totals-only layout, which reads no dates.
	 */
	private boolean isTotal;

	public void addLactation(PrevLact lact) {
		// only sums milk, fat and protein
		this.totm = this.totm + lact.totm;
		this.totf = this.totf + lact.totf;
		this.totp = this.totp + lact.totp;
		// All other fields, dates included, keep their values, so a total built on a fresh object
		// keeps null dates and zero counts.
		this.isTotal = true;
	}

	public String toString() {
		// Space-separated and unpadded except for the lactation number; it calls toString on all
		// three dates, so none of them may be null.
		StringBuilder sb = new StringBuilder();
		sb.append(StrUtils.lpad(String.valueOf(lact), 2));
		sb.append(' ');
		sb.append(fdat.toString());
		sb.append(' ');
		sb.append(cdat.toString());
		sb.append(' ');
		sb.append(ddat.toString());
		sb.append(' ');
		sb.append(totm * 10);
		sb.append(' ');
		sb.append(totf);
		sb.append(' ');
		sb.append(totp);
		sb.append(' ');
		sb.append(lbs305me * 10);
		sb.append(' ');
		sb.append(relv);
		return sb.toString();
	}

	/**
	 * Widths must match getRow: 2, 9, 9, 6, 6, 6, 6, 5, 5, 4 and 5. In summary mode both methods
	 * drop DDAT, TOTF, TOTP and DDRY.
	 */
	public String getRowHeader(boolean summary) {
		StringBuilder sb = new StringBuilder();
		sb.append(StrUtils.lpad("L#", 2));
		sb.append(StrUtils.lpad("FDAT", 9));
		if (!summary)
			sb.append(StrUtils.lpad("DDAT", 9));

		sb.append(StrUtils.lpad("TOTM", 6));
		if (!summary) {
			sb.append(StrUtils.lpad("TOTF", 6));
			sb.append(StrUtils.lpad("TOTP", 6));
		}
		sb.append(StrUtils.lpad("305ME", 6));
		sb.append(StrUtils.lpad("RELV", 5));
		sb.append(StrUtils.lpad("DOPN", 5));
		sb.append(StrUtils.lpad("DIM", 4));
		if (!summary)
			sb.append(StrUtils.lpad("DDRY", 5));
		return sb.toString();
	}

	public String getRow(boolean sum) {
		StringBuilder sb = new StringBuilder();
		sb.append(StrUtils.lpad(lact, 2));
		sb.append(StrUtils.lpad(fdat.toString(), 9));
		if (!sum) {
			// A zero or negative day value prints "-" instead of a date; dim and ddry below follow
			// the same rule.
			if (ddat.days > 0) {
				sb.append(StrUtils.lpad(ddat.toString(), 9));
			} else {
				sb.append(StrUtils.lpad("-", 9));
			}
		}
		// A totm of 123 prints as 1230, right-aligned in six characters.
		sb.append(StrUtils.lpad(totm * 10, 6));
		if (!sum) {
			sb.append(StrUtils.lpad(totf, 6));
			sb.append(StrUtils.lpad(totp, 6));
		}
		sb.append(StrUtils.lpad(lbs305me * 10, 6));
		sb.append(StrUtils.lpad(relv, 5));
		sb.append(StrUtils.lpad(dopn, 5));
		if (dim > 0)
			sb.append(StrUtils.lpad(dim, 4));
		else
			sb.append(StrUtils.lpad("-", 4));
		if (!sum) {
			if (ddry > 0)
				sb.append(StrUtils.lpad(ddry, 5));
			else
				sb.append(StrUtils.lpad("-", 5));
		}
		return sb.toString();
	}

	public String toHtmlHeader() {
		StringBuilder sb = new StringBuilder();
		sb.append("<tr>");
		sb.append("<th>L#</th>");
		sb.append("<th>FDAT</th>");
		sb.append("<th>CDAT</th>");
		sb.append("<th>DDAT</th>");
		sb.append("<th>TOTM</th>");
		sb.append("<th>TOTF</th>");
		sb.append("<th>TOTP</th>");
		sb.append("<th>305ME</th>");
		sb.append("<th>RELV</th>");
		sb.append("<th>DOPN</th>");
		sb.append("<th>DIM</th>");
		sb.append("<th>DDRY</th>");
		sb.append("</tr>");
		return sb.toString();
	}

	public String toHtmlRow() {
		StringBuilder sb = new StringBuilder();
		sb.append("<tr>");
		// A total row leaves the lactation, date and 305ME-onward cells empty and puts the sums in
		// header cells under TOTM, TOTF and TOTP, so the row still spans all twelve header
		// columns.
		if (isTotal) {
			sb.append("<td></td>");
			sb.append("<td></td>");
			sb.append("<td></td>");
			sb.append("<td></td>");
			sb.append("<th>");
			sb.append(totm * 10);
			sb.append("</th>");
			sb.append("<th>");
			sb.append(totf);
			sb.append("</th>");
			sb.append("<th>");
			sb.append(totp);
			sb.append("</th>");
			sb.append("<td></td>");
			sb.append("<td></td>");
			sb.append("<td></td>");
			sb.append("<td></td>");
			sb.append("<td></td>");
		} else {
			sb.append("<td>");
			sb.append(lact);
			sb.append("</td>");
			if (fdat.days > 0) {
				sb.append("<td>");
				sb.append(fdat.toString());
				sb.append("</td>");
			} else {
				sb.append("<td>");
				sb.append("-");
				sb.append("</td>");
			}
			if (cdat.days > 0) {
				sb.append("<td>");
				sb.append(cdat.toString());
				sb.append("</td>");
			} else {
				sb.append("<td>");
				sb.append("-");
				sb.append("</td>");
			}

			if (ddat.days > 0) {
				sb.append("<td>");
				sb.append(ddat.toString());
				sb.append("</td>");
			} else {
				sb.append("<td>");
				sb.append("-");
				sb.append("</td>");
			}
			sb.append("<td>");
			sb.append(totm * 10);
			sb.append("</td>");
			sb.append("<td>");
			sb.append(totf);
			sb.append("</td>");
			sb.append("<td>");
			sb.append(totp);
			sb.append("</td>");

			sb.append("<td>");
			sb.append(lbs305me * 10);
			sb.append("</td>");
			sb.append("<td>");
			sb.append(relv);
			sb.append("</td>");
			sb.append("<td>");
			sb.append(dopn);
			sb.append("</td>");
			if (dim > 0) {
				sb.append("<td>");
				sb.append(dim);
				sb.append("</td>");
			} else {
				sb.append("<td>");
				sb.append("-");
				sb.append("</td>");
			}
			// Unlike dim, ddry prints its raw value here even when it is zero.
			sb.append("<td>");
			sb.append(ddry);
			sb.append("</td>");
		}
		sb.append("</tr>");
		return sb.toString();
	}
}
