/*
 * Draws a two-sided bar chart of DesProfitObj items. In each slot, one bar rises from a grey
 * mid-height line for inflow and one drops below it for outflow; each is labelled with its
 * whole-number value, and the item title runs along the bottom edge. onDraw returns early on a
 * null or empty list; otherwise it calls calValue first, so that maxValue covers both directions
 * before drawRect scales the bars against it.
 */
package com.oblevik.chart.des;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.oblevik.entity.stock.DesProfitObj;

import java.util.List;

/**
 * 资金流入/流出 view
 * 
 */
public class ZijinRectView extends View {

	/**
	 * Largest absolute inflow or outflow across all items. Both halves share this scale, so a bar
	 * of maxValue reaches getViewHeight above or below the line. calValue rewrites it on every
	 * draw.
	 */
	private double maxValue;// 最大值
	private List<DesProfitObj> desProfitList = null;

	// 格式化的基础属性
	private int tempWidth = 5;
	private int colorUp = Color.RED;
	private int colorDown = Color.GREEN;
	private int rectWidth = 20;
	private float textSize = 12;

	private float textSizeTime = 14;

	public ZijinRectView(Context context) {
		super(context);
	}

	public ZijinRectView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ZijinRectView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (this.desProfitList == null || this.desProfitList.size() == 0) {
			return;
		}
		// 计算值
		this.calValue();

