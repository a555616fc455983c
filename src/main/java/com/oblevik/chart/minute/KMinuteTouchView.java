/*
 * Converts minute-chart data to screen coordinates and draws the crosshair on an overlay canvas.
 * getXByTime places a KCandleObj by its minute of day inside the tradeTimes sessions laid end to
 * end, getYByPrice maps a price between startYdouble and stopYdouble onto the main chart height,
 * and getCrossIndex picks the point nearest crossX. drawCrossLine, run from a KCrossLineView's
 * onDraw, uses that index to draw both lines, a price label and a time label, and reports the
 * point to the listener; onCrossHide reports the hide. setkCandleObjList requests a redraw, while
 * the other setters only store values.
 */
package com.oblevik.chart.minute;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.oblevik.chart.KBaseGraphView;
import com.oblevik.chart.cross.KCrossLineView;
import com.oblevik.entity.KCandleObj;
import com.oblevik.listener.OnKCrossLineMoveListener;
import com.oblevik.util.KDateUtil;
import com.oblevik.util.KDisplayUtil;
import com.oblevik.util.KNumberUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 描述：分时图的数据、坐标换算与十字线。横轴按交易时段(tradeTimes,如 "09:30-11:30")逐分钟排列,
 * 纵轴以昨收(zuoClosed)为中线。
 */
public class KMinuteTouchView extends KBaseGraphView implements KCrossLineView.IDrawCrossLine {

	/**
	 * Held by reference: setkCandleObjList stores the caller's list, so later changes to that list
	 * show on the next draw.
	 */
	protected List<KCandleObj> kCandleObjList;
	protected String[] tradeTimes;
	protected double zuoClosed;
	/**
	 * Bottom and top of the price range read by getYByPrice; nothing in this class sets them.
	 */
	protected double startYdouble;
	protected double stopYdouble;
	protected double maxValue;
	protected double minValue;
	protected double maxVol;
	/** 横轴的点数(交易分钟数 + 1) */
	protected int drawCount;
	/** 相邻两点的间距 */
	protected float dataSpace;
	/** 成交量柱宽 */
	protected float volW;
	protected boolean isAsixTitlein;
	/** 按时间(true)或按数据下标排列横轴 */
	protected boolean asixXByTime;
	protected boolean showAverageLine;
	protected int areaColor;
	protected int lineColor;
	protected int averageLineColor;
	protected int candlePostColor;
	protected int candleNegaColor;
	/** 纵轴文字:高于、等于、低于昨收 */
	protected int textColorGt;
	protected int textColorEq;
	protected int textColorLt;
	protected float lineStrokeWidth;
	protected float aveStrokeWidth;
	protected KCrossLineView crossLineView;
	private OnKCrossLineMoveListener onKCrossLineMoveListener;

	public KMinuteTouchView(Context context) {
		super(context);
	}

	public KMinuteTouchView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public KMinuteTouchView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void initDefaultValue(Context context) {
		super.initDefaultValue(context);
		tradeTimes = new String[]{"09:30-11:30", "13:00-15:00"};
		// 241 matches the default tradeTimes: two 120-minute sessions make 240 minutes, plus one
		// point.
		drawCount = 241;
		asixXByTime = true;
		showAverageLine = true;
		areaColor = Color.parseColor("#33039bd9");
		lineColor = Color.parseColor("#039bd9");
		averageLineColor = Color.parseColor("#c2a21f");
		candlePostColor = Color.parseColor("#FE494A");
		candleNegaColor = Color.parseColor("#2CAE5D");
		textColorGt = candlePostColor;
		// Reads latitudeFontColor, so it depends on super.initDefaultValue having run first, as it
		// does just above.
		textColorEq = latitudeFontColor;
		textColorLt = candleNegaColor;
		lineStrokeWidth = KDisplayUtil.dip2px(context, 1);
		aveStrokeWidth = KDisplayUtil.dip2px(context, 1);
	}

	/** 价格对应的纵坐标:startYdouble 在主图底部,stopYdouble 在顶部;二者相等时在正中 */
	protected float getYByPrice(double price) {
		// Bottom of the main data area: the main chart's share of the height minus the axis band
		// below it.
		float bottom = getHeight() * mainF - axisYmiddleHeight;
		double range = stopYdouble - startYdouble;
		if (range == 0) {
			return bottom - getDataHeightMian() / 2;
		}
		// A linear map. With startYdouble 10, stopYdouble 12 and a 200 px data height, price 11
		// lands 100 px above bottom. Prices outside the range fall outside the main area because
		// nothing clamps them.
		return bottom - (float) ((price - startYdouble) * getDataHeightMian() / range);
	}

