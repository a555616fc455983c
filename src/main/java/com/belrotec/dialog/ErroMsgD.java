/*
 * A full-screen dialog with a message text and one confirm button. The back key and outside taps
 * do not close it, so the listener given to setYesOnclick must dismiss it. DialogErro builds it
 * with its loading style.
 */
package com.belrotec.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.belrotec.R;

public class ErroMsgD extends Dialog {
	private TextView dia_erromsg_msg;
	private TextView dia_erromsg_decide;
	public ErroMsgD(Context context) {
		super(context);
		init(context);
	}
	
	public ErroMsgD(Context context,int theme) {
		super(context,theme);
		init(context);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * Views are bound in the constructor, so setMsgText and setYesOnclick can be called before
	 * show().
	 */
	private void init(Context context) {
		this.setCancelable(false);
		this.setCanceledOnTouchOutside(false);
		setContentView(R.layout.dia_erromsg);
		dia_erromsg_msg = (TextView)findViewById(R.id.dia_erromsg_msg);
		dia_erromsg_decide = (TextView)findViewById(R.id.dia_erromsg_decide);
		
		WindowManager.LayoutParams lp = getWindow().getAttributes();  
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;//设置窗口宽度为充满全屏  
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;  
 		getWindow().setAttributes(lp);
	}
	/**
	 * Replaces any earlier listener; the button does nothing until one is set.
	 */
	public void setYesOnclick(android.view.View.OnClickListener yesonclick){
		dia_erromsg_decide.setOnClickListener(yesonclick);
	}
	
	public void setMsgText(String msgtext){
		dia_erromsg_msg.setText(msgtext);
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
