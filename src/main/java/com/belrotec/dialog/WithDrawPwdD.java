/*
 * Collects a withdrawal password in a full-screen dialog built from the dia_wdpaypwd layout. There
 * is no confirm button, so callers react to typing through addTextChanged or onKeyListener and
 * read the value with getPwdEdit. A close image dismisses the dialog, and a forgot-password view
 * takes a caller-supplied listener.
 */
package com.belrotec.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrotec.R;

public class WithDrawPwdD extends Dialog {

	private EditText dia_repaypwd_edit;
	private TextView dia_repaypwd_cancle;
	private TextView dia_repaypwd_decide;
	private TextView dia_repaypwd_title;
	private TextView forget_pwd;
	private ImageView close;

	public WithDrawPwdD(Context context) {
		super(context);
		init(context);
	}

	public WithDrawPwdD(Context context, int theme) {
		super(context, theme);
		init(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	private void init(Context context) {
		// Back presses and outside touches are ignored, so the close image and the caller's own
		// code are the only ways to dismiss.
		setCancelable(false);
		setCanceledOnTouchOutside(false);
		this.setContentView(R.layout.dia_wdpaypwd);
		close = (ImageView)findViewById(R.id.close);
		dia_repaypwd_title = (TextView) findViewById(R.id.dia_repaypwd_title);
		dia_repaypwd_edit = (EditText) findViewById(R.id.dia_repaypwd_edit);
		forget_pwd = (TextView) findViewById(R.id.forget_pwd);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
		lp.height = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
		getWindow().setAttributes(lp);
		// The close image's listener is fixed here and calls the dismiss override below.
		close.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

	}

	/**
	 * addTextChangedListener adds to the field's watchers, so calling this twice leaves both
	 * watchers active.
	 */
	public void addTextChanged(TextWatcher watcher) {
		dia_repaypwd_edit.addTextChangedListener(watcher);
	}

	/**
	 * setOnKeyListener replaces the field's key listener, so only the most recent listener
	 * receives key events.
	 */
	public void onKeyListener(View.OnKeyListener listener){
		dia_repaypwd_edit.setOnKeyListener(listener);
	}
	
	public void setForgetPwdClick(
			android.view.View.OnClickListener listener){
		forget_pwd.setOnClickListener(listener);
	}

	/**
	 * Empties the input field, for example so the user can re-enter the password after a failed
	 * attempt.
	 */
	public void clearPwd() {
		dia_repaypwd_edit.setText("");
	}

	public void setTiTleText(String text) {
		dia_repaypwd_title.setText(text);
	}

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
