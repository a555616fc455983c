/*
 * Stand-in for afinal's FinalBitmap (net.tsz.afinal is not served by any registry): loads an
 * image from a URL on a background thread and shows it in an ImageView, with the loading image
 * meanwhile and the fail image when the load fails; a disk cache path, when set, keeps a copy of
 * each image under the hash of its URL.
 */
package net.tsz.afinal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FinalBitmap {
	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2, r -> {
		Thread t = new Thread(r, "FinalBitmap");
		t.setDaemon(true);
		return t;
	});

	private final Handler main = new Handler(Looper.getMainLooper());
	private int loadingImage;
	private int loadfailImage;
	private String diskCachePath;

	private FinalBitmap(Context context) {
	}

	public static FinalBitmap create(Context context) {
		return new FinalBitmap(context);
	}

	public FinalBitmap configLoadingImage(int resId) {
		loadingImage = resId;
		return this;
	}

	public FinalBitmap configLoadfailImage(int resId) {
		loadfailImage = resId;
		return this;
	}

	public FinalBitmap configDiskCachePath(String path) {
		diskCachePath = path;
		return this;
	}

	public void display(View imageView, String uri) {
		if (!(imageView instanceof ImageView)) {
			return;
		}
		final ImageView view = (ImageView) imageView;
		if (loadingImage != 0) {
			view.setImageResource(loadingImage);
		}
		view.setTag(uri);
		EXECUTOR.execute(() -> {
			Bitmap bitmap = load(uri);
			main.post(() -> {
				if (uri == null || !uri.equals(view.getTag())) {
					return;
				}
				if (bitmap != null) {
					view.setImageBitmap(bitmap);
				} else if (loadfailImage != 0) {
					view.setImageResource(loadfailImage);
				}
			});
		});
	}

	private Bitmap load(String uri) {
		if (uri == null || uri.isEmpty()) {
			return null;
		}
		try {
			File cached = diskCachePath == null ? null
					: new File(diskCachePath, Integer.toHexString(uri.hashCode()));
			byte[] data;
			if (cached != null && cached.isFile()) {
				data = Files.readAllBytes(cached.toPath());
			} else {
				HttpURLConnection conn = (HttpURLConnection) new URL(uri).openConnection();
				conn.setConnectTimeout(15000);
				conn.setReadTimeout(15000);
				if (conn.getResponseCode() >= 400) {
					return null;
				}
				data = FinalHttp.readBytes(conn.getInputStream());
				if (cached != null && cached.getParentFile().isDirectory()) {
					Files.write(cached.toPath(), data);
				}
			}
			return BitmapFactory.decodeStream(new ByteArrayInputStream(data));
		} catch (IOException | RuntimeException e) {
			return null;
		}
	}
}
