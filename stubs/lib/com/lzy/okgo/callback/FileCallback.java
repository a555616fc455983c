/*
 * Stand-in for OkGo's FileCallback (com.lzy.okgo is not served by any registry): the download is
 * written to the public download folder under the name the URL ends with.
 */
package com.lzy.okgo.callback;

import android.os.Environment;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;

import java.io.File;

public abstract class FileCallback {

	public abstract void onSuccess(Response<File> response);

	public void downloadProgress(Progress progress) {
	}

	public void onError(Response<File> response) {
	}

	public File target(String fileName) {
		return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), fileName);
	}
}
