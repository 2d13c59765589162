/*
 * Scales a protein value by a factor that depends on the protein percentage and the lactation
 * number, read from a 32-row table with three columns.
 */
package com.norvelin.dsee.block;

public class M150 {
	
	private static final int[][] factorsM = new int[][] {
		{95, 70, 66},	//  0 less
		{93, 70, 66},	//  0
		{92, 71, 67},	//  1
		{92, 73, 68},	//  2
		{93, 75, 70},	//  3
		{94, 77, 72},	//  4
		{94, 78, 73},	//  5
		{96, 80, 75},	//  6
		{97, 82, 77},	//  7
		{98, 84, 79},	//  8
		{99, 86, 81},	//  9 M
		{100, 88, 83},	// 10 M
		{101, 91, 86},	// 11
		{103, 93, 87},	// 12
		{105, 95, 90},	// 13
		{106, 97, 93},	// 14
		{108, 100, 95},	// 15
		{109, 102, 98},	// 16
		{111, 105, 101},// 17
		{112, 108, 104},// 18
		{114, 111, 109},// 19
		{116, 115, 113},// 20
		{117, 120, 118},// 21
		{120, 125, 124},// 22
		{124, 132, 132},// 23
		{126, 139, 140},// 24
		{130, 147, 149},// 25
		{134, 156, 159},// 26
		{139, 164, 170},// 27
		{143, 174, 182},// 28
		{147, 186, 195},// 29
		{151, 196, 207},// 30
	};

	/**
	 * The row is pctProtein/10, capped at 31, and the column is lactation 1, 2, or 3 and above;
	 * lactation 0 gives 0. For example, lact 1 and pctProtein 105 use factor 100, so prot comes
	 * back unchanged.
	 */
	public static int getM150(int lact, int pctProtein, int prot) {
		// Get the protein factor.
		int index = pctProtein / 10;
		if (index > 31) {
			index = 31;
		}
		if (lact > 3) {
			lact = 3;
		}
		// Get the 150-day factor.
		if (lact == 0) {
			prot = 0;
		}
		int result = lact == 0 ? 0 : factorsM[index][lact - 1];
		// Adjust by the protein factor.
		result = prot * result / 100;
		return (int) Math.round((double) result);
}

}
