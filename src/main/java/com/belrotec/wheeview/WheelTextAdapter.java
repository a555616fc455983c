/*
 * Base for the wheel adapters: it holds the item list plus a text size and color that WheelView
 * reads while measuring and drawing. Subclasses only turn an item into its row text, and
 * getItemText checks the index before asking them.
 */
package com.belrotec.wheeview;

import android.graphics.Color;

import java.util.List;

/**
 * 滚轮的文字适配器：一个列表的条目，每条显示的文字，以及文字的大小和颜色
 */
public abstract class WheelTextAdapter<T> {
	private final List<T> items;
	/**
	 * Size in sp; WheelView converts it to pixels and derives both the row height and the drawn
	 * text size from it.
	 */
	private int textSize = 16;
	/**
	 * Used only for the selected row; WheelView draws every other row gray.
	 */
	private int textColor = Color.WHITE;

	protected WheelTextAdapter(List<T> items) {
		this.items = items;
	}

	/** 一条显示的文字 */
	protected abstract CharSequence text(T item);

	public int getItemsCount() {
		return items.size();
	}

	/** 第index条的文字，超出范围为null */
	public CharSequence getItemText(int index) {
		if (index < 0 || index >= items.size()) {
			return null;
		}
		return text(items.get(index));
	}

	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	public int getTextSize() {
		return textSize;
	}

	public int getTextColor() {
		return textColor;
	}
}
