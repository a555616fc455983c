package com.belrotec.wheeview;

import android.content.Context;

import com.belrotec.bean.CityModel;

import java.util.List;

/**
 * 城市滚轮的适配器：显示每个城市的名称
 */
public class ArrayWheelCityAdapter<T extends CityModel> extends WheelTextAdapter {
	private List<T> items;

	public ArrayWheelCityAdapter(Context context, List<T> items) {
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
		return items.get(index).getCityName();
	}
}
