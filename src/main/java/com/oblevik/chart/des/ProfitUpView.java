/*
 * Draws a grouped bar chart of DesProfitObj items. Each item gets an income-rate bar and a
 * profit-rate bar rising from a grey line at mid-height, each labelled with its percentage and a
 * vertical caption below the line; eight-character titles also get two lines of title text. onDraw
 * skips a null or empty list, then calls calValue so that maxValue is current before drawRect
 * scales every bar against it.
 */
package com.oblevik.chart.des;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.oblevik.entity.stock.DesProfitObj;
import com.oblevik.util.KNumberUtil;

import java.util.List;

/**
 * 营业收入/净利润 view
 * 
 */
public class ProfitUpView extends View {
	/**
	 * Largest absolute income or profit rate; a bar at this value is getViewHeight tall. calValue
	 * overwrites it on each draw, so a value from setMaxValue is not kept.
	 */
	private double maxValue;// 最大值
	private List<DesProfitObj> desProfitList = null;

	// 格式化的基础属性
	private int tempWidth = 5;
	/**
	 * Used for rates above zero; colorDown covers zero and below.
	 */
	private int colorUp = Color.RED;
	private int colorDown = Color.GREEN;
	private int rectWidth = 20;
	private float textSize = 12;

	private float textSizeTime = 14;

	public ProfitUpView(Context context) {
		super(context);
	}

	public ProfitUpView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ProfitUpView(Context context, AttributeSet attrs, int defStyle) {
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
		// 绘制营业收入/利润两个东西
		this.drawRect(canvas);
	}

