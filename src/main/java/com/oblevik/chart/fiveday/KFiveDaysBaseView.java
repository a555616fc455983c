/*
 * Base for a five-day minute chart built on KMinuteTouchView. Each constructor adds a
 * KCrossLineView as a child and registers this view as its drawer, so the child's onDraw calls
 * back into the drawCrossLine inherited from KMinuteTouchView. Subclasses get the session time
 * strings and their long values, and the average line is turned on by default.
 */
package com.oblevik.chart.fiveday;

import android.content.Context;
import android.util.AttributeSet;

import com.oblevik.chart.cross.KCrossLineView;
import com.oblevik.chart.minute.KMinuteTouchView;

/**
 * 描述：五日分时图的基类:每天一格,每格按当天的开盘、中间休息、收盘时间排列
 */
public class KFiveDaysBaseView extends KMinuteTouchView {

	protected boolean displayAverageLine;
	/** 横轴是否标出开盘、休息、收盘之间的时间 */
	protected boolean showMoreTime;
	protected String startTimeStr;
	protected String stopTimeStr;
	/** 中间休息,"开始/结束",如 "11:30/13:00" */
	protected String middleTimeStr;
	protected long startTimeLong;
	protected long stopTimeLong;
	protected long middleStart;
	protected long middleStop;
	protected long middleTakeTime;

	public KFiveDaysBaseView(Context context) {
		super(context);
		addCrossLineView();
	}

	public KFiveDaysBaseView(Context context, AttributeSet attrs) {
		super(context, attrs);
		addCrossLineView();
	}

	public KFiveDaysBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		addCrossLineView();
	}

	/**
	 * Called in every constructor so each instance gets exactly one overlay, created after the
	 * super constructor has returned.
	 */
	private void addCrossLineView() {
		crossLineView = new KCrossLineView(getContext());
		crossLineView.setiDrawCrossLine(this);
		addView(crossLineView);
	}

	@Override
	protected void initDefaultValue(Context context) {
		super.initDefaultValue(context);
		displayAverageLine = true;
	}

	/**
	 * Treats null, "" and whitespace-only strings such as "  " as empty.
	 */
	protected boolean isEmpty(String s) {
		return s == null || s.trim().length() == 0;
	}
}
