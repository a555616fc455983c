package com.belrotec.wheeview;

import android.content.Context;
import android.graphics.Color;

/**
 * 滚轮的文字适配器：条目数、每条的文字，以及文字的大小和颜色
 */
public abstract class WheelTextAdapter {
	protected final Context context;
	private int textSize = 16;
	private int textColor = Color.WHITE;

	protected WheelTextAdapter(Context context) {
		this.context = context;
	}

	public abstract int getItemsCount();

	public abstract CharSequence getItemText(int index);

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
