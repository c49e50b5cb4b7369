/*
 * Reports whether an int array is non-empty and holds only zeros; an empty array gives false.
 */
package cn.com.melnetia.asm.util;

public class ArrayUtils {
	public static boolean isAllZero(int[] arrays) {
		if (arrays.length < 1) {
			return false;
		}
		for (int i : arrays) {
			if (i != 0) {
				return false;
			}
		}
		return true;
	}
}
