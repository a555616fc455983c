/*
 * Stand-in for OkGo's FileCallback (com.lzy.okgo is not served by any registry): what becomes of a
 * download (GetRequest writes it to the public download folder under the name the URL ends with).
 */
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;

import java.io.File;

public abstract class FileCallback {

	public abstract void onSuccess(Response<File> response);

	public void downloadProgress(Progress progress) {
	}

	public void onError(Response<File> response) {
	}
}
