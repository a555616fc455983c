/*
 * A full-screen dialog that the back key and outside taps cannot close. It switches between two
 * states: a message with yes and no buttons, or a progress bar. The layout and views are bound in
 * the constructor, so the setters work before show(). The dialog closes only through the click
 * listeners that callers attach.
 */
package com.belrotec.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belrotec.R;

public class AppUpload extends Dialog {
	private TextView appupload_title;
	private TextView appupload_yes;
	private TextView appupload_no;
	private TextView appupload_content;
	private ProgressBar appupload_pb;

	public AppUpload(Context context) {
		super(context);
		init(context);
	}

	public AppUpload(Context context, int theme) {
		super(context, theme);
		init(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	private void init(Context context) {
		this.setCancelable(false);
		this.setCanceledOnTouchOutside(false);
		setContentView(R.layout.dia_appupload);
		appupload_title = (TextView) findViewById(R.id.appupload_title);
		appupload_yes = (TextView) findViewById(R.id.appupload_yes);
		appupload_no = (TextView) findViewById(R.id.appupload_no);
		appupload_content = (TextView) findViewById(R.id.appupload_content);
		appupload_pb = (ProgressBar) findViewById(R.id.appupload_pb);

		// 设置窗口的大小 此处设置的效果是 窗口宽度和高度都充满全屏
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		getWindow().setAttributes(lp);
	}

	public void setTitleText(String text) {
		appupload_title.setText(text);
	}

	/**
	 * Switches to the message state and resets the bar to 0, so a later setProgress starts from a
	 * clean value. The no button is left as it is in both states.
	 */
	public void setContentText(String content) {
		appupload_content.setText(content);

		appupload_content.setVisibility(View.VISIBLE);
		appupload_yes.setVisibility(View.VISIBLE);
		appupload_pb.setVisibility(View.GONE);
		appupload_pb.setProgress(0);
	}

	/**
	 * Hides the message and the yes button so that only the bar and the no button remain. Calling
	 * setContentText returns to the message state.
	 */
	public void setProgress(int pro) {
		appupload_content.setVisibility(View.GONE);
		appupload_yes.setVisibility(View.GONE);
		appupload_pb.setVisibility(View.VISIBLE);
		appupload_pb.setProgress(pro);
	}

	public void setYesOnclick(android.view.View.OnClickListener yesonclick) {
		appupload_yes.setOnClickListener(yesonclick);
	}

	public void setNoOnclick(android.view.View.OnClickListener noonclick) {
		appupload_no.setOnClickListener(noonclick);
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