		// 绘制中心线
		this.drawLineOnCenter(canvas);
		// 绘制流入/流出两个东西
		this.drawRect(canvas);
	}

	/**
	 * 计算值
	 */
	void calValue() {
		// Seeds from the first item, then keeps the largest absolute value: (300, -500) and (200,
		// 100) give 500.
		for (int i = 0; i < this.desProfitList.size(); i++) {
			DesProfitObj obj = this.desProfitList.get(i);
			if (i == 0) {
				this.maxValue = Math.abs(obj.getInflow());
				if (this.maxValue < Math.abs(obj.getFlowOut())) {
					this.maxValue = Math.abs(obj.getFlowOut());
				}
			} else {
				if (this.maxValue < Math.abs(obj.getInflow())) {
					this.maxValue = Math.abs(obj.getInflow());
				}
				if (this.maxValue < Math.abs(obj.getFlowOut())) {
					this.maxValue = Math.abs(obj.getFlowOut());
				}
			}
		}
	}

	/**
	 * 中线
	 * 
	 * @param canvas
	 */
	void drawLineOnCenter(Canvas canvas) {
		Paint pLine = new Paint();
		pLine.setColor(Color.GRAY);
		pLine.setStrokeWidth(1);
		canvas.drawLine(0, this.getBaseLineY(), this.getWidth(),
				this.getBaseLineY(), pLine);
	}

	/**
	 * 绘制矩形
	 * 
	 * @param canvas
	 */
	void drawRect(Canvas canvas) {
		Paint p = new Paint();
		p.setStyle(Paint.Style.FILL);
		p.setTextSize(this.textSize);
		p.setFlags(Paint.ANTI_ALIAS_FLAG);
		p.setStrokeWidth(2);

		Paint p_time = new Paint();
		p_time.setStyle(Paint.Style.FILL);
		p_time.setColor(Color.BLACK);
		p_time.setTextSize(this.textSizeTime);
		p_time.setFlags(Paint.ANTI_ALIAS_FLAG);
		p_time.setStrokeWidth(2);

		float space = this.getWidth() / this.desProfitList.size();
		// 每一个矩形的左位置X
		float leftPos = 0;
		int savedRectWidth = this.rectWidth;
		if (space < this.getItemRectW()) {
			// The shrunk width applies to this draw only; because getItemRectW() returns rectWidth, this
			// triggers only when a slot is narrower than a single bar.
			this.rectWidth = Math.max(1, (int) (space - this.tempWidth * 3) / 2);
		}

		for (int i = 0; i < this.desProfitList.size(); i++) {
			DesProfitObj obj = this.desProfitList.get(i);
			// 绘制第一个矩形,也就是流入
			// 计算开始位置和结束(高的位置)
			leftPos = i * space + space / 2 - this.getItemRectW() / 2;

			/** 绘制流入 */
			// 计算线的位置
			float topPos = this.getBaseLineY() - this.getViewHeight()
					* (float) Math.abs(obj.getInflow()) / (float) this.maxValue;
			// Bars are at least 1 px tall, so a zero or tiny value still shows a sliver: with
			// viewHeight 162 and maxValue 1000, an inflow of 3 gives 0.49 px and is raised to 1.
			if (this.getBaseLineY() - topPos < 1) {
				topPos = this.getBaseLineY() - 1;
			}
			p.setColor(this.colorUp);
			canvas.drawRect(leftPos, topPos, leftPos + this.rectWidth,
					this.getBaseLineY(), p);

			// 绘制流入值
			String inflow = (int) obj.getInflow() + "";
			float inflow_width = p.measureText(inflow);
			canvas.drawText(inflow, leftPos + this.rectWidth / 2 - inflow_width
					/ 2, topPos - this.textSize / 2, p);

			/** 绘制流出 */
			float bottomPos = this.getBaseLineY() + this.getViewHeight()
					* (float) Math.abs(obj.getFlowOut()) / (float) this.maxValue;
			if (bottomPos - this.getBaseLineY() < 1) {
				bottomPos = this.getBaseLineY() + 1;
			}
			p.setColor(this.colorDown);
			canvas.drawRect(leftPos, this.getBaseLineY(), leftPos
					+ this.rectWidth, bottomPos, p);
			String flowOut = "" + (int) obj.getFlowOut();
			p.setColor(Color.BLACK);
			// The outflow label is black and sits one text size below the bar's end.
			canvas.drawText(flowOut, leftPos + this.rectWidth / 2 - p.measureText(flowOut)/2, bottomPos + this.textSize, p);

			/** 绘制每一个方块的title */
			String title = obj.getTitle();
			// A null title skips only the title for this item; the loop goes on, and rectWidth is
			// still restored afterwards.
			if (title == null) {
				continue;
			}
			// 字体的宽和高
			float title_width = p.measureText(title);
			Paint.FontMetrics fm = p.getFontMetrics();
			// The font height mixes the float bottom with the integer top; the title's baseline
			// sits half this height above the view's bottom edge.
			float fontHeight = fm.bottom - p.getFontMetricsInt().top;
			p.setColor(Color.BLACK);
			canvas.drawText(title, leftPos + this.rectWidth / 2 - title_width
					/ 2f, this.getHeight() - fontHeight / 2f, p);

		}
		// Restores the width saved before any shrink, so the next draw starts again from the
		// configured value.
		this.rectWidth = savedRectWidth;
	}

	/**
	 * 绘制时获取高度
	 * 
	 * @return
	 */
	float getViewHeight() {
		// 我们不绘制标题的宽度
		float h = this.getHeight() / 2 - this.textSize * 4 + 10;
		// Reserves four text sizes for value labels and the title: a 400 px view with textSize 12
		// gives 200 - 48 + 10 = 162 px per half.
		return h;
	}

	/**
	 * 基线Y
	 * 
	 * @return
	 */
	float getBaseLineY() {
		float y = this.getHeight() / 2;
		return y;
	}

	/**
	 * 获取一个item的宽度
	 * 
	 * @return
	 */
	int getItemRectW() {
		// One item is a single bar, since inflow and outflow share the same x range above and
		// below the line.
		return this.rectWidth;
	}

	/** ****************** Get Or Set **************** */
	public List<DesProfitObj> getDesProfitObjList() {
		return desProfitList;
	}

	public void setDesProfitObjList(List<DesProfitObj> desProfitList) {
		this.desProfitList = desProfitList;
	}

	public double getMaxValue() {
		return maxValue;
	}

	public void setMaxValue(double maxValue) {
		this.maxValue = maxValue;
	}

	public int getTempWidth() {
		return tempWidth;
	}

	public void setTempWidth(int tempWidth) {
		this.tempWidth = tempWidth;
	}

	public int getColorUp() {
		return colorUp;
	}

	public void setColorUp(int colorUp) {
		this.colorUp = colorUp;
	}

	public int getColorDown() {
		return colorDown;
	}

	public void setColorDown(int colorDown) {
		this.colorDown = colorDown;
	}

	public int getRectWidth() {
		return rectWidth;
	}

	public void setRectWidth(int rectWidth) {
		this.rectWidth = rectWidth;
	}

	public float getTextSize() {
		return textSize;
	}

	public void setTextSize(float textSize) {
		this.textSize = textSize;
	}

	public float getTextSizeTime() {
		return textSizeTime;
	}

	public void setTextSizeTime(float textSizeTime) {
		this.textSizeTime = textSizeTime;
	}

}
