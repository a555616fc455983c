package com.belrotec.utils;

public class ConvertUtil {

	/**
	 * 空值替换:null、空白或拼接出的 "null" 文字时返回 def,否则返回 value 本身
	 */
	public static String NVL(String value, String def) {
		// Trimming is only for the checks. A non-blank value is returned with its spaces.
		if (value == null || value.trim().length() == 0 || value.trim().equals("null")) {
			return def;
		}
		return value;
	}
}
