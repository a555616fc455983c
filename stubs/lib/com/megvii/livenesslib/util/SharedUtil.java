/*
 * Stand-in for the liveness library's SharedUtil (com.megvii.livenesslib is not served by any
 * registry): boolean flags kept by key in the app's SharedPreferences.
 */
package com.megvii.livenesslib.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedUtil {
	private static final String NAME = "livenesslib_shared";
	private final SharedPreferences sp;

	public SharedUtil(Context context) {
		sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	/** The flag saved under the key, false when none was saved. */
	public Boolean getBooleanValueByKey(String key) {
		return sp.getBoolean(key, false);
	}

	public void saveBooleanValue(String key, boolean value) {
		sp.edit().putBoolean(key, value).apply();
	}
}
