/*
 * Holds one column of milk weights, with one slot per milking, a header text, and a total that is
 * kept separately from the slots.
 */
package com.norvelin.dsee;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DailyMilkWeight implements Serializable {
	private static final long serialVersionUID = 1L;
	private final DateFormat df = new SimpleDateFormat("M/d");

	private String header = "";
	private float total = 0 ;
	private final float[] milkWeightData;
	private Date date;
	
	public DailyMilkWeight(String header, int size) {
		this.header = header;
		milkWeightData = new float[size];
	}
	
	/**
	 * The header is the date as month/day without leading zeros; for example, the fifth of March
	 * gives "3/5". The other constructor leaves date null.
	 */
	public DailyMilkWeight(Date date, int size) {
		this.date = date;
		header = df.format(date);
		milkWeightData = new float[size];
	}
	
	public Date getDate() {
		return date;
	}
	
	public void setDate(Date date) {
		this.date = date;
	}
	
	/**
	 * An index at or past the slot count returns the total instead, so index size reads the total;
	 * a negative index throws.
	 */
	public float getWeight(int milking) {
		return milking < milkWeightData.length ? milkWeightData[milking] :  total;
	}

	public void setWeight(int milking, float weight) {
		if (milking >= milkWeightData.length) throw new ArrayIndexOutOfBoundsException();
		milkWeightData[milking] = weight;
	}

	public float getTotal() {
		return total;
	}

	public void setTotal(float total) {
		this.total = total;
	}
	
	/**
	 * Adds to the stored total without touching the slots, and a later calculateTotal replaces the
	 * total with the sum of the slots.
	 */
	public void addTotal(float weight) {
		total = total + weight;
	}
	
	public void calculateTotal() {
		total = 0;
		for (float val : milkWeightData)
			total += val;
	}

	public void addWeight(int milking, float weight) {
		milkWeightData[milking] += weight;
	}

	/**
	 * This is float division, so a factor of 0 gives Infinity or NaN rather than an exception.
	 */
	public void normalizeWeight(int milking, int factor) {
		milkWeightData[milking] /= factor;
	}

	public String getColumnHeader() {
		return header;
	}

	public void setColumnHeader(String header) {
		this.header = header;
	}

}
