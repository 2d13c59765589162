/*
 * Holds one test-day record of numeric measurements and exposes it through several views.
 * getColumn returns a single field chosen by enum, getRowHeader and getRow build matching
 * fixed-width text columns, and toHtmlHeader and toHtmlRow build a table header and row. The pen
 * field is packed, and getPen and hasCAR decode it differently depending on tdSrc. Every view
 * reads the pen through those two methods rather than the raw value.
 */
package com.norvelin.dsee;

public class TestDay implements RowProvider {

	public enum Field {
		TESTDATE, DIM, MILK, PCTF, PCTP, FCM, RELV, ME, SCC, LGSCC, MISC, PEN, DIMINCR, TDSRC, TOTFAT, TOTPROT, CAR;
	};

	public int dim;
	public int dimIncr;

	public int milk;
	public float pctf;
	public float pctp;
	public int fcm;

	public int me;
	public int relv;

	public int scc;
	public float lgscc;
	public int mun;
	public DcDate testDate;
	public int pen;
	public int tdSrc;

	/**
	 * Returns boxed values. TOTFAT and TOTPROT are derived, so pctf 3.5 with milk 80 gives 2.8,
	 * and MISC returns mun. A null field makes the switch throw, and the catch prints that and
	 * returns null.
	 */
	public Object getColumn(TestDay.Field fieldName) {
		try {
			switch (fieldName) {
			case TESTDATE:
				return testDate;
			case DIM:
				return dim;
			case MILK:
				return milk;
			case PCTF:
				return pctf;
			case PCTP:
				return pctp;
			case FCM:
				return fcm;
			case RELV:
				return relv;
			case ME:
				return me;
			case SCC:
				return (scc);
			case LGSCC:
				return lgscc;
			case MISC:
				return mun;
			case PEN:
				return getPen();
			case CAR:
				return hasCAR() ? 1 : 0;
			case DIMINCR:
				return dimIncr;
			case TDSRC:
				return tdSrc;
			case TOTFAT:
				return (pctf / 100f) * milk;
			case TOTPROT:
				return (pctp / 100f) * milk;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public int getPen() {
		// When tdSrc is 1, all eight low bits are the pen. Otherwise bit 0x80 belongs to hasCAR,
		// so pen 133 (0x85) reads as pen 5 with the flag set.
		return tdSrc == 1 ? pen & 255 : pen & 127;
	}

	public boolean hasCAR() {
		// Records with tdSrc 1 never report the flag, since that bit is part of the pen number
		// there.
		if (tdSrc == 1) {
			return false;
		} else {
			return (pen & 0x80) == 0x80;
		}
	}

	public String toString() {
		StringBuilder sb = new StringBuilder();

		sb.append(testDate.toString()).append(' ');
		sb.append(this.dim).append(' ');
		sb.append(BinaryOps.ubyte(this.milk)).append(' ');
		sb.append(this.pctf).append(' ');
		sb.append(this.pctp).append(' ');

		sb.append(BinaryOps.ubyte(this.mun)).append(' ');

		sb.append(this.me).append(' ');
		sb.append(this.relv).append(' ');
		sb.append(BinaryOps.ushort(this.scc)).append(' ');
		sb.append(this.getPen());

		if (this.hasCAR()) {
			sb.append(" *");
		}
		return sb.toString();
	}
	
	@Override
	public String getRowHeader(boolean abbr) {
		
		StringBuilder sb = new StringBuilder();
		
		// These widths must match those in getRow so the headers line up. In both methods abbr
		// drops the PCTP, FCM, RELV and LGSCC columns.
		sb.append(StrUtils.lpad("TestDate", 8));

		sb.append(StrUtils.lpad("DIM", 4));
		sb.append(StrUtils.lpad("MILK", 5));
		sb.append(StrUtils.lpad("PCTF", 5));

		if (!abbr) {
			sb.append(StrUtils.lpad("PCTP", 5));
			sb.append(StrUtils.lpad("FCM", 4));
		}
		sb.append(StrUtils.lpad("305ME", 6));

		if (!abbr) {
			sb.append(StrUtils.lpad("RELV", 5));
		}
		sb.append(StrUtils.lpad("SCC", 5));

		if (!abbr) {
			sb.append(StrUtils.lpad("LGSCC", 6));
		}

		sb.append(StrUtils.lpad("PEN", 4));

		return sb.toString();
		
	}
	
	
	@Override
	public String getRow(boolean abbr) {
		
		StringBuilder sb = new StringBuilder();

		sb.append(StrUtils.lpad(testDate.toString(), 8));

		sb.append(StrUtils.lpad(this.dim, 4));
		sb.append(StrUtils.lpad(BinaryOps.ubyte(this.milk), 5));
		sb.append(StrUtils.lpad(this.pctf, 5));

		if (!abbr) {
			sb.append(StrUtils.lpad(this.pctp, 5));
			sb.append(StrUtils.lpad(this.fcm, 4));
		}
		sb.append(StrUtils.lpad(this.me, 6));

		if (!abbr) {
			sb.append(StrUtils.lpad(this.relv, 5));
		}
		sb.append(StrUtils.lpad(BinaryOps.ushort(this.scc), 5));

		if (!abbr) {
			sb.append(StrUtils.lpad(this.lgscc, 6));
		}

		sb.append(StrUtils.lpad(this.getPen(), 4));

		// The marker goes after the last column, so flagged rows are one character wider than the
		// header.
		if (this.hasCAR()) {
			sb.append('*');
		}

		return sb.toString();
	} 
	
	/**
	 * Unlike the text header, the HTML header always lists every column and has no abbreviated
	 * form.
	 */
	public String toHtmlHeader() {
		StringBuilder sb = new StringBuilder();

		sb.append("<tr>");
		sb.append("<th>TestDate</th>");

		sb.append("<th>DIM</th>");
		sb.append("<th>MILK</th>");
		sb.append("<th>PCTF</th>");

		sb.append("<th>PCTP</th>");
		sb.append("<th>FCM</th>");

		sb.append("<th>305ME</th>");

		sb.append("<th>RELV</th>");

		sb.append("<th>SCC</th>");

		sb.append("<th>LGSCC</th>");

		sb.append("<th>PEN</th>");
		

		sb.append("</tr>");

		return sb.toString();
	}
	
	public String toHtmlRow() {

		StringBuilder sb = new StringBuilder();

		sb.append("<tr>");
		sb.append("<td>");
		sb.append(testDate.toString());
		sb.append("</td>");

		sb.append("<td>");
		sb.append(this.dim);
		sb.append("</td>");

		sb.append("<td>");
		sb.append(BinaryOps.ubyte(this.milk));
		sb.append("</td>");

		sb.append("<td>");
		sb.append(this.pctf);
		sb.append("</td>");

		sb.append("<td>");
		sb.append(this.pctp);
		sb.append("</td>");

		sb.append("<td>");
		sb.append(this.fcm);
		sb.append("</td>");

		sb.append("<td>");
		sb.append(this.me);
		sb.append("</td>");

		sb.append("<td>");
		sb.append(this.relv);
		sb.append("</td>");

		sb.append("<td>");
		sb.append(BinaryOps.ushort(this.scc));
		sb.append("</td>");

		sb.append("<td>");
		sb.append(this.lgscc);
		sb.append("</td>");

		sb.append("<td>");
		sb.append(this.getPen());

		// The marker shares the PEN cell rather than having a column of its own.
		if (this.hasCAR()) {
			sb.append('*');
		}
		sb.append("</td>");
		sb.append("</tr>");

		return sb.toString();
	}

}
