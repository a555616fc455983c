/*
 * Adds load-more to SwipeRefreshLayout for a ListView child. After inflation, each ListView child
 * gets a non-selectable text footer, and this view listens to its scrolling. onScroll fires the
 * loading callback once at the bottom and sets moreLoading. The caller must clear it with
 * setLoadingState(false) before another load can start.
 */
package com.belrotec.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载更多：包着一个ListView，列表滑到底部时（允许加载更多且不在加载中）回调OnLoadingListener，
 * 底部文字由setAllowAddmore给出。
 */
public class SwipeRefreshView extends SwipeRefreshLayout implements AbsListView.OnScrollListener {

	public interface OnLoadingListener {
		void onLoading();
	}

	private ListView listView;
	private TextView footer;
	private OnLoadingListener loadingListener;
	private boolean allowAddmore;
	private boolean moreLoading;

	public SwipeRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i) instanceof ListView) {
				listView = (ListView) getChildAt(i);
				footer = new TextView(getContext());
				footer.setGravity(Gravity.CENTER);
				// The padding is in raw pixels, not dp.
				footer.setPadding(0, 24, 0, 24);
				footer.setVisibility(View.GONE);
				// Passing false makes the footer non-selectable, so taps on it are not item
				// clicks.
				listView.addFooterView(footer, null, false);
				listView.setOnScrollListener(this);
			}
		}
	}

	public void setOnLoadingListener(OnLoadingListener listener) {
		loadingListener = listener;
	}

	/** 是否还能加载更多，及列表底部显示的文字（空文字不显示） */
	public void setAllowAddmore(boolean allow, String text) {
		allowAddmore = allow;
		if (footer != null) {
			footer.setText(text);
			footer.setVisibility(text == null || text.length() == 0 ? View.GONE : View.VISIBLE);
		}
	}

	public boolean isMoreLoading() {
		return moreLoading;
	}

	public void setLoadingState(boolean loading) {
		moreLoading = loading;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// The bottom is reached when the last visible position meets the end: with 21 items, 15
		// first and 6 visible, 15+6 is 21. The count includes the footer.
		boolean atBottom = visibleItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount;
		// More than one item is required, so a list holding only the footer does not trigger
		// loading.
		if (atBottom && totalItemCount > 1 && allowAddmore && !moreLoading && !isRefreshing() && loadingListener != null) {
			moreLoading = true;
			loadingListener.onLoading();
		}
	}
}
