package com.belrotec.wheeview;

import android.content.Context;

import com.belrotec.bean.JsonAddress;

import java.util.List;

/**
 * 收货地址省份滚轮的适配器：显示每项的名称
 */
public class ArrayWheelAdapter2<T extends JsonAddress.JsonProvienc> extends WheelTextAdapter {
	private List<T> items;

	public ArrayWheelAdapter2(Context context, List<T> items) {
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
