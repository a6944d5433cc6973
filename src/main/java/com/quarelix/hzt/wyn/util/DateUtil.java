/*
 * Supplies the bounds of a date-time picker as formatted strings: the current moment and the same
 * moment YEARS later. Both are computed fresh on each call, so they shift with the clock.
 */
package com.quarelix.hzt.wyn.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 时间选择器（TimeSelector）的可选范围：从现在到10年后，格式 yyyy-MM-dd HH:mm
 */
public class DateUtil {

	public static final String FORMAT = "yyyy-MM-dd HH:mm";
	// 可选范围的年数
	private static final int YEARS = 10;

	/** 可选的开始时间：现在 */
	public static String starttime() {
		return format(Calendar.getInstance());
	}

	/** 可选的结束时间：10年后的现在 */
	public static String needtime() {
		Calendar c = Calendar.getInstance();
		// Calendar.add moves only the year and keeps month, day and time. A Feb 29 start becomes
		// Feb 28 when the target year is not a leap year.
		c.add(Calendar.YEAR, YEARS);
		return format(c);
	}

	private static String format(Calendar c) {
		return new SimpleDateFormat(FORMAT, Locale.CHINA).format(c.getTime());
	}
}
