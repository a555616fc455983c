/*
 * A full-screen confirm dialog with OK and cancel buttons and no method to set text. The back key
 * and outside taps are disabled, so only the listeners passed to setYesOnclick and setNoOnclick
 * can close it.
 */
package com.belrotec.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.belrotec.R;

public class OkCancleWeituoD extends Dialog{

	private TextView dia_weituo_ok;
	private TextView dia_weituo_cancle;
	public OkCancleWeituoD(Context context) {
		super(context);
		init(context);
	}
	
	public OkCancleWeituoD(Context context,int theme) {
		super(context,theme);
		init(context);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * Views are bound in the constructor, so both listener setters can be called before show().
	 */
	private void init(Context context) {
		this.setCancelable(false);
		this.setCanceledOnTouchOutside(false);
		setContentView(R.layout.dia_cancle_weituo);
		dia_weituo_ok = (TextView)findViewById(R.id.dia_weituo_ok);
		dia_weituo_cancle = (TextView)findViewById(R.id.dia_weituo_cancle);
		
		WindowManager.LayoutParams lp = getWindow().getAttributes();  
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;//设置窗口宽度为充满全屏  
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;  
 		getWindow().setAttributes(lp);
	}
	public void setYesOnclick(android.view.View.OnClickListener yesonclick){
		dia_weituo_ok.setOnClickListener(yesonclick);
	}
	
	/**
	 * A click on either button only runs the given listener; the dialog stays open until that
	 * listener dismisses it.
	 */
	public void setNoOnclick(android.view.View.OnClickListener Nooonclick){
		dia_weituo_cancle.setOnClickListener(Nooonclick);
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
