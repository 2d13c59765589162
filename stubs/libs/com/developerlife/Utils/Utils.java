// Stand-in for the developerlife utility library (com.developerlife.Utils): array check.
package com.developerlife.Utils;

public class Utils {

	public static boolean isNullOrEmpty(Object[] array) {
		return array == null || array.length == 0;
	}
}
