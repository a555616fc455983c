/*
 * Stand-in for OkGo's Response (com.lzy.okgo is not served by any registry): the downloaded body.
 */
package com.lzy.okgo.model;

public class Response<T> {
	private final T body;

	public Response(T body) {
		this.body = body;
	}

	public T body() {
		return body;
	}
}
