/*
 * Wheel adapter for JsonAddress.JsonCity items that shows each item's name field as the text of
 * its row.
 */
package com.belrotec.wheeview;

import android.content.Context;

import com.belrotec.bean.JsonAddress;

import java.util.List;

/**
 * 收货地址城市滚轮的适配器：显示每项的名称
 */
public class ArrayWheelCityAdapter2<T extends JsonAddress.JsonCity> extends WheelTextAdapter<T> {

	public ArrayWheelCityAdapter2(Context context, List<T> items) {
		super(items);
	}

	@Override
	protected CharSequence text(T item) {
		return item.name;
	}
}
