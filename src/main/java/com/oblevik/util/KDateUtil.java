/*
 * Builds a new SimpleDateFormat on every call, so no formatter instance is shared between callers.
 */
package com.oblevik.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 描述：时间格式化与解析(默认时区)
 */
public class KDateUtil {

	public static String formatDate(Date date, String format) {
		return new SimpleDateFormat(format).format(date);
	}

	/** 按格式解析时间,不能解析时返回 null */
	public static Date getDate(String time, String format) {
		try {
			// Parses from the start of the string, so text after a matching prefix is ignored.
			return new SimpleDateFormat(format).parse(time);
		} catch (ParseException e) {
			return null;
		}
	}
}
