/*
 * Keeps the application Context in a static field and, when initialised, loads the saved login
 * fields into F.
 */
package com.belrotec;

import android.content.Context;

/**
 * 应用启动时的初始化，由 MyApplication.onCreate 最先调用
 */
public class AppUtils {
	private static Context context;

	/** 保存应用 Context，读回本地保存的登录信息 */
	public static void initData(Context ctx) {
		context = ctx;
		F.getLoginData(ctx);
	}

	public static Context getContext() {
		return context;
	}
}
