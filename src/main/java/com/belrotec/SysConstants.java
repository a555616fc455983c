/*
 * Builds two directory paths under external storage, each computed once at class load and ending
 * in a slash.
 */
package com.belrotec;

import android.os.Environment;

/**
 * 系统常量
 * 
 */
public class SysConstants {
	// 文件路径
	public static final String LOCAL_URL = Environment.getExternalStorageDirectory().getAbsolutePath()
			+ "/Android/data/com.belrotec/";
	public static final String DOWNLOAD_PATH = Environment.getExternalStorageDirectory() + "/wct/";

}
