/*
 * Builds a full-screen confirmation dialog from the dia_deleteown layout, which holds an OK view
 * and a cancel view. Callers create it, attach listeners with setYesOnclick and setNoOnclick, then
 * call show.
 */
package com.belrotec.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.TextView;

import com.belrotec.R;

public class OkDeleteOwn extends Dialog {
	private TextView dia_deleteown_ok;
	private TextView dia_deleteown_cancle;

	public OkDeleteOwn(Context context) {
		super(context);
		init(context);
	}

	public OkDeleteOwn(Context context, int theme) {
		super(context, theme);
		init(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	private void init(Context context) {
		// The back key and touches outside the window are both ignored, so the dialog closes only
		// when code calls dismiss, usually inside one of the caller's listeners.
		setCancelable(false);
		setCanceledOnTouchOutside(false);
		// The content view must be set before the two findViewById lookups below, or they would
		// find nothing.
		this.setContentView(R.layout.dia_deleteown);
		dia_deleteown_ok = (TextView) findViewById(R.id.dia_deleteown_ok);
		dia_deleteown_cancle = (TextView) findViewById(R.id.dia_deleteown_cancle);
		// The window's width and height are forced to MATCH_PARENT, so the dialog covers the whole
		// screen.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
		lp.height = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
		getWindow().setAttributes(lp);

	}

	/**
	 * Neither button has a default action, so each does nothing until a listener is attached here
	 * or in setNoOnclick.
	 */
	public void setYesOnclick(android.view.View.OnClickListener listener) {
		dia_deleteown_ok.setOnClickListener(listener);
	}

	public void setNoOnclick(android.view.View.OnClickListener listener) {
		dia_deleteown_cancle.setOnClickListener(listener);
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
