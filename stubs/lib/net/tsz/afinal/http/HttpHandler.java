/*
 * Stand-in for afinal's HttpHandler (net.tsz.afinal is not served by any registry): the handle of
 * a running request. This FinalHttp hands none out (HomeAct's handle stays null), so there is never
 * a request for stop to stop.
 */
package net.tsz.afinal.http;

public class HttpHandler<T> {

	public void stop() {
	}
}
