/*
 * Converts dp to pixels by display density; 1 dp at density 2.75 gives (int)(2.75 + 0.5), which is
 * 3 px.
 */
package com.oblevik.util;

import android.content.Context;

/**
 * 描述：尺寸换算
 */
public class KDisplayUtil {

	/** dp 转为像素,四舍五入 */
	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
}
