/*
 * Wheel adapter for AddressModel items that shows the value of each item's getName() as its row
 * text.
 */
package com.belrotec.wheeview;

import android.content.Context;

import com.belrotec.bean.AddressModel;

import java.util.List;

/**
 * 省份（选项）滚轮的适配器：显示每项的名称
 */
public class ArrayWheelAdapter<T extends AddressModel> extends WheelTextAdapter<T> {

	public ArrayWheelAdapter(Context context, List<T> items) {
		super(items);
	}

	@Override
	protected CharSequence text(T item) {
		return item.getName();
	}
}
