/*
 * Prompts for a password in a full-screen dialog built from the dia_repaypwd layout. The
 * constructor finds the confirm and cancel views, a title and the input field. Callers set the
 * title with setTiTleText and attach listeners, and on confirm they read the password through
 * getPwdEdit.
 */
package com.belrotec.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.belrotec.R;

public class RechargePayPwdD extends Dialog {
	private TextView dia_repaypwd_cancle;
	private TextView dia_repaypwd_decide;
	private EditText dia_repaypwd_edit;
	private TextView dia_repaypwd_title;

	public RechargePayPwdD(Context context) {
		super(context);
		init(context);
	}

	public RechargePayPwdD(Context context, int theme) {
		super(context, theme);
		init(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	private void init(Context context) {
		// Back presses and outside touches are both ignored, so the dialog closes only when a
		// listener calls dismiss.
		setCancelable(false);
		setCanceledOnTouchOutside(false);
		this.setContentView(R.layout.dia_repaypwd);
		dia_repaypwd_cancle = (TextView) findViewById(R.id.dia_repaypwd_cancle);
		dia_repaypwd_decide = (TextView) findViewById(R.id.dia_repaypwd_decide);
		dia_repaypwd_title = (TextView) findViewById(R.id.dia_repaypwd_title);
		dia_repaypwd_edit = (EditText) findViewById(R.id.dia_repaypwd_edit);
		// The width and height are both set to MATCH_PARENT, so the window spans the full screen.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
		lp.height = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
		getWindow().setAttributes(lp);

	}

	public void setYesOnclick(android.view.View.OnClickListener listener) {
		dia_repaypwd_decide.setOnClickListener(listener);
	}

	public void setNoOnclick(android.view.View.OnClickListener listener) {
		dia_repaypwd_cancle.setOnClickListener(listener);
	}

	/**
	 * This only changes the title view's text; the title has no other setter.
	 */
	public void setTiTleText(String text) {
		dia_repaypwd_title.setText(text);
	}

	/**
	 * The EditText itself is handed out, so its text is read at the moment of the call.
	 */
	public EditText getPwdEdit() {
		return dia_repaypwd_edit;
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
