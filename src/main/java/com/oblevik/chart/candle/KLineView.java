/*
 * Draws a candlestick chart over the base grid. It paints candles, main indicator lines, a sub
 * chart of volume bars or MACD sticks plus its lines, labels for the visible high and low, and
 * indicator value tips. The data comes from setkCandleObjList, setMainLineData, setSubLineData and
 * setSubList, and each of them posts a redraw. A child KCrossLineView added in init calls back
 * drawCrossLine to paint the crosshair, which also reports the candle under it to a move listener.
 * Horizontal scrolls shift drawIndexEnd by whole candles and keep the leftover distance in
 * scrollDistance.
 */
package com.oblevik.chart.candle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.oblevik.chart.cross.KCrossLineView;
import com.oblevik.entity.KCandleObj;
import com.oblevik.entity.KLineObj;
import com.oblevik.entity.KNormalObj;
import com.oblevik.listener.OnKCrossLineMoveListener;
import com.oblevik.util.KDateUtil;
import com.oblevik.util.KNumberUtil;
import com.oblevik.util.KParamConfig;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 描述：K线图:蜡烛、主图指标线(均线、布林、SAR…)、副图(成交量、MACD 柱与各指标线)、
 * 指标数值提示、可视区最高最低价标注、十字线与左右拖动。
 */
public class KLineView extends KLineInitView implements KCrossLineView.IDrawCrossLine {

	private KCrossLineView crossLineView;
	private OnKCrossLineMoveListener onKCrossLineMoveListener;
	private String timeFormartCrossLine;
	private boolean showTips;
	private boolean subYTitleDisable;
	private int valueTextColor;
	private float candleStrokeWidth;
	private int candlePostColor;
	private int candleNegaColor;
	/** 拖动中不足一根蜡烛的距离 */
	private float scrollDistance;
	/** 上次设置数据时的根数,用于数据增加时跟随最新 */
	private int lastSize;

	public KLineView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void init(Context context) {
		// The crosshair layer is a child view that draws by calling drawCrossLine on this view, so
		// invalidateCross reaches it through the base class's child loop.
		crossLineView = new KCrossLineView(context);
		crossLineView.setiDrawCrossLine(this);
		addView(crossLineView);
	}

