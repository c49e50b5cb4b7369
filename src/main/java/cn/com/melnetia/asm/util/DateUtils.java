/*
 * Converts between date strings and epoch milliseconds with SimpleDateFormat, using the default
 * locale and time zone. Each call creates its own formatter, and parsing falls back to the current
 * time when the text does not match.
 */
package cn.com.melnetia.asm.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
	static StringBuffer buffer = new StringBuffer();
	/**
	 * 字符串yyyy-MM-dd转时间戳
	 */
	public static long parseDate(String date) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd",
				Locale.getDefault());
		// Starts as the current time, so a parse failure returns now rather than zero. For
		// example, text with slashes instead of dashes yields the current time.
		long millis = System.currentTimeMillis();
		try {
			Date datetime = format.parse(date);
			millis = datetime.getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return millis;
	}

	public static long parseDateWithPattern(String date, String pattern) {
		// Empty text is handled like unparseable text and returns the current time.
		if(TextUtils.isEmpty(date)){
			return System.currentTimeMillis();
		}
		SimpleDateFormat format = new SimpleDateFormat(pattern,
				Locale.getDefault());
		long millis = System.currentTimeMillis();
		try {
			Date datetime = format.parse(date);
			millis = datetime.getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return millis;
	}
	/**
	 * 时间戳转字符串 yyyy-MM-dd
	 */
	public static  String formatDate(long date) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd",
				Locale.getDefault());
		return format.format(date);
	}

    /**
     * object may be a Date or a Number of epoch milliseconds; the long callers below pass a boxed
     * Long.
     */
    public static String format2(Object object,String style){
		SimpleDateFormat formatter = new SimpleDateFormat(style, Locale.getDefault());
		return formatter.format(object);
    }

	/**
	 * 字符串 yyyy-MM-dd HH:mm:ss 转时间戳
	 */
	public static long parseDateTime(String dateStr) {
		// Unlike the other parsers, empty input gives 0 here. Non-empty input goes through
		// parseDateWithPattern and so falls back to the current time on failure.
		if (TextUtils.isEmpty(dateStr)) {
			return 0;
		}
		String millis = String.valueOf(System.currentTimeMillis());
		return parseDateWithPattern(dateStr, "yyyy-MM-dd HH:mm:ss");
	}

	/**
	 * 时间戳转字符串 yyyy.MM.dd
	 */
	public static String formatDotDate(long date) {
		return format2(date, "yyyy.MM.dd");
	}


	/**
	 * 时间戳转字符串 yyyy/MM/dd HH:mm
	 */
	public static String formatMinute(long date) {
		return format2(date, "yyyy/MM/dd HH:mm");
	}
}
