/*
 * List of weekly milk weights whose string form shows the last entry's days in milk, a dash, then
 * the first entry's, so printing it needs at least one entry.
 */
package com.norvelin.dsee;

import java.util.ArrayList;

public class WeeklyMilkWeights extends ArrayList<WeeklyMilkWeight> {

	private static final long serialVersionUID = 1L;

	public WeeklyMilkWeights() {
	}

	public String toString() {

		int len = this.size() - 1;
		StringBuffer sb = new StringBuffer();
		WeeklyMilkWeight s = this.get(0);
		WeeklyMilkWeight e = this.get(len);

		sb.append(e.toString()).append(" - ").append(s.toString());

		return sb.toString();
	}
}
