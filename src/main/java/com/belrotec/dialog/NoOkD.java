/*
 * A full-screen message dialog with one confirm button, built from the dia_nook layout. The back
 * key and outside taps are disabled, so it closes only when the listener given to setYesOnclick
 * dismisses it.
 */
package com.belrotec.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.belrotec.R;

public class NoOkD extends Dialog {
	private TextView dia_nook_msg;
	private TextView dia_nook_decide;
	public NoOkD(Context context) {
		super(context);
		init(context);
	}
	
	public NoOkD(Context context,int theme) {
		super(context,theme);
		init(context);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * Binding the views in the constructor lets callers set the text and the listener before
	 * show().
	 */
	private void init(Context context) {
		this.setCancelable(false);
		this.setCanceledOnTouchOutside(false);
		setContentView(R.layout.dia_nook);
		dia_nook_msg = (TextView)findViewById(R.id.dia_nook_msg);
		dia_nook_decide = (TextView)findViewById(R.id.dia_nook_decide);
		
		WindowManager.LayoutParams lp = getWindow().getAttributes();  
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;//设置窗口宽度为充满全屏  
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;  
 		getWindow().setAttributes(lp);
	}
	/**
	 * The dialog does not dismiss itself on click; the listener decides.
	 */
	public void setYesOnclick(android.view.View.OnClickListener yesonclick){
		dia_nook_decide.setOnClickListener(yesonclick);
	}
	
	public void setMsgText(String msgtext){
		dia_nook_msg.setText(msgtext);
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
