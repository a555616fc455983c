/*
 * Toasts go through the application Context from AppUtils, so callers need no Activity;
 * makeTextAndShow only forwards.
 */
package com.belrotec.utils;

import android.widget.Toast;

import com.belrotec.AppUtils;

/**
 * 用应用的 Context 弹出短提示
 */
public class ToastUtil {

	public static void showToast(String msg) {
		Toast.makeText(AppUtils.getContext(), msg, Toast.LENGTH_SHORT).show();
	}

	public static void makeTextAndShow(String msg) {
		showToast(msg);
	}
}
