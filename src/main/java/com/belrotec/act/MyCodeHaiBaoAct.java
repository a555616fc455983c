/*
 * Shows the invitation poster with a QR code for AppUrl.tuiguang plus F.USER_ID, a title and a
 * back button. init builds the code once through generateQRCode, which encodes with ZXing at the
 * j100dp size, and bitMatrix2Bitmap, which maps set modules to black and the rest to white.
 */
package com.belrotec.act;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.belrotec.AppUrl;
import com.belrotec.F;
import com.belrotec.R;
import com.belrotec.view.ItemHeadView;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * @Description:我的邀请海报
 */
public class MyCodeHaiBaoAct extends MyFinalActivity {
	
	@ViewInject(id=R.id.mycode_img)
	private ImageView mycode_img;//二维码
	@ViewInject(id=R.id.mycode_head)
	private ItemHeadView mycode_head;
	
	/**
	 * QR bitmap built in init; null if encoding threw.
	 */
	private Bitmap bit;
	private String picPath;// 截图的路径
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_mycode_haibao);
		
		init();
	}

	/**
	 * 初始化
	 */
	private void init() {
		/**********标题栏************/
		//标题
		mycode_head.setTitle("\u6211\u7684\u9080\u8bf7\u6d77\u62a5");
		mycode_head.setOnBackClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		
		bit=generateQRCode(AppUrl.tuiguang+F.USER_ID);
		mycode_img.setImageBitmap(bit);
	}
	
	
	/**
	 * 生成二维码
	 * @param url
	 * @return
	 */
	private Bitmap generateQRCode(String url){
		try {
			QRCodeWriter writer=new QRCodeWriter();
			// Both sides use j100dp, giving a square code sized for the poster layout.
			int width=getResources().getDimensionPixelSize(R.dimen.j100dp);
			int height=getResources().getDimensionPixelSize(R.dimen.j100dp);
			BitMatrix matrix = writer.encode(url, BarcodeFormat.QR_CODE, width, height);
			return bitMatrix2Bitmap(matrix);
		} catch (WriterException e) {
			e.printStackTrace();
		}
		return null;
	}
	private Bitmap bitMatrix2Bitmap(BitMatrix matrix){
		int w=matrix.getWidth();
		int h=matrix.getHeight();
		int[] rawData=new int[w*h];
		for(int i=0;i<w;i++){
			for(int j=0;j<h;j++){
				int color= Color.WHITE;
				if(matrix.get(i,j)){
					color=Color.BLACK;
				}
				// Column i of row j is stored at i + j*w, the row-major order setPixels reads with
				// stride w.
				rawData[i+(j*w)]=color;
			}
		}
		Bitmap bitmap=Bitmap.createBitmap(w,h,Bitmap.Config.ARGB_8888);
		bitmap.setPixels(rawData,0,w,0,0,w,h);
		return bitmap;
	}
	

}
