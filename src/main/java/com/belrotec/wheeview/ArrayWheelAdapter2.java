/*
 * Wheel adapter for JsonAddress.JsonProvienc items that shows each item's name field as the text
 * of its row.
 */
package com.belrotec.wheeview;

import android.content.Context;

import com.belrotec.bean.JsonAddress;

import java.util.List;

/**
 * 收货地址省份滚轮的适配器：显示每项的名称
 */
public class ArrayWheelAdapter2<T extends JsonAddress.JsonProvienc> extends WheelTextAdapter<T> {

	public ArrayWheelAdapter2(Context context, List<T> items) {
		super(items);
	}

	@Override
	protected CharSequence text(T item) {
		return item.name;
	}
}
