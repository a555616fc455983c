/*
 * Draws a pie of DesProfitObj slices, each with a leader line and a three-line label, then a
 * translucent disc with two title lines over the middle. onDraw recomputes the centre and radius
 * from the view size on every pass, so values given to setPosition or setRadiusLength are replaced
 * before they are used. drawData runs before drawCenterTitle so that the disc covers the slice
 * centres. The setters do not call invalidate, so their changes show on the next redraw.
 */
package com.oblevik.chart.des;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.oblevik.entity.stock.DesProfitObj;
import com.oblevik.util.KDisplayUtil;

import java.util.List;

/**
 * 自定义圆环图
 * 
 */
public class DesPieChart extends View {
	/** 默认圆心 */
	public static final Point DEFAULT_POSITION = new Point(0, 0);
	/** 默认半径 */
	public static final int DEFAULT_RADIUS_LENGTH = 80;

	public static final int DEFAULT_RADIUS_COLOR = Color.RED;
	public static final int DEFAULT_CIRCLE_BORDER_COLOR = Color.WHITE;

	/**
	 * Slices in drawing order, clockwise from 9 o'clock. Each item's value sets its share, its
	 * colour fills the slice and the leader line, and its title is the label's top line. A null
	 * list draws only the centre disc.
	 */
	private List<DesProfitObj> data;
	private String title = "今日";
	private String title02 = "资金";
	// 圆心
	private Point position = DEFAULT_POSITION;

	int color_tempRing = Color.parseColor("#80ffffff");
	/** 半径的长度 */
	private int radiusLength = DEFAULT_RADIUS_LENGTH;
	/** 圆半径的颜色 */
	private int radiusColor = DEFAULT_RADIUS_COLOR;
	/** 圆圈边的颜色 */
	private int circleBorderColor = DEFAULT_CIRCLE_BORDER_COLOR;
	// 字体大小
	private int textSize = 24;

	public DesPieChart(Context context) {
		super(context);
	}

	public DesPieChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DesPieChart(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The radius is 0.2 of the shorter side, e.g. a 500×300 view gives 300 / 3 × 0.6 = 60 px,
		// which leaves room for labels reaching past 1.2 × radius.
		int width = super.getWidth() > super.getHeight() ? super.getHeight()
				: super.getWidth();
		radiusLength = (int) (width / 3f * 0.6);
		position = new Point((int) (getWidth() / 2f), (int) (getHeight() / 2f));

		// 绘制各个点的数据
		drawData(canvas);

		// 绘制中心点的 标题
		drawCenterTitle(canvas);
	}

	protected void drawCircle(Canvas canvas) {
		Paint paint = new Paint();

		paint.setColor(Color.RED);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(1f);
		paint.setAntiAlias(true);
		canvas.drawCircle(position.x, position.y, radiusLength, paint);
	}

	protected void drawData(Canvas canvas) {
		if (data == null) {
			return;
		}
		double totalValue = 0;
		for (int i = 0; i < data.size(); i++) {
			totalValue = totalValue + data.get(i).getValue();
		}
		// Canvas arc angles run clockwise from 3 o'clock, so -180 starts the first slice at 9
		// o'clock.
		int startAngle = -180;
		// 绘制扇形区域
		Paint paintFill = new Paint();
		paintFill.setStyle(Paint.Style.FILL);
		paintFill.setFlags(Paint.ANTI_ALIAS_FLAG);
		paintFill.setAntiAlias(true);
		paintFill.setTextSize(textSize);

		Paint mPaintLine = new Paint();
		mPaintLine.setStyle(Paint.Style.FILL);
		mPaintLine.setFlags(Paint.ANTI_ALIAS_FLAG);
		mPaintLine.setAntiAlias(true);
		mPaintLine.setTextSize(textSize);
		mPaintLine.setStrokeWidth(KDisplayUtil.dip2px(getContext(), 1f));

		Paint paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);

