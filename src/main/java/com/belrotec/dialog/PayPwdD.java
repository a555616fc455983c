/*
 * Asks for a payment password in a dialog as wide as the screen and as tall as its content. The
 * constructor loads the dia_paypwd layout and finds the input field, two buttons, a title, a
 * content line and a forgot-password row. Callers fill in the title and content, attach listeners,
 * show the dialog and then read the typed text through getPwdEdit. clearPwd empties the field for
 * another try.
 */
package com.belrotec.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrotec.R;

public class PayPwdD extends Dialog {
	private TextView dia_paypwd_cancle;
	private TextView dia_paypwd_decide;
	private EditText dia_paypwd_edit;
	private TextView forget_pwd;
	private RelativeLayout forget_pwd_re;
	private TextView titleText;
	private TextView content;

	public PayPwdD(Context context) {
		super(context);
		init(context);
	}

	public PayPwdD(Context context, int theme) {
		super(context, theme);
		init(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	private void init(Context context) {
		// The dialog cannot be cancelled by the back key or by touching outside it, so the cancel
		// listener is the expected way out.
		setCancelable(false);
		setCanceledOnTouchOutside(false);
		this.setContentView(R.layout.dia_paypwd);
		dia_paypwd_cancle = (TextView) findViewById(R.id.dia_paypwd_cancle);
		dia_paypwd_decide = (TextView) findViewById(R.id.dia_paypwd_decide);
		dia_paypwd_edit = (EditText) findViewById(R.id.dia_paypwd_edit);
		forget_pwd = (TextView) findViewById(R.id.forget_pwd);
		content = (TextView) findViewById(R.id.content);
		forget_pwd_re = (RelativeLayout) findViewById(R.id.forget_pwd_re);
		titleText = (TextView) findViewById(R.id.dia_paypwd_title);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
		// Unlike the other dialogs in this package, the height is WRAP_CONTENT, so the window is
		// only as tall as the layout needs.
		lp.height = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
		getWindow().setAttributes(lp);

	}

	public void setYesOnclick(android.view.View.OnClickListener listener) {
		dia_paypwd_decide.setOnClickListener(listener);
	}

	public void setNoOnclick(android.view.View.OnClickListener listener) {
		dia_paypwd_cancle.setOnClickListener(listener);
	}

	/**
	 * This takes a String, so it writes the dialog's own title view rather than the window title.
	 */
	public void setTitle(String title) {
		titleText.setText(title);
	}

	public void setContent(String str) {
		content.setText(str);

	}

	/**
	 * Setting the text to an empty string wipes any digits typed earlier, for example after a
	 * wrong password.
	 */
	public void clearPwd() {
		dia_paypwd_edit.setText("");

	}

	/**
	 * The forgot-password row is made visible only here, so it shows once a listener is supplied;
	 * until then its visibility comes from the layout.
	 */
	public void setForgetPwdClick(android.view.View.OnClickListener listener) {
		forget_pwd_re.setVisibility(View.VISIBLE);
		forget_pwd.setOnClickListener(listener);
	}

	/**
	 * The live EditText is returned, so callers read its text directly and may add their own
	 * watchers to it.
	 */
	public EditText getPwdEdit() {
		return dia_paypwd_edit;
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
