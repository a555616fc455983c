/*
 * Shows one image in a rounded view inside the item_beatbuyimg layout. Each set call builds a
 * FinalBitmap loader and sets the loading image as both the placeholder and the fallback on
 * failure. It uses a disk cache path under external storage, then loads the given URL into the
 * view.
 */
package com.belrotec.item;

import android.content.Context;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.belrotec.R;
import com.belrotec.view.RoundImageView;

import java.io.File;
import java.io.IOException;

import net.tsz.afinal.FinalBitmap;

public class ItemBeatBuyImg extends RelativeLayout {
	private Context mcontext;
	private RoundImageView item_beatbuy_banner;

	public ItemBeatBuyImg(Context context) {
		super(context);
		mcontext = context;
		init(context);

	}

	View view;

	private void init(Context context) {
		view = LayoutInflater.from(context)
				.inflate(R.layout.item_beatbuyimg, this);
		item_beatbuy_banner = (RoundImageView) view
				.findViewById(R.id.item_beatbuy_banner);
	}

	public void set(String url) {
		// A new loader is created and configured on every call, so the settings below apply to
		// this load.
		FinalBitmap fb = FinalBitmap.create(mcontext);
		fb.configLoadfailImage(R.drawable.loading);
		// The cache path is the external storage directory followed by "/wct".
		String pathString = Environment.getExternalStorageDirectory() + "/wct";
		File f = new File(pathString);
		// When nothing exists at that path, its parent is created with mkdir and createNewFile is
		// tried there; an IOException is only printed, and setup carries on.
		if (!f.exists()) {
			File dirpath = f.getParentFile();
			dirpath.mkdir();
			try {
				f.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		fb.configDiskCachePath(pathString);
		fb.configLoadingImage(R.drawable.loading);
		fb.display(item_beatbuy_banner, url);

	}
}
