/*
 * Converts dp to pixels. With density 3, 10 dp gives 10 * 3 + 0.5 = 30.5, which is truncated to
 * 30, so adding 0.5 rounds to the nearest pixel.
 */
package cn.com.melnetia.asm.util;

import android.content.Context;

public class DisplayUtils {
	public static float getDensity(Context context) {
		return context.getResources().getDisplayMetrics().density;
	}

	public static int dip2px(Context context, float dp) {
		return (int) (dp * getDensity(context) + 0.5f);
	}
}
