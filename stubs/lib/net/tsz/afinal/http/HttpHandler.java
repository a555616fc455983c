/*
 * Stand-in for afinal's HttpHandler (net.tsz.afinal is not served by any registry): a running
 * request that can be stopped; a stopped request calls back no more.
 */
package net.tsz.afinal.http;

public class HttpHandler<T> {
	private volatile boolean stopped;

	public void stop() {
		stopped = true;
	}

	public boolean isStop() {
		return stopped;
	}
}
