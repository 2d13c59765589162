/*
 * Holds one pen scan: cow id, time, scanned pen, and the constructor's reportLoose value kept as
 * moveFlag.
 */
package com.norvelin.legacy.pcc.model;

import java.util.Date;

public class PenRecord {

	public int cowId;

	public Date date;

	public int scanPen;

	public boolean moveFlag;

	public PenRecord(int thisCowId, Date when, int penId, boolean reportLoose) {
		cowId = thisCowId;
		date = when;
		scanPen = penId;
		moveFlag = reportLoose;
	}

}
