/*
 * Stand-in for afinal's AjaxCallBack (net.tsz.afinal is not served by any registry). FinalHttp
 * calls these on the main thread: onStart before the request, then onSuccess with the response
 * body, or onFailure with the error, the HTTP status (0 when no answer came) and the body or the
 * error's message.
 */
package net.tsz.afinal.http;

public abstract class AjaxCallBack<T> {

	public void onStart() {
	}

	public void onSuccess(T t) {
	}

	public void onFailure(Throwable t, int errorNo, String strMsg) {
	}
}
