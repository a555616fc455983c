/*
 * Stand-in for OkGo (com.lzy.okgo is not served by any registry): only the download that HomeAct
 * starts, OkGo.<File>get(url).tag(tag).execute(new FileCallback() {...}).
 */
package com.lzy.okgo;

import com.lzy.okgo.request.GetRequest;

public class OkGo {

	public static <T> GetRequest<T> get(String url) {
		return new GetRequest<>(url);
	}
}
