/*
 * Wheel adapter whose items are plain strings, each shown unchanged as the text of its row.
 */
package com.belrotec.wheeview;

import android.content.Context;

import java.util.List;

/**
 * 滚轮的文字适配器：每一项就是列表里的字符串
 */
public class ArrayStringWheelAdapter extends WheelTextAdapter<String> {

	public ArrayStringWheelAdapter(Context context, List<String> items) {
		super(items);
	}

	@Override
	protected CharSequence text(String item) {
		return item;
	}
}
