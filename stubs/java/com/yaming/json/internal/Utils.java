// Stand-in for the JSON injection library's value conversions.
package com.yaming.json.internal;

public class Utils {

	public static long asLong(Object value) {
		return value instanceof Number ? ((Number) value).longValue() : Long.parseLong(value.toString());
	}

	public static String asString(Object value) {
		return value.toString();
	}
}