	/** 按交易时段的横坐标;不在任何时段内时为 -1 */
	protected float getXByTime(KCandleObj cand) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(cand.getTimeLong());
		// Minute of day in the device time zone, for example 13:05 gives 785.
		int minute = c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE);
		int offset = 0;
		for (String time : tradeTimes) {
			String[] tm = time.split("-");
			// A malformed entry is skipped and adds nothing to offset, so the sessions after it
			// shift left.
			if (tm.length != 2) {
				continue;
			}
			int start = minuteOfDay(tm[0]);
			int end = minuteOfDay(tm[1]);
			// Both ends are inclusive. With the defaults, 11:30 is minute 120 of the first session
			// and 13:00 is offset 120 plus 0, so both share one x. 13:05 gives left plus 125 times
			// dataSpace.
			if (minute >= start && minute <= end) {
				return axisXleftWidth + (offset + minute - start) * dataSpace;
			}
			// Adds the full length of each earlier session, so the break between sessions takes no
			// width.
			offset += end - start;
		}
		return -1;
	}

	/**
	 * Parses "HH:mm" into minutes since midnight, so "09:30" gives 570. Text with no colon throws
	 * ArrayIndexOutOfBoundsException, and non-digits throw NumberFormatException.
	 */
	private static int minuteOfDay(String hhmm) {
		String[] hm = hhmm.trim().split(":");
		return Integer.parseInt(hm[0]) * 60 + Integer.parseInt(hm[1]);
	}

	/** 离十字线最近的点 */
	protected int getCrossIndex() {
		int index = -1;
		float best = Float.MAX_VALUE;
		// Assumes a non-null list, which drawCrossLine checks. The scan is linear, and in time
		// mode it recomputes getXByTime for every point on every draw.
		for (int i = 0; i < kCandleObjList.size(); i++) {
			// Index mode puts point i at axisXleftWidth plus i times dataSpace, ignoring the time.
			float x = asixXByTime ? getXByTime(kCandleObjList.get(i)) : axisXleftWidth + dataSpace * i;
			// Points at -1, which lie outside every session, are never chosen. The strict
			// comparison keeps the earlier index on a tie.
			if (x >= 0 && Math.abs(x - crossX) < best) {
				best = Math.abs(x - crossX);
				index = i;
			}
		}
		return index;
	}

	@Override
	public void drawCrossLine(Canvas canvas) {
		if (!showCross || !isCrossEnable || kCandleObjList == null || kCandleObjList.isEmpty()) {
			return;
		}
		int index = getCrossIndex();
		// Happens when every point lies outside the trading sessions.
		if (index < 0) {
			return;
		}
		KCandleObj obj = kCandleObjList.get(index);
		// Fires on every redraw while the cross shows, even if the chosen point has not changed.
		if (onKCrossLineMoveListener != null) {
			onKCrossLineMoveListener.onCrossLineMove(obj);
		}
		// Snaps the vertical line to the chosen point, not to the touch position.
		float x = asixXByTime ? getXByTime(obj) : axisXleftWidth + dataSpace * index;
		// The horizontal line sits at the point's close, not at the finger.
		float y = getYByPrice(obj.getClose());
		Paint line = getPaint();
		line.setColor(crossLineColor);
		line.setStrokeWidth(crossStrokeWidth);
		// With the sub chart shown, the vertical line runs down through it; otherwise it stops at
		// the bottom of the main data area.
		float bottom = showSubChart ? getHeight() - axisYbottomHeight : axisYtopHeight + getDataHeightMian();
		canvas.drawLine(x, axisYtopHeight, x, bottom, line);
		canvas.drawLine(axisXleftWidth, y, getWidth() - axisXrightWidth, y, line);

		Paint box = getPaint();
		box.setColor(rectFillColor);
		Paint text = getPaint();
		text.setColor(crossFontColor);
		text.setTextSize(crossLatitudeFontSize);
		String price = KNumberUtil.format(obj.getClose(), numberScal);
		float w = text.measureText(price) + commonPadding * 2;
		// The price box sits at the left edge, centred on y, one font size tall plus 2 px above
		// and below.
		RectF priceRect = new RectF(axisXleftWidth, y - crossLatitudeFontSize / 2 - 2, axisXleftWidth + w, y + crossLatitudeFontSize / 2 + 2);
		canvas.drawRect(priceRect, box);
		drawText(canvas, price, priceRect, text);

		text.setTextSize(crossLongitudeFontSize);
		String time = KDateUtil.formatDate(new Date(obj.getTimeLong()), "HH:mm");
		w = text.measureText(time) + commonPadding * 2;
		// Centres the time box on x but clamps it between the axes. With width 1000,
		// axisXrightWidth 20, box width 60 and x 990, left is min(960, 920), which gives 920.
		float left = Math.max(axisXleftWidth, Math.min(x - w / 2, getWidth() - axisXrightWidth - w));
		// The time label sits in the band above axisYtopHeight.
		RectF timeRect = new RectF(left, axisYtopHeight - crossLongitudeFontSize - 2, left + w, axisYtopHeight);
		canvas.drawRect(timeRect, box);
		drawText(canvas, time, timeRect, text);
	}

	@Override
	protected void onCrossHide() {
		if (onKCrossLineMoveListener != null) {
			onKCrossLineMoveListener.onCrossLineHide();
		}
	}

	public List<KCandleObj> getkCandleObjList() {
		return kCandleObjList;
	}

	public void setkCandleObjList(List<KCandleObj> kCandleObjList) {
		this.kCandleObjList = kCandleObjList;
		// postInvalidate may be called from a non-UI thread; it redraws this view only.
		postInvalidate();
	}

	public void setTradeTimes(String[] tradeTimes) {
		this.tradeTimes = tradeTimes;
	}

	public void setZuoClosed(double zuoClosed) {
		this.zuoClosed = zuoClosed;
	}

	public void setAsixTitlein(boolean asixTitlein) {
		isAsixTitlein = asixTitlein;
	}

	public void setOnKCrossLineMoveListener(OnKCrossLineMoveListener onKCrossLineMoveListener) {
		this.onKCrossLineMoveListener = onKCrossLineMoveListener;
	}
}
