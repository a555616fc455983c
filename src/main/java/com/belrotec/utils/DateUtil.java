/*
 * Passes server time strings straight to F.getSqlTime and returns its result.
 */
package com.belrotec.utils;

import com.belrotec.F;

public class DateUtil {

	/** 服务器时间显示为 yyyy-MM-dd HH:mm:ss */
	public static String getdata(String time) {
		return F.getSqlTime(time);
	}
}
