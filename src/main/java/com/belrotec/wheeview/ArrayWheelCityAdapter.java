/*
 * Wheel adapter for CityModel items that shows the value of each item's getCityName() as the text
 * of its row.
 */
package com.belrotec.wheeview;

import android.content.Context;

import com.belrotec.bean.CityModel;

import java.util.List;

/**
 * 城市滚轮的适配器：显示每个城市的名称
 */
public class ArrayWheelCityAdapter<T extends CityModel> extends WheelTextAdapter<T> {

	public ArrayWheelCityAdapter(Context context, List<T> items) {
		super(items);
	}

	@Override
	protected CharSequence text(T item) {
		return item.getCityName();
	}
}
