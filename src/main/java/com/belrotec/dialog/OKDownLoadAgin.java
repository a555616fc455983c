/*
 * A full-screen confirm dialog with a title text and OK and cancel buttons, built from the
 * dia_deleteown layout. The back key and outside taps are disabled, so only the listeners passed
 * to setYesOnclick and setNoOnclick can close it. Neither button dismisses the dialog by itself.
 */
package com.belrotec.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.belrotec.R;

public class OKDownLoadAgin extends Dialog{

	private TextView dia_deleteown_title;
	private TextView dia_deleteown_ok;
	private TextView dia_deleteown_cancle;
	
	public OKDownLoadAgin(Context context) {
		super(context);
		init(context);
	}
	
	public OKDownLoadAgin(Context context,int theme) {
		super(context,theme);
		init(context);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * Views are found in the constructor, so setTitleText and the listener setters work before
	 * show(). The window is then sized to fill the screen in both directions.
	 */
	private void init(Context context) {
		this.setCancelable(false);
		this.setCanceledOnTouchOutside(false);
		setContentView(R.layout.dia_deleteown);
		dia_deleteown_title = (TextView)findViewById(R.id.dia_deleteown_title);
		dia_deleteown_ok = (TextView)findViewById(R.id.dia_deleteown_ok);
		dia_deleteown_cancle = (TextView)findViewById(R.id.dia_deleteown_cancle);
		WindowManager.LayoutParams lp = getWindow().getAttributes();  
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;//设置窗口宽度为充满全屏  
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;  
 		getWindow().setAttributes(lp);
	}
	
	public void setTitleText(String title){
		dia_deleteown_title.setText(title);
	}
	
	public void setYesOnclick(android.view.View.OnClickListener yesonclick){
		dia_deleteown_ok.setOnClickListener(yesonclick);
	}
	
	public void setNoOnclick(android.view.View.OnClickListener noonclick){
		dia_deleteown_cancle.setOnClickListener(noonclick);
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