	/**
	 * 计算值
	 */
	void calValue() {
		// Seeds from the first item's two rates, then keeps the largest absolute value: items (10,
		// -25) and (40, 5) give 40.
		for (int i = 0; i < this.desProfitList.size(); i++) {
			DesProfitObj obj = this.desProfitList.get(i);
			if (i == 0) {
				this.maxValue = Math.abs(obj.getIncomeRate());
				if (this.maxValue < Math.abs(obj.getProfitRate())) {
					this.maxValue = Math.abs(obj.getProfitRate());
				}
			} else {
				if (this.maxValue < Math.abs(obj.getIncomeRate())) {
					this.maxValue = Math.abs(obj.getIncomeRate());
				}
				if (this.maxValue < Math.abs(obj.getProfitRate())) {
					this.maxValue = Math.abs(obj.getProfitRate());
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

		// Integer division happens before the float assignment: 1000 px over 3 items gives slots
		// of 333.
		float space = this.getWidth() / this.desProfitList.size();
		// 每一个矩形的左位置X
		float leftPos = 0;
		// Shrinks the bars when two bars plus the gap don't fit: a 30 px slot with tempWidth 5
		// gives (30 - 15) / 2 = 7. This width stays in rectWidth for later draws.
		if (space < this.getItemRectW()) {
			this.rectWidth = (int) (space - this.tempWidth * 3) / 2;
		}

		for (int i = 0; i < this.desProfitList.size(); i++) {
			DesProfitObj obj = this.desProfitList.get(i);
			// 绘制第一个矩形,也就是收入
			// 计算开始位置和结束(高的位置)
			float centerPos = i * space + space / 2;
			// Centres the bar pair in slot i by subtracting half of getItemRectW from the slot
			// centre.
			leftPos = centerPos - this.getItemRectW() / 2;

			/** 绘制收入 */
			// 计算线的位置
			float topPos = this.getBaseLineY() - this.getViewHeight()
					* (float) Math.abs(obj.getIncomeRate())
					/ (float) this.maxValue;
			// The bar height above is viewHeight × |rate| / maxValue, so bars always rise and only
			// the colour shows the sign; zero counts as down.
			if (obj.getIncomeRate() > 0) {
				p.setColor(this.colorUp);
			} else {
				p.setColor(this.colorDown);
			}
			canvas.drawRect(leftPos, topPos, leftPos + this.rectWidth,
					this.getBaseLineY(), p);

			// 绘制值利润率
			String rate_1 = KNumberUtil.format(obj.getIncomeRate(), 2);
			rate_1 += "%";
			String str_ = rate_1;
			float rate_1_width = p.measureText(str_);
			// The income value is right-aligned to its bar and the profit value left-aligned to
			// its own, so the two labels spread apart.
			canvas.drawText(str_, leftPos + this.rectWidth - rate_1_width, topPos
					- this.textSize / 2, p);

			// 开始 纵向展示文字
			Paint.FontMetrics fm = p.getFontMetrics();
			float textHeight = fm.bottom - fm.top;
			String yingYeShouRu = "营业收入";
			// The caption goes one character per line below the baseline; subtracting half the
			// text size centres a square glyph on the bar.
			for (int s = 0; s < yingYeShouRu.length(); s++) {
				String zifu = yingYeShouRu.substring(s, s + 1);
				canvas.drawText(zifu, leftPos + this.rectWidth / 2 - this.textSize
						/ 2, this.getBaseLineY() + (s + 1) * textHeight, p);

			}
			if (obj.getTitle().length() == 8) {
				String twoTime = obj.getTitle().substring(0, 4);
				float two_time_width = p_time.measureText(twoTime);
				int time_pos = yingYeShouRu.length() + 1;
				canvas.drawText(twoTime, centerPos - two_time_width
						/ 2, this.getBaseLineY() + textHeight * time_pos
						+ this.textSizeTime, p_time);

				// 后四位时间
				twoTime = obj.getTitle().substring(4, 8);
				two_time_width = p_time.measureText(twoTime);
				time_pos = yingYeShouRu.length() + 2;
				canvas.drawText(twoTime, centerPos - two_time_width
						/ 2, this.getBaseLineY() + textHeight * time_pos
						+ this.textSizeTime, p_time);

			}

			/** 绘制净利润 */
			leftPos = leftPos + this.rectWidth + this.tempWidth;

			// The profit bar sits one gap to the right of the income bar and uses the same scale.
			topPos = this.getBaseLineY() - this.getViewHeight()
					* (float) Math.abs(obj.getProfitRate())
					/ (float) this.maxValue;

			if (obj.getProfitRate() > 0) {
				p.setColor(this.colorUp);
			} else {
				p.setColor(this.colorDown);
			}

			canvas.drawRect(leftPos, topPos, leftPos + this.rectWidth,
					this.getBaseLineY(), p);

			String rate_2 = KNumberUtil.format(obj.getProfitRate(), 2);
			canvas.drawText(rate_2 + "%", leftPos, topPos - this.textSize / 2, p);

			// 继续，绘制竖向文字
			String jingliren = "净利润";
			for (int s = 0; s < jingliren.length(); s++) {
				String zifu = jingliren.substring(s, s + 1);
				canvas.drawText(zifu, leftPos + this.rectWidth / 2
						- this.textSize / 2, this.getBaseLineY()
						+ (s + 1) * textHeight, p);
			}
		}
	}

	/**
	 * 绘制时获取高度
	 * 
	 * @return
	 */
	float getViewHeight() {
		// 我们不绘制标题的宽度
		float h = this.getHeight() / 2 - this.textSize * 2 + 10;
		// Integer half height minus two text sizes plus 10: a 400 px view with textSize 12 gives
		// 186, leaving 14 px above the tallest bar for its value.
		return h;
	}

	/**
	 * 基线Y
	 * 
	 * @return
	 */
	float getBaseLineY() {
		// Integer division, so a 401 px view gives 200.
		float y = this.getHeight() / 2;
		return y;
	}

	/**
	 * 获取一个item的宽度
	 * 
	 * @return
	 */
	int getItemRectW() {
		// Two bars plus their gap, 45 px with the defaults.
		return this.tempWidth + this.rectWidth * 2;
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
