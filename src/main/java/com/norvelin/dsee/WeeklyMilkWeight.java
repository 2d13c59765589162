/*
 * Serializable pair of days in milk and a milk weight; its string form shows only the days in
 * milk.
 */
package com.norvelin.dsee;

import java.io.Serializable;

public class WeeklyMilkWeight implements Serializable {

	private static final long serialVersionUID = 1L;
	public int dim;
	public int weight;

	public WeeklyMilkWeight(int dim, int weight) {
		super();
		this.dim = dim;
		this.weight = weight;
	}

	public String toString() {
		return String.valueOf(dim);
	}
}