		paint.setColor(radiusColor);

		paint.setAntiAlias(true);

		float oldDrawTextX = 0f;
		float oldDrawTextY = 0f;
		for (int i = 0; i < data.size(); i++) {
			DesProfitObj pieModel = data.get(i);
			paintFill.setColor(pieModel.getColor());
			RectF oval = new RectF(position.x - radiusLength, position.y
					- radiusLength, position.x + radiusLength, position.y
					+ radiusLength);
			// The sweep is rounded to whole degrees, e.g. values 1 and 6 give 51.4→51 and
			// 308.6→309; each slice then starts where the previous integer sweep ended.
			int sweepAngle = (int) (Math.round(pieModel.getValue() / totalValue
					* 360));

			canvas.drawArc(oval, startAngle, sweepAngle, true, paintFill);

			// Truncated to two decimals, then printed with one: a 1/3 share gives
			// 3333→33.33→"33.3%".
			float value = (int) (pieModel.getValue() / totalValue * 10000) / 100f;
			String title = "";
			title = pieModel.getTitle();
			if (title == null) {
				title = "";
			} // sweepAngle/2就是 扇形中间的角度，
			String value_str = String.format("%.1f", value) + "%";

			// 扇形中间角度转化为斜边的角度
			double angle = 90 - (startAngle + sweepAngle / 2);
			double hudu = Math.toRadians(angle);

			double hypotenuseRadius = (double) radiusLength * 1f + 10f;

			double x1 = Math.sin(hudu) * hypotenuseRadius;
			double y1 = Math.cos(hudu) * hypotenuseRadius;

			float x1_pos = Math.round(position.x + (float) x1);
			float y1_pos = Math.round(position.y + (float) y1);

			// 间接点的，
			double hypotenuseRadius2 = radiusLength * 1.2f;

			// The elbow sits on the same ray at 1.2 × radius. It lies farther out than the start
			// point only while the radius exceeds 50 px (1.2r > r + 10), which the side test below
			// relies on.
			double x2 = Math.sin(hudu) * hypotenuseRadius2;
			double y2 = Math.cos(hudu) * hypotenuseRadius2;

			float x2_abs = Math.round(position.x + (float) x2);
			float y2_abs = Math.round(position.y + (float) y2);

			float titleHeight = textSize * 4;

			int data_size = data.size();
			int padding_text = KDisplayUtil.dip2px(getContext(), 8f);

			int text_padding_x = 15;

			float ppp = 30f;
			paintFill.setTextAlign(Paint.Align.LEFT);
			// On the left half the elbow is left of the start point, so the leg and the text
			// offset point left; a point straight up or down counts as right.
			if (x1_pos > x2_abs) {
				paintFill.setTextAlign(Paint.Align.LEFT);
				text_padding_x = -text_padding_x;
				ppp = -30f;
			}

			float toX = x2_abs + ppp;
			float toY = (int) (y2_abs - data_size / 2f);

			// The first label (oldDrawTextX still 0) never moves. Right-side labels follow each
			// other downward and left-side ones upward, so an overlap with the previous label
			// pushes the new one further that way. With textSize 24, a previous row at 200 and a
			// new one at 250 on the right, 250 - 48 < 248, so toY becomes 200 + 96 + 8dp.
			if (oldDrawTextX != 0) {
				// 处理右边的情况，
				if ((oldDrawTextX > position.x) && x2_abs > position.x) {
					// 检测是否 冲突，如果冲突，那么下移
					if ((toY - titleHeight / 2f) < oldDrawTextY
							+ (titleHeight / 2f)) {
						toY = oldDrawTextY + titleHeight + padding_text;
					}
				} else if ((oldDrawTextX < position.x) && x2_abs < position.x) {
					if (toY + titleHeight / 2f > (oldDrawTextY - titleHeight
							/ 2f)) {
						toY = oldDrawTextY - titleHeight - padding_text;
					}
				}
			}

			mPaintLine.setColor(pieModel.getColor());
			canvas.drawLine(x1_pos, y1_pos, x2_abs, toY, mPaintLine);
			canvas.drawLine(x2_abs, toY, toX, toY, mPaintLine);
			canvas.drawCircle(toX, toY, 4f, mPaintLine);

			// 记录最后一笔，以便下一次 比较
			oldDrawTextX = x2_abs;
			oldDrawTextY = toY;

			paintFill.setTextSize(textSize * 2);
			{// 绘制百分比
				paintFill.setColor(pieModel.getColor());
				// Height of the doubled font: the title sits half of it above the row, the amount
				// half of it below, and the percentage in between.
				int metrics = paintFill.getFontMetricsInt().bottom
						- paintFill.getFontMetricsInt().top;
				int title_width = (int) paintFill.measureText(value_str);

				// Alignment stays LEFT, so subtracting the width right-aligns the left-side
				// percentage against the leg; the title and amount reuse this x.
				float x_pos_title = toX + text_padding_x
						+ (x1_pos > x2_abs ? -title_width : 0);
				canvas.drawText(value_str, x_pos_title, toY + textSize / 2,
						paintFill);

				paintFill.setTextSize(textSize);
				paintFill.setColor(Color.BLACK);

				canvas.drawText(title, x_pos_title, toY - metrics / 2,
						paintFill);

				// 标题和资金展示
				paintFill.setTextSize(textSize);
				paintFill.setColor(Color.BLACK);
				// Math.ceil yields a double, so 12.3 prints as "13.0万元".
				String titleValue = Math.ceil(pieModel.getValue()) + "万元";

				canvas.drawText(titleValue, x_pos_title, toY + metrics / 2 + 5,
						paintFill);
			}
			startAngle = startAngle + sweepAngle;
		}
	}

	/**
	 * 绘制中心点的标题
	 * 
	 * @param canvas
	 */
	void drawCenterTitle(Canvas canvas) {
		// 绘制中心环
		Paint paint = new Paint();
		paint.setColor(color_tempRing);
		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeWidth(KDisplayUtil.dip2px(getContext(), 1f));
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		paint.setAntiAlias(true);
		int r = KDisplayUtil.dip2px(getContext(), 20f);
		canvas.drawCircle(position.x, position.y, r, paint);

		Paint paint_title = new Paint();
		paint_title.setColor(Color.WHITE);
		int size = KDisplayUtil.dip2px(getContext(), 10f);
		paint_title.setTextSize(size);
		paint_title.setFlags(Paint.ANTI_ALIAS_FLAG);
		paint_title.setAntiAlias(true);

		// title02 reuses the width of title, so both lines share a left edge instead of each being
		// centred.
		float measureText = paint_title.measureText(title);
		canvas.drawText(title, position.x - measureText / 2f, position.y,
				paint_title);
		canvas.drawText(title02, position.x - measureText / 2f, position.y
				+ size, paint_title);
	}

	/**
	 * 触摸点，暂未实现
	 * 
	 * @return
	 */
	public PointF getTouchPoint() {

		return null;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public Point getPosition() {
		return position;
	}

	public void setPosition(Point position) {
		this.position = position;
	}

	public int getRadiusLength() {
		return radiusLength;
	}

	public void setRadiusLength(int radiusLength) {
		this.radiusLength = radiusLength;
	}

	public int getRadiusColor() {
		return radiusColor;
	}

	public void setRadiusColor(int radiusColor) {
		this.radiusColor = radiusColor;
	}

	public int getCircleBorderColor() {
		return circleBorderColor;
	}

	public void setCircleBorderColor(int circleBorderColor) {
		this.circleBorderColor = circleBorderColor;
	}

	public List<DesProfitObj> getData() {
		return data;
	}

	public void setData(List<DesProfitObj> data) {
		this.data = data;
	}

	public int getTextSize() {
		return textSize;
	}

	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

}
