/*
 * Stand-in for OkGo's Progress (com.lzy.okgo is not served by any registry): how far a download
 * has come.
 */
package com.lzy.okgo.model;

public class Progress {
	public float fraction;
	public long currentSize;
	public long totalSize;

	public Progress copy() {
		Progress p = new Progress();
		p.fraction = fraction;
		p.currentSize = currentSize;
		p.totalSize = totalSize;
		return p;
	}
}
