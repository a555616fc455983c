/*
 * Abstract K-line base that adds the candle width, the visible window and the value ranges, and
 * fixes the drawing steps that onDraw runs after the base has updated mainF. An exception in any
 * step is printed and the remaining steps of that frame are skipped, so a bad frame does not crash
 * the view. The coordinate methods getXbyIndex, getCenterX and getYbyPrice are left to subclasses,
 * and KLineView uses them to place candles, lines, labels and the crosshair. The text paint
 * getters build a new paint on each call, so callers may change what they receive.
 */
package com.oblevik.chart.candle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.oblevik.chart.KBaseGraphView;

/**
 * 描述：K线图的基类:可视区间(drawIndexStart 到 drawIndexEnd,不含)、蜡烛宽度、主副图的取值范围,
 * 以及绘制的顺序(宽度与范围、纬线、经线与时间、纬线文字),由 KLineInitView 实现各步。
 */
public abstract class KLineBaseView extends KBaseGraphView {

	/** 蜡烛宽度(含间隙) */
	protected float candleWidth;
	/** 一屏显示的蜡烛数 */
	protected int drawCount;
	protected int drawIndexStart;
	protected int drawIndexEnd;
	/** 纵轴文字画在图内 */
	protected boolean isAxisTitlein;
	protected boolean isLeftYTitle;
	protected boolean isRightYTitle;
	/** 副图正负范围取对称 */
	protected boolean isSubLineZero;
	protected double maxValue;
	protected double minValue;
	/** 可视区间内的最高价、最低价 */
	protected double maxHigh;
	protected double minLow;
	protected double subMaxValue;
	protected double subMinValue;
	/** 主图纵轴的底与顶 */
	protected double startYdouble;
	protected double stopYdouble;
	/** 横轴时间格式 */
	protected String timeFormart;
	protected int latitudeFontColorTop;
	protected int latitudeFontColorBottom;

	public KLineBaseView(Context context) {
		super(context);
	}

	public KLineBaseView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public KLineBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void initDefaultValue(Context context) {
		super.initDefaultValue(context);
		// Starts at 20 px per candle slot until setCandleWidth or a subclass changes it.
		candleWidth = 20;
		isLeftYTitle = true;
		isSubLineZero = true;
		// Copies of the base color taken here; a later setLatitudeFontColor does not change them,
		// so top and bottom keep their own colors until their setters are called.
		latitudeFontColorTop = latitudeFontColor;
		latitudeFontColorBottom = latitudeFontColor;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Steps run in this order, and a throw in one skips the rest of the frame instead of
		// propagating.
		try {
			initWidth();
			initTitleValue(canvas);
			drawLatitudeLine(canvas);
			drawLongitudeLineTitle(canvas);
			drawLatitudeTitle(canvas);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 左右边距,随后计算 drawCount 与取值范围 */
	protected abstract void initWidth();

	protected abstract void initDrawCount();

	protected abstract void initMaxMinValue();

	protected abstract void initTitleValue(Canvas canvas);

	protected abstract void drawLatitudeLine(Canvas canvas);

	protected abstract void drawLatitudeTitle(Canvas canvas);

	protected abstract void drawLongitudeLineTitle(Canvas canvas);

	/** 蜡烛左边 x 对应的蜡烛中心 */
	public abstract float getCenterX(float x);

	public abstract float getYbyPrice(double price);

	public abstract float getXbyIndex(int index);

	public float getCandleWidth() {
		return candleWidth;
	}

	/** 纵轴文字的画笔 */
	public Paint getTextPaintX() {
		// getPaint returns a new paint on each call, so changing this one affects no other
		// drawing.
		Paint paint = getPaint();
		paint.setTextSize(latitudeFontSize);
		paint.setColor(latitudeFontColor);
		return paint;
	}

	/** 横轴(时间)文字的画笔 */
	public Paint getTextPaintY() {
		Paint paint = getPaint();
		paint.setTextSize(longitudeFontSize);
		paint.setColor(longitudeFontColor);
		return paint;
	}

	public void setCandleWidth(float candleWidth) {
		// No redraw is requested; the width applies from the next draw.
		this.candleWidth = candleWidth;
	}

	public void setAxisTitlein(boolean axisTitlein) {
		isAxisTitlein = axisTitlein;
	}

	public void setLeftYTitle(boolean leftYTitle) {
		isLeftYTitle = leftYTitle;
	}

	public void setTimeFormart(String timeFormart) {
		this.timeFormart = timeFormart;
	}

	public void setLatitudeFontColorTop(int latitudeFontColorTop) {
		this.latitudeFontColorTop = latitudeFontColorTop;
	}

	public void setLatitudeFontColorBottom(int latitudeFontColorBottom) {
		this.latitudeFontColorBottom = latitudeFontColorBottom;
	}
}
