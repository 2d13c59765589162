/*
 * Fixed-width text header and row, each with a summary variant.
 */
package com.norvelin.dsee;

public interface RowProvider {
	public String getRowHeader(boolean summary);
	public String getRow(boolean summary);
}
