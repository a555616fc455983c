/*
 * Shows one loading dialog at a time through a static reference. The show methods build it only
 * when no dialog is held, and closeLoadingDialog dismisses it and clears the reference. That is
 * the only place the reference is cleared. A dialog closed any other way therefore keeps later
 * show calls from building a new one until closeLoadingDialog runs.
 */
package com.belrotec.dialog;

import android.content.Context;

import com.belrotec.R;

//提示加载
public class DialogLoading {
	private static MyLoadingD processDia;

	public static void showLoadingDialog(final Context context, String msg,
			boolean cancel) {
		if (processDia == null) {
			processDia = new MyLoadingD(context, R.style.loadingdialog);
			processDia.setCanceledOnTouchOutside(false);
			processDia.setCancelable(cancel);
			processDia.setIndeterminate(true);
			processDia.setLoadText(msg);
			processDia.show();
		}
	}

	/**
	 * The only overload that updates the text of a dialog already held.
	 */
	public static void showLoadingDialog(final Context context, String msg) {
		if (processDia == null) {
			processDia = new MyLoadingD(context, R.style.loadingdialog);
			processDia.setCanceledOnTouchOutside(false);
			processDia.setCancelable(false);
			processDia.setIndeterminate(true);
			processDia.setLoadText(msg);
			processDia.show();
		} else {
			processDia.setLoadText(msg);
		}
	}

	public static void showLoadingDialog(final Context context) {
		if (processDia == null) {
			processDia = new MyLoadingD(context, R.style.loadingdialog);
			processDia.setCanceledOnTouchOutside(false);
			processDia.setCancelable(false);
			processDia.setIndeterminate(true);
			processDia.show();
		}
	}

	public static void closeLoadingDialog() {
		if (processDia != null) {
			if (processDia.isShowing()) {
				processDia.dismiss();
			}
			processDia = null;
		}
	}
}
