package com.belrotec.wheeview;

import android.content.Context;

import java.util.List;

/**
 * 滚轮的文字适配器：每一项就是列表里的字符串
 */
public class ArrayStringWheelAdapter extends WheelTextAdapter {
	private List<String> items;

	public ArrayStringWheelAdapter(Context context, List<String> items) {
		super(context);
		this.items = items;
	}

	@Override
	public int getItemsCount() {
		return items.size();
	}

	@Override
	public CharSequence getItemText(int index) {
		if (index >= 0 && index < items.size()) {
			return items.get(index);
		}
		return null;
	}
}
