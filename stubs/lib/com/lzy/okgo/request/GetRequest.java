/*
 * Stand-in for OkGo's GetRequest (com.lzy.okgo is not served by any registry): a GET whose body is
 * streamed into the callback's file on a background thread, with progress and the result reported
 * on the main thread.
 */
package com.lzy.okgo.request;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class GetRequest<T> {
	private final String url;
	private Object tag;

	public GetRequest(String url) {
		this.url = url;
	}

	public GetRequest<T> tag(Object tag) {
		this.tag = tag;
		return this;
	}

	public void execute(final FileCallback callback) {
		final Handler main = new Handler(Looper.getMainLooper());
		Thread worker = new Thread(() -> {
			try {
				HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
				if (conn.getResponseCode() >= 400) {
					throw new IOException("HTTP " + conn.getResponseCode());
				}
				long total = conn.getContentLengthLong();
				String name = url.substring(url.lastIndexOf('/') + 1);
				final File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
						name.isEmpty() ? "download" : name);
				file.getParentFile().mkdirs();
				final Progress progress = new Progress();
				progress.totalSize = total;
				try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
					byte[] buf = new byte[8192];
					for (int n; (n = in.read(buf)) > 0; ) {
						out.write(buf, 0, n);
						progress.currentSize += n;
						progress.fraction = total > 0 ? (float) progress.currentSize / total : 0;
						final Progress now = progress.copy();
						main.post(() -> callback.downloadProgress(now));
					}
				}
				main.post(() -> callback.onSuccess(new Response<>(file)));
			} catch (IOException e) {
				main.post(() -> callback.onError(new Response<File>(null)));
			}
		}, "OkGo-" + tag);
		worker.setDaemon(true);
		worker.start();
	}
}
