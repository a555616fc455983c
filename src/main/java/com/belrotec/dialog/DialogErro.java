/*
 * Shows error dialogs through static methods that share one static ErroMsgD reference. The show
 * methods build a full-screen, non-cancellable dialog; two of them do nothing while a reference is
 * held. Each dialog's button, or closeLoadingDialog, clears the reference so that the next call
 * can show again.
 */
package com.belrotec.dialog;

import android.content.Context;
import android.view.View;

import com.belrotec.R;

//提示错误
public class DialogErro {
	private static ErroMsgD erroDia;

	/**
	 * While a dialog is held, this call is ignored and the new message is not shown.
	 */
	public static void showLoadingDialog(final Context context, String erro,
			boolean btnVisible) {
		if (erroDia == null) {
			erroDia = new ErroMsgD(context, R.style.loadingdialog);
			erroDia.setCanceledOnTouchOutside(false);
			erroDia.setCancelable(false);
			erroDia.setMsgText(erro);
			erroDia.setYesOnclick(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (erroDia != null) {
						if (erroDia.isShowing()) {
							erroDia.cancel();
							erroDia.dismiss();
						}
						erroDia = null;
					}
				}
			});
			erroDia.show();
		}
	}

	public static void showLoadingDialog(final Context context, String erro) {
		// Always builds a new dialog and overwrites the reference; each dialog's button closes
		// that dialog, so an earlier one still on screen can still be closed.
		final ErroMsgD dia = new ErroMsgD(context, R.style.loadingdialog);
		erroDia = dia;
		erroDia.setCanceledOnTouchOutside(false);
		erroDia.setCancelable(false);
		erroDia.setMsgText(erro);
		erroDia.setYesOnclick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dia.isShowing()) {
					dia.cancel();
					dia.dismiss();
				}
				if (erroDia == dia) {
					erroDia = null;
				}
			}
		});
		erroDia.show();
	}

	public static void showLoadingDialog(final Context context) {
		if (erroDia == null) {
			erroDia = new ErroMsgD(context, R.style.loadingdialog);
			erroDia.setCanceledOnTouchOutside(false);
			erroDia.setCancelable(false);
			erroDia.setYesOnclick(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (erroDia != null) {
						if (erroDia.isShowing()) {
							erroDia.cancel();
						}
						erroDia.dismiss();
						erroDia = null;
					}
				}
			});
			erroDia.show();
		}
	}

	/**
	 * Clears the reference even if the dialog is not showing; cancel() on a Dialog also dismisses
	 * it. Only the current dialog is closed. A dialog replaced by the two-argument overload stays
	 * open until its own button is pressed.
	 */
	public static void closeLoadingDialog() {
		if (erroDia != null) {
			if (erroDia.isShowing()) {
				erroDia.cancel();
			}
			erroDia = null;
		}
	}
}
