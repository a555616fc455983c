package com.belrotec.refresh.widget;

/**
 * 刷新监听
 */
public interface OnRefreshListener {
	/**
	 * 下拉刷新
	 */
	void onPullDownRefresh();

	/**
	 * 上拉刷新
	 */
	void onPullUpRefresh();
}
