/*
 * Builds and immediately shows a bottom-anchored single-wheel dialog over a list of strings. The
 * dialog is returned so callers can dismiss it, and confirm reports the wheel's current index.
 */
package com.belrotec.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.belrotec.R;
import com.belrotec.wheeview.ArrayStringWheelAdapter;
import com.belrotec.wheeview.WheelView;

import java.util.List;

/**
 * 底部弹出的滚轮选择框
 */
public class WheelViewUtils {

	public interface OnWheelViewClick {
		void onClick(View view, int pos);
	}

	/**
	 * 从屏幕底部弹出滚轮，列出 items，初始选中第 selected 项；点确定时把选中项的位置交给 listener（列表为空时只关闭）
	 */
	public static Dialog alertBottomWheelOption(Context context, final List<String> items, int selected, final OnWheelViewClick listener) {
		final Dialog dialog = new Dialog(context, R.style.Trandialog);
		dialog.setContentView(R.layout.dia_wheel_option);
		final WheelView wheel = (WheelView) dialog.findViewById(R.id.wheel_option_wheel);
		wheel.setViewAdapter(new ArrayStringWheelAdapter(context, items));
		// selected is an index into items, not an item value.
		wheel.setCurrentItem(selected);
		dialog.findViewById(R.id.wheel_option_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.findViewById(R.id.wheel_option_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// The dialog closes first, and the size check keeps an empty list from reporting
				// an index that has no item.
				if (items.size() > 0) {
					listener.onClick(v, wheel.getCurrentItem());
				}
			}
		});
		// Full width with bottom gravity makes the dialog span the foot of the screen. These
		// attributes are applied before show.
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.gravity = Gravity.BOTTOM;
		dialog.getWindow().setAttributes(lp);
		dialog.show();
		return dialog;
	}
}
