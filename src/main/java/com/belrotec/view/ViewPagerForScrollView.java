/*
 * Makes a ViewPager that is not given an exact height take the height of its tallest page. It
 * measures once so the pager sets up its pages, then measures each page with unbounded height,
 * then measures again with the tallest height as an exact size.
 */
package com.belrotec.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * 放在可滚动的列表里的ViewPager：高度不定时取最高的一页的高度
 */
public class ViewPagerForScrollView extends ViewPager {

	public ViewPagerForScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
			// 先让ViewPager放好各页，再量最高的一页
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			int height = 0;
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				// An UNSPECIFIED height lets each page report its natural height, e.g. pages of
				// 120 and 300 px make the pager 300 px tall.
				child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
				height = Math.max(height, child.getMeasuredHeight());
			}
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
