/*
 * Number-to-text helpers for chart labels, all built on format(value, scale).
 */
package com.oblevik.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 描述：图表的数字格式化
 */
public class KNumberUtil {

	/** 向上取整,如 33.4 得 34 */
	public static int roundUp(double value) {
		// Math.ceil moves toward positive infinity, so -33.4 gives -33.
		return (int) Math.ceil(value);
	}

	/** 保留两位小数 */
	public static String format(double value) {
		return format(value, 2);
	}

	/** 四舍五入保留 scale 位小数,如 format(1.005, 2) 得 "1.01";非数字得 "--" */
	public static String format(double value, int scale) {
		if (Double.isNaN(value) || Double.isInfinite(value)) {
			return "--";
		}
		// Going through Double.toString rounds the decimal as written, not its binary value. A
		// negative scale is treated as 0.
		return new BigDecimal(Double.toString(value)).setScale(Math.max(scale, 0), RoundingMode.HALF_UP).toPlainString();
	}

	/** 大数字以万、亿为单位,如 123456 得 "12.35万" */
	public static String formartBigNumber(double value) {
		// Uses the absolute value so negatives get units too: -123456 gives "-12.35万".
		double abs = Math.abs(value);
		if (abs >= 100000000d) {
			return format(value / 100000000d) + "亿";
		}
		if (abs >= 10000d) {
			return format(value / 10000d) + "万";
		}
		return format(value);
	}
}
