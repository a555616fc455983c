/*
 * String emptiness checks, plus a lookup that maps server error codes to localized string
 * resources by name.
 */
package com.belrotec.utils;

import android.content.Context;

public class StringUtil {

	public static boolean isNullOrEmpty(String str) {
		return str == null || str.length() == 0;
	}

	public static boolean isNotNull(String str) {
		return !isNullOrEmpty(str);
	}

	/**
	 * 服务器返回的错误码转提示文字：资源名为错误码把 "." 换成 "c"（如 ACCOUNT.ERROR_ASK -> ACCOUNTcERROR_ASK），
	 * 没有对应的字符串时返回错误码本身
	 */
	public static String getErrorMsg(Context context, String message) {
		if (isNullOrEmpty(message)) {
			return "";
		}
		int id = context.getResources().getIdentifier(message.replace(".", "c"), "string", context.getPackageName());
		// getIdentifier returns 0 when no resource has that name, so the raw code is shown
		// instead.
		return id != 0 ? context.getString(id) : message;
	}
}
