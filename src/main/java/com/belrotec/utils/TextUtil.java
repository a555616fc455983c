/*
 * Copies plain text to the system clipboard under the label "text" and confirms with a short
 * toast.
 */
package com.belrotec.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.Toast;

public class TextUtil {

	/** 复制到剪贴板 */
	public static void onClickCopy(String text, Context context) {
		ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		cm.setPrimaryClip(ClipData.newPlainText("text", text));
		Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show();
	}
}
