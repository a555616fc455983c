/*
 * Builds a bottom year/month/day wheel dialog limited to a date range. Each wheel change runs
 * select, which rebuilds a date from the wheel texts, then refresh, which clamps that date into
 * the range and refills all three wheels so that out-of-range months and days disappear. The
 * updating flag keeps those refills from re-entering select. On confirm, the handler gets a
 * formatted string and a copy of the selection.
 */
package com.belrotec.time;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.belrotec.R;
import com.belrotec.wheeview.ArrayStringWheelAdapter;
import com.belrotec.wheeview.OnWheelChangedListener;
import com.belrotec.wheeview.WheelView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 日期选择框：底部弹出年、月、日三个滚轮，可选范围为构造时给的开始、结束时间（格式 yyyy-MM-dd HH:mm）。
 * showSpecificTime(true) 只选到月（年、月两个滚轮），showSpecificDateTime(true) 选到日（年、月、日）。
 * 点“确定”时把选中的时间交给 ResultHandler。
 */
public class CustomDatePicker {

	public interface ResultHandler {
		void handle(String time, Calendar calendar);
	}

	private static final String FORMAT = "yyyy-MM-dd HH:mm";

	private ResultHandler handler;
	private Calendar beginTime, endTime;
	private Calendar selected = Calendar.getInstance();
	private Dialog datePickerDialog;
	private WheelView year_pv, month_pv, day_pv;
	// 刷新滚轮时不响应滚轮的改变
	private boolean updating = false;

	public CustomDatePicker(Context context, ResultHandler resultHandler, String startDate, String endDate) {
		handler = resultHandler;
		// Null or unparseable bounds stay null, and show then returns without opening.
		beginTime = parse(startDate);
		endTime = parse(endDate);
		initDialog(context);
	}

	private static Calendar parse(String time) {
		if (time == null) {
			return null;
		}
		Calendar calendar = Calendar.getInstance();
		try {
			calendar.setTime(new SimpleDateFormat(FORMAT, Locale.CHINA).parse(time));
		} catch (ParseException e) {
			return null;
		}
		return calendar;
	}

	private void initDialog(Context context) {
		datePickerDialog = new Dialog(context, R.style.Trandialog);
		datePickerDialog.setContentView(R.layout.custom_date_picker);
		Window window = datePickerDialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		year_pv = (WheelView) datePickerDialog.findViewById(R.id.year_pv);
		month_pv = (WheelView) datePickerDialog.findViewById(R.id.month_pv);
		day_pv = (WheelView) datePickerDialog.findViewById(R.id.day_pv);
		OnWheelChangedListener changed = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				if (!updating) {
					select();
				}
			}
		};
		year_pv.addChangingListener(changed);
		month_pv.addChangingListener(changed);
		day_pv.addChangingListener(changed);

		datePickerDialog.findViewById(R.id.tv_cancle).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				datePickerDialog.dismiss();
			}
		});
		datePickerDialog.findViewById(R.id.tv_select).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				datePickerDialog.dismiss();
				// A clone is passed so later wheel changes cannot alter the caller's Calendar.
				handler.handle(new SimpleDateFormat(FORMAT, Locale.CHINA).format(selected.getTime()),
						(Calendar) selected.clone());
			}
		});
	}

	/** 滚轮改变后：按三个滚轮的文字定选中日期（日不超过该月天数，整体不超出范围），再刷新滚轮 */
	private void select() {
		int year = number(year_pv);
		int month = number(month_pv);
		Calendar c = Calendar.getInstance();
		c.clear();
		// clear zeroes the time of day, so a picked date is at midnight. On the range's first day
		// that falls before beginTime, and refresh snaps the selection to beginTime, time of day
		// included.
		c.set(year, month - 1, 1);
		// The old day may not exist in the new month: day 31 with February 2023 becomes 28.
		int day = Math.min(number(day_pv), c.getActualMaximum(Calendar.DAY_OF_MONTH));
		c.set(Calendar.DAY_OF_MONTH, day);
		selected = c;
		refresh();
	}

	private static int number(WheelView wheel) {
		// Reads the shown text, not the index, because each wheel's list starts at a value that
		// depends on the range; two-digit texts such as "05" parse to 5.
		return Integer.parseInt(wheel.getViewAdapter().getItemText(wheel.getCurrentItem()).toString());
	}

	private void refresh() {
		if (selected.before(beginTime)) {
			selected = (Calendar) beginTime.clone();
		}
		if (selected.after(endTime)) {
			selected = (Calendar) endTime.clone();
		}
		// Raised before refilling, so any change events fired while the wheels are rebuilt do not
		// call select again.
		updating = true;
		int year = selected.get(Calendar.YEAR);
		fill(year_pv, beginTime.get(Calendar.YEAR), endTime.get(Calendar.YEAR), year);
		boolean firstYear = year == beginTime.get(Calendar.YEAR);
		boolean lastYear = year == endTime.get(Calendar.YEAR);
		int month = selected.get(Calendar.MONTH) + 1;
		// Months start at the begin month only in the first year and stop at the end month only in
		// the last year. With a range of 2022-03-15 to 2024-06-10 and 2022 selected, the months
		// run 03 to 12.
		fill(month_pv, firstYear ? beginTime.get(Calendar.MONTH) + 1 : 1, lastYear ? endTime.get(Calendar.MONTH) + 1 : 12, month);
		boolean firstMonth = firstYear && month == beginTime.get(Calendar.MONTH) + 1;
		boolean lastMonth = lastYear && month == endTime.get(Calendar.MONTH) + 1;
		// Days narrow the same way: in March 2022 of that range they run 15 to 31; otherwise they
		// run from 1 to the month's length.
		fill(day_pv, firstMonth ? beginTime.get(Calendar.DAY_OF_MONTH) : 1,
				lastMonth ? endTime.get(Calendar.DAY_OF_MONTH) : selected.getActualMaximum(Calendar.DAY_OF_MONTH),
				selected.get(Calendar.DAY_OF_MONTH));
		updating = false;
	}

	private static void fill(WheelView wheel, int from, int to, int current) {
		List<String> items = new ArrayList<String>();
		for (int i = from; i <= to; i++) {
			items.add(i < 10 ? "0" + i : "" + i);
		}
		ArrayStringWheelAdapter adapter = new ArrayStringWheelAdapter(wheel.getContext(), items);
		adapter.setTextSize(16);
		wheel.setViewAdapter(adapter);
		// The index is the offset from the list start: months from 03 with 05 selected gives index
		// 2.
		wheel.setCurrentItem(current - from);
	}

	/** 滚轮停在首尾两项，不循环滚动 */
	public void setIsLoop(boolean isLoop) {
	}

	/** true：只选年、月 */
	public void showSpecificTime(boolean show) {
		day_pv.setVisibility(show ? View.GONE : View.VISIBLE);
	}

	/** true：选年、月、日 */
	public void showSpecificDateTime(boolean show) {
		day_pv.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	/** 弹出选择框，选中给的时间；时间为空或不合格式时选中结束时间 */
	public void show(String time) {
		if (beginTime == null || endTime == null) {
			return;
		}
		Calendar c = parse(time);
		// Out-of-range times are accepted here because refresh clamps them before the dialog
		// opens.
		selected = c == null ? (Calendar) endTime.clone() : c;
		refresh();
		datePickerDialog.show();
	}
}
