package com.belrotec.wheeview;

import android.content.Context;

import com.belrotec.bean.JsonAddress;

import java.util.List;

/**
 * 收货地址城市滚轮的适配器：显示每项的名称
 */
public class ArrayWheelCityAdapter2<T extends JsonAddress.JsonCity> extends WheelTextAdapter {
	private List<T> items;

	public ArrayWheelCityAdapter2(Context context, List<T> items) {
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
		return items.get(index).name;
	}
}
