package com.belrotec.wheeview;

import android.content.Context;

import com.belrotec.bean.AddressModel;

import java.util.List;

/**
 * 省份（选项）滚轮的适配器：显示每项的名称
 */
public class ArrayWheelAdapter<T extends AddressModel> extends WheelTextAdapter {
	private List<T> items;

	public ArrayWheelAdapter(Context context, List<T> items) {
		super(context);
		this.items = items;
	}

	@Override
	public int getItemsCount() {
		return items.size();
	}

	@Override
	public CharSequence getItemText(int index) {
		if (index < 0 || index >= items.size()) {
			return null;
		}
		return items.get(index).getName();
	}
}
