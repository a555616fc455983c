/*
 * Shows a full-screen yes/no dialog built from the dia_loginout layout. All layout and view
 * lookups happen in the constructor, so setYesOnclick and setNoOnclick can be called right after
 * construction and before show.
 */
package com.belrotec.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.TextView;

import com.belrotec.R;

public class OkLoginOutD extends Dialog {
	private TextView dia_loginout_ok;
	private TextView dia_loginout_cancle;

	public OkLoginOutD(Context context) {
		super(context);
		init(context);
	}

	public OkLoginOutD(Context context, int theme) {
		super(context, theme);
		init(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	private void init(Context context) {
		// The dialog cannot be cancelled by the back key or by touching outside it, so only a
		// click listener that calls dismiss will close it.
		setCancelable(false);
		setCanceledOnTouchOutside(false);
		this.setContentView(R.layout.dia_loginout);
		dia_loginout_ok = (TextView) findViewById(R.id.dia_loginout_ok);
		dia_loginout_cancle = (TextView) findViewById(R.id.dia_loginout_cancle);
		// The window's attributes are read, widened and heightened to MATCH_PARENT, then written
		// back, so the dialog fills the screen.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
		lp.height = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
		getWindow().setAttributes(lp);

	}

	public void setYesOnclick(android.view.View.OnClickListener listener) {
		dia_loginout_ok.setOnClickListener(listener);
	}

	/**
	 * This replaces any listener set earlier on the cancel view; a cancel click does nothing
	 * unless the listener closes the dialog.
	 */
	public void setNoOnclick(android.view.View.OnClickListener listener) {
		dia_loginout_cancle.setOnClickListener(listener);
	}

	@Override
	public void show() {
		super.show();
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

}
