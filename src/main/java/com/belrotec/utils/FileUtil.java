/*
 * Builds a Uri for a file: a FileProvider content Uri from Android 7.0 (API 24) on, and a plain
 * file Uri before that.
 */
package com.belrotec.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

public class FileUtil {

	/** 7.0 起通过 CarFileProvider（authority 为 包名.fileprovider）给出 content:// 地址 */
	public static Uri getUriForFile(Context context, File file) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			// The authority must match a provider declared in the manifest, or getUriForFile
			// throws IllegalArgumentException.
			return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
		}
		return Uri.fromFile(file);
	}
}
