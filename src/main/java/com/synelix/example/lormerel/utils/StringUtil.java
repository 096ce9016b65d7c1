/*
 * Static string checks. Null, empty and the literal text "null" all count as blank, and email and
 * mobile numbers must match their whole regular expression, not a part.
 */
package com.synelix.example.lormerel.utils;

public class StringUtil {

	/** null 或 "null" 转为 "" */
	public static String convert(String s) {
		return isNull(s) ? "" : s;
	}

	public static boolean isNull(String s) {
		return s == null || s.length() == 0 || s.equals("null");
	}

	public static boolean contains(String[] values, String s) {
		// A null s simply matches nothing, but a null array or a null element in it throws.
		for (String value : values) {
			if (value.equals(s)) {
				return true;
			}
		}
		return false;
	}

	public static boolean isEmail(String s) {
		return s != null && s.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
	}

	/** 11位手机号 */
	public static boolean isMobileNumber(String s) {
		return s != null && s.matches("1[3-9]\\d{9}");
	}

	public static String replace(String s, String target, String replacement) {
		return s.replace(target, replacement);
	}
}
