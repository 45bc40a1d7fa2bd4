package com.lanbevo.waplink.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as yyyy-MM-dd and times as HH:mm; text that does not parse gives the current time.
 */
public class DateUtils {

	public static Date parseDate(String date) {
		return parse("yyyy-MM-dd", date);
	}

	public static Date parseTime(String time) {
		return parse("HH:mm", time);
	}

	public static String formatDate(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
	}

	private static Date parse(String pattern, String text) {
		try {
			// Parsing is lenient, so "2020-13-01" rolls into 2021-01-01. A time alone lands on
			// 1970-01-01.
			return new SimpleDateFormat(pattern, Locale.US).parse(text);
		} catch (ParseException e) {
			return new Date();
		}
	}
}
