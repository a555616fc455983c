/*
 * A ProgressDialog built with a given theme; setLoadText only hands its text to setMessage.
 */
package com.belrotec.dialog;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 加载中的转圈对话框，可带一行提示文字
 */
public class MyLoadingD extends ProgressDialog {

	public MyLoadingD(Context context, int theme) {
		super(context, theme);
	}

	public void setLoadText(String text) {
		setMessage(text);
	}
}