	@Override
	protected void initDefaultValue(Context context) {
		super.initDefaultValue(context);
		showTips = true;
		valueTextColor = latitudeFontColor;
		candleStrokeWidth = 1;
		candlePostColor = Color.parseColor("#FE494A");
		candleNegaColor = Color.parseColor("#2CAE5D");
		timeFormartCrossLine = "yyyy-MM-dd HH:mm";
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Without candles only the base grid is drawn.
		if (kCandleObjList == null || kCandleObjList.size() == 0) {
			return;
		}
		// An exception while drawing is printed and skips the remaining layers of this frame.
		try {
			drawCandles(canvas);
			drawLines(canvas, mainLineData, false);
			if (showSubChart) {
				drawMacdSticks(canvas);
				drawLines(canvas, subLineData, true);
			}
			drawMaxMin(canvas);
			if (showTips) {
				drawTips(canvas);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 蜡烛(收盘不低于开盘为涨色),成交量副图时同时画量柱 */
	protected void drawCandles(Canvas canvas) {
		Paint paint = getPaint();
		paint.setStrokeWidth(candleStrokeWidth);
		// Both the window end and the list size bound the loop, since drawIndexEnd can be larger
		// than a shorter list.
		for (int i = drawIndexStart; i < drawIndexEnd && i < kCandleObjList.size(); i++) {
			KCandleObj c = kCandleObjList.get(i);
			float left = getXbyIndex(i);
			// The body takes 88% of the slot, e.g. a 20 px slot gives a 17.6 px body and a 2.4 px
			// gap.
			float right = left + candleWidth * 0.88F;
			float cx = getCenterX(left);
			paint.setColor(c.getClose() >= c.getOpen() ? candlePostColor : candleNegaColor);
			canvas.drawLine(cx, getYbyPrice(c.getHigh()), cx, getYbyPrice(c.getLow()), paint);
			float top = getYbyPrice(Math.max(c.getOpen(), c.getClose()));
			// The bottom is kept at least 1 px below the top, so an equal open and close still
			// shows a line.
			float bottom = Math.max(getYbyPrice(Math.min(c.getOpen(), c.getClose())), top + 1);
			canvas.drawRect(left, top, right, bottom, paint);
			if (showSubChart && subNormal == KParamConfig.NORMAL_VOLUME) {
				// The volume bar rises from the sub chart's zero value in the candle's color and
				// takes the same width.
				canvas.drawRect(left, getSubY(c.getVol()), right, getSubY(0), paint);
			}
		}
	}

	/** 指标线,值为 0 的点断开;SAR 画成点 */
	protected void drawLines(Canvas canvas, List<KLineObj<KCandleObj>> lines, boolean sub) {
		if (lines == null) {
			return;
		}
		// SAR is drawn as filled dots, each in its own point's color, instead of one path.
		boolean dots = !sub && mainNormal == KParamConfig.NORMAL_SAR;
		Paint paint = getPaint();
		paint.setStyle(dots ? Paint.Style.FILL : Paint.Style.STROKE);
		paint.setStrokeWidth(borderStrokeWidth);
		for (KLineObj<KCandleObj> line : lines) {
			if (line == null || line.getLineData() == null) {
				continue;
			}
			paint.setColor(line.getLineColor());
			Path path = new Path();
			boolean started = false;
			for (int i = drawIndexStart; i < drawIndexEnd && i < line.getLineData().size(); i++) {
				KCandleObj point = line.getLineData().get(i);
				// A zero value breaks the line and the next point starts a new segment, e.g.
				// values 5, 6, 0, 7, 8 draw the segments 5–6 and 7–8.
				if (point.getNormValue() == 0) {
					started = false;
					continue;
				}
				float x = getCenterX(getXbyIndex(i));
				float y = sub ? getSubY(point.getNormValue()) : getYbyPrice(point.getNormValue());
				if (dots) {
					paint.setColor(point.getColor());
					// Dot radius is 15% of the slot, at least 1 px, e.g. 3 px for a 20 px slot.
					canvas.drawCircle(x, y, Math.max(candleWidth * 0.15F, 1), paint);
				} else if (started) {
					path.lineTo(x, y);
				} else {
					path.moveTo(x, y);
					started = true;
				}
			}
			if (!dots) {
				canvas.drawPath(path, paint);
			}
		}
	}

	/** MACD 柱:从 0 轴画到柱值,正为涨色 */
	protected void drawMacdSticks(Canvas canvas) {
		// Drawn only for the MACD sub chart and only after setSubList has supplied sticks.
		if (subNormal != KParamConfig.NORMAL_MACD || subList == null) {
			return;
		}
		Paint paint = getPaint();
		for (int i = drawIndexStart; i < drawIndexEnd && i < subList.size(); i++) {
			double v = subList.get(i).getClose();
			// Sticks start 20% into the slot and are 48% wide, e.g. 4 px in and 9.6 px wide for a
			// 20 px slot.
			float left = getXbyIndex(i) + candleWidth * 0.2F;
			paint.setColor(v >= 0 ? candlePostColor : candleNegaColor);
			// Spans from the zero line to the value, up for positive and down for negative, and is
			// at least 1 px tall.
			canvas.drawRect(left, getSubY(Math.max(v, 0)), left + candleWidth * 0.48F, Math.max(getSubY(Math.min(v, 0)), getSubY(Math.max(v, 0)) + 1), paint);
		}
	}

	/** 可视区的最高价与最低价标注在其蜡烛旁 */
	protected void drawMaxMin(Canvas canvas) {
		int maxIndex = -1;
		int minIndex = -1;
		for (int i = drawIndexStart; i < drawIndexEnd && i < kCandleObjList.size(); i++) {
			// The first matching candle wins, and the comparison is exact, so a maxHigh or minLow
			// equal to no visible candle leaves no label.
			if (maxIndex < 0 && kCandleObjList.get(i).getHigh() == maxHigh) {
				maxIndex = i;
			}
			if (minIndex < 0 && kCandleObjList.get(i).getLow() == minLow) {
				minIndex = i;
			}
		}
		drawMark(canvas, maxIndex, maxHigh, getYbyPrice(maxHigh));
		// The low label is moved down one font size so that it sits below the low price.
		drawMark(canvas, minIndex, minLow, getYbyPrice(minLow) + latitudeFontSize);
	}

	private void drawMark(Canvas canvas, int index, double value, float y) {
		if (index < 0) {
			return;
		}
		Paint paint = getTextPaintX();
		paint.setColor(valueTextColor);
		float x = getCenterX(getXbyIndex(index));
		// Labels in the left half point left and run right, and those in the right half run left,
		// which keeps the text inside the view.
		boolean leftHalf = x < getWidth() / 2F;
		paint.setTextAlign(leftHalf ? Paint.Align.LEFT : Paint.Align.RIGHT);
		String text = KNumberUtil.format(value, numberScal);
		canvas.drawText(leftHalf ? "← " + text : text + " →", x, y, paint);
	}

	/** 主图上方与副图上方的指标名称和当前(十字线处或最新)的值 */
	protected void drawTips(Canvas canvas) {
		// The crosshair candle's values are used while it is shown, otherwise those of the last
		// visible candle; -1 means there is nothing to show.
		int index = showCross ? getCrossIndex() : Math.min(drawIndexEnd, kCandleObjList.size()) - 1;
		if (index < 0) {
			return;
		}
		Paint paint = getTextPaintX();
		drawTip(canvas, paint, KParamConfig.getNormalTips(getContext(), mainNormal), latitudeFontColorTop, mainLineData, index,
				axisXleftWidth + commonPadding, axisYtopHeight - commonPadding);
		if (showSubChart && !subYTitleDisable) {
			// Sub tips start to the right of the sub axis label measured from subMaxValue, plus
			// three paddings.
			float x = axisXleftWidth + paint.measureText(KNumberUtil.formartBigNumber(subMaxValue)) + commonPadding * 3;
			drawTip(canvas, paint, KParamConfig.getNormalTips(getContext(), subNormal), latitudeFontColorBottom, subLineData, index,
					x, getHeight() * mainF + latitudeFontSize);
		}
	}

	private void drawTip(Canvas canvas, Paint paint, String name, int nameColor, List<KLineObj<KCandleObj>> lines, int index, float x, float y) {
		paint.setColor(nameColor);
		canvas.drawText(name, x, y, paint);
		x += paint.measureText(name) + commonPadding * 2;
		if (lines == null) {
			return;
		}
		for (KLineObj<KCandleObj> line : lines) {
			// Lines too short for the index are skipped and leave no entry in the tip.
			if (line == null || line.getLineData() == null || index >= line.getLineData().size()) {
				continue;
			}
			String text = line.getTitle() + ":" + KNumberUtil.format(line.getLineData().get(index).getNormValue(), numberScal);
			paint.setColor(line.getLineColor());
			canvas.drawText(text, x, y, paint);
			x += paint.measureText(text) + commonPadding * 2;
		}
	}

	/** 副图数值对应的纵坐标 */
	protected float getSubY(double value) {
		// Maps values linearly upward from the bottom margin, e.g. min -2, max 6 and a 96 px area
		// put 0 at 24 px above the bottom. A zero range puts every value at the bottom.
		float bottom = getHeight() - axisYbottomHeight;
		double range = subMaxValue - subMinValue;
		if (range == 0) {
			return bottom;
		}
		return bottom - (float) ((value - subMinValue) / range * getDataHeightSub());
	}

	/** 十字线所在的蜡烛 */
	protected int getCrossIndex() {
		// Counts slots from the left margin, e.g. crossX 104, margin 4 and width 20 give start +
		// 5, then clamps into the visible candles.
		int index = drawIndexStart + (int) ((crossX - axisXleftWidth) / candleWidth);
		return Math.max(drawIndexStart, Math.min(index, Math.min(drawIndexEnd, kCandleObjList.size()) - 1));
	}

	@Override
	public void drawCrossLine(Canvas canvas) {
		if (!showCross || !isCrossEnable || kCandleObjList == null || kCandleObjList.size() == 0) {
			return;
		}
		int index = getCrossIndex();
		KCandleObj c = kCandleObjList.get(index);
		if (onKCrossLineMoveListener != null) {
			onKCrossLineMoveListener.onCrossLineMove(c);
		}
		float x = getCenterX(getXbyIndex(index));
		float mainBottom = axisYtopHeight + getDataHeightMian();
		// The horizontal line follows the touch, held inside the main area, when isCrossXbyTouch
		// is true; otherwise it sits at the candle's close.
		float y = crossLineView.isCrossXbyTouch() ? Math.max(axisYtopHeight, Math.min(crossY, mainBottom)) : getYbyPrice(c.getClose());
		// Inverse of the main axis, e.g. bottom 10, top 20, a 200 px area and y 50 px above
		// mainBottom give 12.5.
		double price = startYdouble + (mainBottom - y) / getDataHeightMian() * (stopYdouble - startYdouble);

		Paint line = getPaint();
		line.setColor(crossLineColor);
		line.setStrokeWidth(crossStrokeWidth);
		// The vertical line goes down through the sub chart only when the sub chart is shown.
		canvas.drawLine(x, axisYtopHeight, x, showSubChart ? getHeight() - axisYbottomHeight : mainBottom, line);
		canvas.drawLine(axisXleftWidth, y, getWidth() - axisXrightWidth, y, line);

		Paint box = getPaint();
		box.setColor(rectFillColor);
		Paint text = getPaint();
		text.setColor(crossFontColor);
		text.setTextSize(crossLatitudeFontSize);
		String priceText = KNumberUtil.format(price, numberScal);
		float w = text.measureText(priceText) + commonPadding * 2;
		// The price box starts at the left margin and is centered on y, 2 px taller than the font
		// on each side.
		RectF priceRect = new RectF(axisXleftWidth, y - crossLatitudeFontSize / 2 - 2, axisXleftWidth + w, y + crossLatitudeFontSize / 2 + 2);
		canvas.drawRect(priceRect, box);
		drawText(canvas, priceText, priceRect, text);

		text.setTextSize(crossLongitudeFontSize);
		String time = KDateUtil.formatDate(new Date(c.getTimeLong()), timeFormartCrossLine);
		w = text.measureText(time) + commonPadding * 2;
		// The time box is centered on x but clamped between the margins, and it sits in the middle
		// band under the main area.
		float left = Math.max(axisXleftWidth, Math.min(x - w / 2, getWidth() - axisXrightWidth - w));
		RectF timeRect = new RectF(left, mainBottom, left + w, mainBottom + axisYmiddleHeight);
		canvas.drawRect(timeRect, box);
		drawText(canvas, time, timeRect, text);
	}

	@Override
	protected void invalidateCross() {
		super.invalidateCross();
		// This view is redrawn as well so that the tips follow the crosshair candle.
		postInvalidate();
	}

	@Override
	protected void onCrossHide() {
		if (onKCrossLineMoveListener != null) {
			onKCrossLineMoveListener.onCrossLineHide();
		}
		// Redrawing makes the tips fall back to the last visible candle.
		postInvalidate();
	}

	/** 向左拖看更新的蜡烛,向右拖看更早的 */
	@Override
	protected void onScrollData(float distanceX) {
		if (kCandleObjList == null || drawIndexEnd == 0) {
			return;
		}
		scrollDistance += distanceX;
		// The cast to int truncates toward zero, so the leftover of either sign is kept, e.g. 45
		// px with 20 px candles moves 2 and keeps 5.
		int steps = (int) (scrollDistance / candleWidth);
		if (steps == 0) {
			return;
		}
		scrollDistance -= steps * candleWidth;
		int size = kCandleObjList.size();
		// The end is capped at the list size and kept at least at drawCount, or at the size if
		// fewer, e.g. size 100, drawCount 40, end 42 and -5 steps give 40.
		drawIndexEnd = Math.max(Math.min(drawIndexEnd + steps, size), Math.min(drawCount, size));
		postInvalidate();
	}

	public KCrossLineView getCrossLineView() {
		return crossLineView;
	}

	public List<KCandleObj> getkCandleObjList() {
		return kCandleObjList;
	}

	/** 设置K线并按当前主图指标重算主图线;看着最新一根时,数据增加后仍看最新 */
	public void setkCandleObjList(List<KCandleObj> kCandleObjList) {
		this.kCandleObjList = kCandleObjList;
		// An end that had reached the previous size is reset to 0, e.g. with 100 old candles an
		// end of 100 is reset and an end of 80 is kept.
		if (drawIndexEnd >= lastSize) {
			drawIndexEnd = 0;
		}
		lastSize = kCandleObjList == null ? 0 : kCandleObjList.size();
		if (kCandleObjList != null && mainNormal != KParamConfig.NORMAL_NON) {
			KParamConfig.setNormal(getContext(), this, mainNormal);
		}
		postInvalidate();
	}

	public void clearData() {
		kCandleObjList = null;
		mainLineData = null;
		subLineData = null;
		subList = null;
		drawIndexStart = 0;
		drawIndexEnd = 0;
		lastSize = 0;
		// The crosshair is hidden as well, so no stale index is used after new data arrives.
		showCross = false;
		postInvalidate();
	}

	public void setMainNormal(int mainNormal) {
		this.mainNormal = mainNormal;
		postInvalidate();
	}

	public void setSubNormal(int subNormal) {
		this.subNormal = subNormal;
		postInvalidate();
	}

	public void setMainLineData(List<KLineObj<KCandleObj>> mainLineData) {
		this.mainLineData = mainLineData;
		postInvalidate();
	}

	/** 副图指标线;其点(KNormalObj)即带值的 KCandleObj */
	@SuppressWarnings("unchecked")
	public void setSubLineData(List<KLineObj<KNormalObj>> subLineData) {
		// Casting through List<?> reuses the same list object, since generic lists do not convert
		// directly.
		this.subLineData = (List<KLineObj<KCandleObj>>) (List<?>) subLineData;
		postInvalidate();
	}

	/** MACD 柱,转为以 0 轴为界的高低值(high >= 0 >= low),以便副图取值范围含之 */
	public void setSubList(List<KLineObj<Float>> sticks) {
		if (sticks == null || sticks.isEmpty() || sticks.get(0).getLineData() == null) {
			subList = null;
		} else {
			subList = new ArrayList<>();
			// Only the first stick series is used.
			for (Float v : sticks.get(0).getLineData()) {
				KCandleObj c = new KCandleObj();
				c.setClose(v);
				c.setHigh(Math.max(v, 0));
				c.setLow(Math.min(v, 0));
				subList.add(c);
			}
		}
		postInvalidate();
	}

	public void setOnKCrossLineMoveListener(OnKCrossLineMoveListener onKCrossLineMoveListener) {
		this.onKCrossLineMoveListener = onKCrossLineMoveListener;
	}

	public void setTimeFormartCrossLine(String timeFormartCrossLine) {
		this.timeFormartCrossLine = timeFormartCrossLine;
	}

	public void setShowTips(boolean showTips) {
		this.showTips = showTips;
	}

	public void setSubYTitleDisable(boolean subYTitleDisable) {
		this.subYTitleDisable = subYTitleDisable;
	}

	public void setValueTextColor(int valueTextColor) {
		this.valueTextColor = valueTextColor;
	}

	public void setCandleStrokeWidth(float candleStrokeWidth) {
		this.candleStrokeWidth = candleStrokeWidth;
	}

	public void setCandlePostColor(int candlePostColor) {
		this.candlePostColor = candlePostColor;
	}

	public void setCandleNegaColor(int candleNegaColor) {
		this.candleNegaColor = candleNegaColor;
	}
}
