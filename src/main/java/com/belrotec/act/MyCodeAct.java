/*
 * Shows an invitation QR code for AppUrl.tuiguang plus F.USER_ID over one of three random
 * backgrounds and saves the screen to the gallery. init encodes the URL with ZXing's QRCodeWriter
 * into a BitMatrix, and bitMatrix2Bitmap turns that into black and white pixels. The right header
 * button creates a timestamped file under the external storage folder, draws share_view into a
 * bitmap, compresses it to that file, then adds it to MediaStore and broadcasts a media scan.
 */
package com.belrotec.act;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.belrotec.AppUrl;
import com.belrotec.F;
import com.belrotec.R;
import com.belrotec.view.ItemHeadView;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * @Description:我的二维码
 */
public class MyCodeAct extends MyFinalActivity {
	@ViewInject(id=R.id.mycode_head)
	private ItemHeadView mycode_head;
	
	@ViewInject(id=R.id.mycode_img)
	private ImageView mycode_img;//二维码
	@ViewInject(id=R.id.invite_bg)
	private ImageView invite_bg;//背景
	@ViewInject(id=R.id.share_view)
	private RelativeLayout share_view;//分享控件
	
	@ViewInject(id=R.id.tv_uid)
	private TextView tv_uid;
	
	/**
	 * QR bitmap built once in init; null if encoding threw.
	 */
	private Bitmap bit;
	/**
	 * Path of the latest saved snapshot, replaced on each save click.
	 */
	private String picPath;// 截图的路径
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_mycode);
		
		init();
	}

	/**
	 * 初始化
	 */
	private void init() {
		/************二维码背景随机*********/
		//图片的随机
		int element=new Random().nextInt(3);
		int[] bgs=new int[]{R.drawable.invite_bg_1,R.drawable.invite_bg_2,R.drawable.invite_bg_3};
		invite_bg.setImageResource(bgs[element]);
		
		/**********标题栏************/
		//标题
		mycode_head.setTitle("\u9080\u8bf7\u4e8c\u7ef4\u7801");
		mycode_head.setOnBackClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		mycode_head.setRightDrawableRight(R.drawable.mycode_down);
		//生成URL的二维码
		bit=generateQRCode(AppUrl.tuiguang+F.USER_ID);
		tv_uid.setText("UID: "+F.USER_ID);
		mycode_img.setImageBitmap(bit);
		
		/************截图将二维码保存到相册*******/
		mycode_head.setOnRightClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Millisecond timestamp names keep repeated saves from overwriting earlier files.
				String picName =System.currentTimeMillis() + ".png";// 定义图片名称
				String dir_path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/wct/";
				picPath = dir_path + picName;
				File savefile = new File(picPath);
				// Creates the folder and an empty file first; on IOException only a toast appears
				// and the code still goes on to the write.
				if (!savefile.exists()) {
					//建立文件夹
					savefile.getParentFile().mkdir();
					//创建该文件
					try {
						savefile.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
						Toast.makeText(MyCodeAct.this, "\u4fdd\u5b58\u6587\u4ef6\u5931\u8d25,\u8bf7\u786e\u8ba4\u662f\u5426\u5f00\u542f\u5b58\u50a8\u6743\u9650(\u8bbe\u7f6e->\u5e94\u7528->\u6743\u9650->\u5b58\u50a8)",Toast.LENGTH_SHORT).show();
					}
					
				}
				BufferedOutputStream fos = null;
				// Draws share_view and its child views at their current laid-out width and height,
				// so the file matches what is on screen.
				try{
					// 重新创建宽、高、ARGB位图
					int w = share_view.getWidth();
					int h = share_view.getHeight();
					Bitmap bitmap = Bitmap.createBitmap(w, h,Bitmap.Config.ARGB_8888);
					Canvas canvas = new Canvas(bitmap);
					//画上View
					share_view.draw(canvas);
					
					// 保存为jpg图片
					fos = new BufferedOutputStream(new FileOutputStream(savefile));
					// Quality 100 is the highest JPEG setting; flush then close pushes the
					// buffered bytes to the file.
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
					fos.flush();
					fos.close();
				}catch(IOException e){
					e.printStackTrace();
					
				}
				try {
					// insertImage copies the file into MediaStore with picName as its title; its
					// FileNotFoundException is caught below and its message shown.
					MediaStore.Images.Media.insertImage( MyCodeAct.this.getContentResolver(),savefile.getAbsolutePath(), picName, null);
					
					// 通知图库更新
					Intent scannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
					Uri uri = Uri.parse("file://" + savefile.getPath());
					// 更新相片
					scannerIntent.setData(uri);
					MyCodeAct.this.sendBroadcast(scannerIntent);
					
					Toast.makeText(MyCodeAct.this, "\u4e8c\u7ef4\u7801\u5df2\u4fdd\u5b58\u5230\u76f8\u518c",Toast.LENGTH_SHORT).show();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					Toast.makeText(MyCodeAct.this, e.getLocalizedMessage(),Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	
	
	/**
	 * 生成二维码
	 * @param url
	 * @return
	 */
	private Bitmap generateQRCode(String url){
		try {
			QRCodeWriter writer=new QRCodeWriter();
			// Width and height both come from j120dp, so the code is square and encode scales its
			// modules to that pixel size.
			int width=getResources().getDimensionPixelSize(R.dimen.j120dp);
			int height=getResources().getDimensionPixelSize(R.dimen.j120dp);
			BitMatrix matrix = writer.encode(url, BarcodeFormat.QR_CODE, width, height);
			return bitMatrix2Bitmap(matrix);
		} catch (WriterException e) {
			e.printStackTrace();
		}
		// Reached only after a WriterException; the caller then sets a null bitmap.
		return null;
	}
	private Bitmap bitMatrix2Bitmap(BitMatrix matrix){
		int w=matrix.getWidth();
		int h=matrix.getHeight();
		// One ARGB int per pixel; index i + j*w puts column i of row j at stride w, matching the
		// stride passed to setPixels.
		int[] rawData=new int[w*h];
		for(int i=0;i<w;i++){
			for(int j=0;j<h;j++){
				int color= Color.WHITE;
				if(matrix.get(i,j)){
					color=Color.BLACK;
				}
				rawData[i+(j*w)]=color;
			}
		}
		Bitmap bitmap=Bitmap.createBitmap(w,h,Bitmap.Config.ARGB_8888);
		bitmap.setPixels(rawData,0,w,0,0,w,h);
		return bitmap;
	}
	

}
