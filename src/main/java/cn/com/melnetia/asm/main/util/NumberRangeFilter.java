package cn.com.melnetia.asm.main.util;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * filter, only accepts digit and between min and max
 */
public class NumberRangeFilter implements InputFilter {
    private int maxValue;//最大值
    private int minValue;

    /**
     * Both bounds go through Integer.parseInt, so a non-numeric or empty bound throws
     * NumberFormatException here.
     */
    public NumberRangeFilter(String minValue, String maxValue) {
        this.minValue = Integer.parseInt(minValue);
        this.maxValue = Integer.parseInt(maxValue);
    }

    private boolean isInRange(int a, int b, int c) {
        // The check is inclusive and ignores bound order. isInRange(10, 1, 5) and isInRange(1, 10,
        // 5) are both true.
        return b > a ? c >= a && c <= b : c >= b && c <= a;
    }

    @Override
    public CharSequence filter(CharSequence charSequence, int i, int i1, Spanned spanned, int i2, int i3) {
        try {
            //对新输入的内容进行过滤
            String result = spanned.subSequence(0, i2).toString()
                    + charSequence.subSequence(i, i1)
                    + spanned.subSequence(i3, spanned.length());
            if (result.isEmpty()) {
                return null;
            }
            int input = Integer.parseInt(result);
            // A value shorter than the lower bound may still grow into the range, so it is kept.
            if (isInRange(minValue, maxValue, input)
                    || result.length() < String.valueOf(Math.min(minValue, maxValue)).length()) {
                return null;
            }
        } catch (Exception nfe) {

        }
        // Non-digits, out-of-range values and int overflow all land here, and returning "" drops
        // the edit.
        return "";
    }
}
