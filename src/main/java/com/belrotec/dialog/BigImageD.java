/*
 * A full-screen dialog that shows one image, from a drawable resource or a URL, with a close
 * button. The back key and outside taps are disabled, so it closes only through the listener given
 * to setYesOnclick.
 */
package com.belrotec.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.belrotec.R;

import net.tsz.afinal.FinalBitmap;

public class BigImageD extends Dialog{
	private ImageView bigimage_image;
	private ImageView bigimage_close;
	/**
	 * Kept only so setURLmage can create the FinalBitmap loader from it.
	 */
	private Context mcontext;
	
	public BigImageD(Context context) {
		super(context);
		init(context);
	}
	
	public BigImageD(Context context,int theme) {
		super(context,theme);
		init(context);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	private void init(Context context) {
		mcontext = context;
		this.setCancelable(false);
		this.setCanceledOnTouchOutside(false);
		setContentView(R.layout.dia_bigimage);
		bigimage_image = (ImageView)findViewById(R.id.bigimage_image);
		bigimage_close = (ImageView)findViewById(R.id.bigimage_close);
		WindowManager.LayoutParams lp = getWindow().getAttributes();  
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;//设置窗口宽度为充满全屏  
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;  
 		getWindow().setAttributes(lp);
	}
	
	public void setYesOnclick(android.view.View.OnClickListener yesonclick){
		bigimage_close.setOnClickListener(yesonclick);
	}
	
	public void setImage(int resId){
		bigimage_image.setImageResource(resId);
	}
	
	/**
	 * Hands the URL to the afinal FinalBitmap loader for the image view, creating a loader from
	 * the stored context on each call.
	 */
	public void setURLmage(String url){
		FinalBitmap.create(mcontext).display(bigimage_image, url);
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
