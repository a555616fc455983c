/*
 * Turns a picked image into a small file. getImageAbsolutePath resolves a Uri to a path through
 * file paths, document providers or the media store. decodeFile or getimage decode that file with
 * power-of-two subsampling. compressImage re-encodes the result as JPEG at falling quality toward
 * a size cap, and saveBitmapFile writes a bitmap to disk. The steps are separate static calls with
 * no shared state.
 */
package com.belrotec.utils;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片处理：由 Uri 找到图片文件，按尺寸解码，压缩到约 100KB，保存为文件
 */
public class ImageCompress {
	/** 解码时长边不超过的像素数 */
	private static final int MAX_SIDE = 1280;
	/** 压缩后的大小上限（KB） */
	private static final int MAX_KB = 100;

	/**
	 * 图片 Uri 对应的文件路径：file 的 Uri 直接取路径，相册或文档的 Uri 查媒体库
	 */
	public static String getImageAbsolutePath(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		if ("file".equalsIgnoreCase(uri.getScheme())) {
			return uri.getPath();
		}
		if (DocumentsContract.isDocumentUri(context, uri)) {
			String documentId = DocumentsContract.getDocumentId(uri);
			// Document ids have the form type:rest, such as primary:DCIM/a.jpg or image:42. The
			// external-storage and media branches take the part after the colon, for example 42 as
			// the _ID for image:42.
			String[] split = documentId.split(":");
			if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
				return Environment.getExternalStorageDirectory() + "/" + split[1];
			}
			if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
				if (documentId.startsWith("raw:")) {
					// Some download ids carry the file path itself after raw:, and that path is
					// returned as is.
					return documentId.substring(4);
				}
				Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"),
						Long.parseLong(split[split.length - 1]));
				return getDataColumn(context, contentUri, null, null);
			}
			if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
				return getDataColumn(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						MediaStore.Images.Media._ID + "=?", new String[]{split[1]});
			}
		}
		// Any other content Uri is queried for its data column directly; other schemes give null.
		if ("content".equalsIgnoreCase(uri.getScheme())) {
			return getDataColumn(context, uri, null, null);
		}
		return null;
	}

	private static String getDataColumn(Context context, Uri uri, String selection, String[] args) {
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA},
					selection, args, null);
			if (cursor != null && cursor.moveToFirst()) {
				return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
			}
		} finally {
			// The cursor is closed even when the query or the read throws.
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}

	/**
	 * 解码图片文件，长边超过 MAX_SIDE 时按 2 的倍数缩小
	 */
	public static Bitmap decodeFile(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int longSide = Math.max(options.outWidth, options.outHeight);
		int sample = 1;
		// Tests the ceiling of longSide/sample: a 4000 px side tries 1 and 2, then stops at 4,
		// giving 1000 px.
		while ((longSide + sample - 1) / sample > MAX_SIDE) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * 解码图片文件，缩小到宽不小于 width、高不小于 height 的最小采样
	 */
	public static Bitmap getimage(String path, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// The sample doubles while the next halving still meets both minimums: 4000x3000 with a
		// minimum of 1000x750 stops at 4, giving exactly 1000x750.
		while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * 以 JPEG 质量递减压缩，直到不超过 MAX_KB（质量最低到 10）
	 */
	public static Bitmap compressImage(Bitmap image) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int quality = 100;
		image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		// Sizes are compared in whole KB, so up to 103423 bytes passes. There are at most nine
		// re-encodes, down to quality 10, after which the result can still be above the cap.
		while (baos.toByteArray().length / 1024 > MAX_KB && quality > 10) {
			baos.reset();
			quality -= 10;
			image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		}
		return BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()));
	}

	/**
	 * 把图片保存到 path（.png 存 PNG，其他存 JPEG），缺少的目录一并建好
	 */
	public static File saveBitmapFile(Bitmap bitmap, String path) throws IOException {
		File file = new File(path);
		// mkdirs creates any missing parent folders and has no effect when they already exist.
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		try {
			// The quality of 90 applies only to JPEG; PNG is lossless and ignores it.
			bitmap.compress(path.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
		} finally {
			out.close();
		}
		return file;
	}
}
