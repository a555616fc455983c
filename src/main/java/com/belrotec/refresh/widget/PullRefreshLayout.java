/*
 * Extends SwipeRefreshLayout with pull-up loading. Pull-down goes through the parent's refresh
 * callback to onPullDownRefresh. Pull-up is detected by hand when the finger is released. Both
 * leave a busy state, and onRefreshComplete must be called to clear it before another pull-up can
 * fire.
 */
package com.belrotec.refresh.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 下拉刷新、上拉加载：包着一个列表，下拉时回调onPullDownRefresh；列表已到底部时再向上拉，回调onPullUpRefresh。
 * setMode：1 只能下拉，2 只能上拉，3 两者都可以
 */
public class PullRefreshLayout extends SwipeRefreshLayout {
	public static final int MODE_PULL_DOWN = 1;
	public static final int MODE_PULL_UP = 2;
	public static final int MODE_BOTH = 3;

	private com.belrotec.refresh.widget.OnRefreshListener listener;
	private int mode = MODE_PULL_DOWN;
	private boolean loadingMore;
	private float downY;
	private final int pullDistance;

	public PullRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 60dp in pixels: at density 3, a release must land more than 180 px above the press.
		pullDistance = (int) (60 * getResources().getDisplayMetrics().density);
		super.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				if (listener != null) {
					listener.onPullDownRefresh();
				}
			}
		});
	}

	public void setOnRefreshListener(com.belrotec.refresh.widget.OnRefreshListener listener) {
		this.listener = listener;
	}

	public void setMode(int mode) {
		this.mode = mode;
		// Mode is a bit set in which 3 is 1|2. Without bit 1 the parent's pull-down gesture is
		// disabled, while pull-up checks bit 2 on its own.
		setEnabled((mode & MODE_PULL_DOWN) != 0);
	}

	public boolean isRefreshingOrLoadmore() {
		return isRefreshing() || loadingMore;
	}

	/**
	 * 刷新或加载结束
	 */
	public void onRefreshComplete() {
		setRefreshing(false);
		loadingMore = false;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downY = ev.getY();
				break;
			case MotionEvent.ACTION_UP:
				// Fires at most once per release, only when the finger moved up past pullDistance,
				// nothing is busy, and the list cannot scroll further down. loadingMore then
				// blocks repeats until onRefreshComplete.
				if ((mode & MODE_PULL_UP) != 0 && !isRefreshingOrLoadmore() && listener != null
						&& downY - ev.getY() > pullDistance && !canListScrollDown()) {
					loadingMore = true;
					listener.onPullUpRefresh();
				}
				break;
			default:
				break;
		}
		return super.dispatchTouchEvent(ev);
	}

	/** 包着的列表还能否向下滚动（未到底部） */
	private boolean canListScrollDown() {
		// The wrapped list is taken to be the last child.
		View list = getChildAt(getChildCount() - 1);
		return list != null && list.canScrollVertically(1);
	}
}
