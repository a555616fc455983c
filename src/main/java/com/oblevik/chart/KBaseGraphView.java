/*
 * Base FrameLayout for the charts: it holds the shared margins, grid, font and color settings and
 * the crosshair state, and turns touches into crosshair or scroll actions. Subclasses extend
 * initDefaultValue and use the data-area getters, which read mainF, and onDraw recomputes mainF on
 * each frame. Touches pass through a GestureDetector. A tap or long press shows the crosshair; a
 * tap with it already shown hides it. Scrolls move the crosshair while it is shown and otherwise
 * go to onScrollData. After a long press, raw MOVE events drag the crosshair until UP or CANCEL.
 * invalidateCross redraws the child views.
 */
package com.oblevik.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.oblevik.listener.OnKChartClickListener;
import com.oblevik.listener.OnKLineTouchDisableListener;
import com.oblevik.util.KDisplayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：所有图表的基类。自上而下:上边距 axisYtopHeight、主图数据区、中间标题带 axisYmiddleHeight
 * (主图到此为止,占高度的 mainF)、副图数据区、下边距 axisYbottomHeight;左右为 axisXleftWidth、
 * axisXrightWidth。不显示副图时主图铺到下边距。十字线画在子视图(KCrossLineView)上。
 */
public abstract class KBaseGraphView extends FrameLayout {

	/** 显示副图时主图所占高度比例 */
	private static final float MAIN_F_WITH_SUB = 0.75f;

	protected float axisXleftWidth;
	protected float axisXrightWidth;
	protected float axisYtopHeight;
	protected float axisYmiddleHeight;
	protected float axisYbottomHeight;
	/**
	 * Padding in pixels that subclasses put around tips and crosshair labels.
	 */
	protected float commonPadding;

	protected List<String> axisXtitles = new ArrayList<>();
	protected List<String> axisYleftTitles = new ArrayList<>();
	protected List<String> axisYrightTitles = new ArrayList<>();

	/** 纬线(横线)、经线(竖线)条数 */
	protected int latitudeLineNumber;
	protected int longitudeLineNumber;
	protected int subLatitudeLineNumber;
	protected int subLongitudeLineNumber;

	protected int latitudeColor;
	protected int longitudeColor;
	protected int latitudeFontColor;
	protected int longitudeFontColor;
	/** 虚线颜色 */
	protected int effectColor;
	/**
	 * A dash pattern of 4 dp on and 2 dp off.
	 */
	protected PathEffect pathEffect;
	protected float latitudeFontSize;
	protected float longitudeFontSize;
	protected float borderStrokeWidth;

	/**
	 * Fraction of the view height from the top down to the end of the middle band; the main and
	 * sub data heights are both derived from it.
	 */
	protected float mainF;
	/** 数值保留的小数位数 */
	protected int numberScal;
	protected boolean showSubChart;
	/** 纵轴只标最大最小值 */
	protected boolean isOnlyYMaxMinText;

	protected boolean touchEnable;
	protected boolean isCrossEnable;
	/**
	 * Toggled by taps and long presses; crossX and crossY keep the last accepted touch position.
	 */
	protected boolean showCross;
	/** 十字线所在的位置 */
	protected float crossX = -1;
	protected float crossY = -1;
	/**
	 * Set by a long press so that raw MOVE events drag the crosshair, and cleared on UP or CANCEL.
	 */
	private boolean crossDrag;

	protected int crossLineColor;
	protected int crossFontColor;
	protected int rectFillColor;
	protected float crossStrokeWidth;
	protected float crossLatitudeFontSize;
	protected float crossLongitudeFontSize;

	protected OnKChartClickListener onKChartClickListener;
	protected OnKLineTouchDisableListener onKLineTouchDisableListener;

	public KBaseGraphView(Context context) {
		super(context);
		init(context);
	}

	public KBaseGraphView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public KBaseGraphView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	private void init(Context context) {
		// FrameLayout skips onDraw by default, so this is needed for the chart to be drawn at all.
		setWillNotDraw(false);
		initDefaultValue(context);
	}

	/** 默认尺寸与颜色;子类覆盖时先调用 super */
	protected void initDefaultValue(Context context) {
		axisXleftWidth = KDisplayUtil.dip2px(context, 4);
		axisXrightWidth = KDisplayUtil.dip2px(context, 4);
		axisYtopHeight = KDisplayUtil.dip2px(context, 16);
		axisYmiddleHeight = KDisplayUtil.dip2px(context, 16);
		axisYbottomHeight = KDisplayUtil.dip2px(context, 2);
		commonPadding = KDisplayUtil.dip2px(context, 4);
		latitudeLineNumber = 5;
		longitudeLineNumber = 4;
		subLatitudeLineNumber = 3;
		subLongitudeLineNumber = 5;
		latitudeColor = Color.parseColor("#2a3548");
		longitudeColor = Color.parseColor("#2a3548");
		latitudeFontColor = Color.parseColor("#8a9bb4");
		longitudeFontColor = Color.parseColor("#8a9bb4");
		effectColor = Color.parseColor("#4a5a72");
		pathEffect = new DashPathEffect(new float[]{KDisplayUtil.dip2px(context, 4), KDisplayUtil.dip2px(context, 2)}, 0);
		latitudeFontSize = KDisplayUtil.dip2px(context, 10);
		longitudeFontSize = KDisplayUtil.dip2px(context, 10);
		borderStrokeWidth = 1;
		mainF = MAIN_F_WITH_SUB;
		numberScal = 2;
		showSubChart = true;
		touchEnable = true;
		isCrossEnable = true;
		crossLineColor = Color.parseColor("#b0bccf");
		crossFontColor = Color.WHITE;
		rectFillColor = Color.parseColor("#3a4b66");
		crossStrokeWidth = 1;
		crossLatitudeFontSize = KDisplayUtil.dip2px(context, 10);
		crossLongitudeFontSize = KDisplayUtil.dip2px(context, 10);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Without the sub chart the main part reaches the bottom margin, e.g. a height of 400 and
		// a margin of 4 give 0.99. A zero height keeps 0.75 to avoid dividing by zero.
		mainF = showSubChart || getHeight() == 0 ? MAIN_F_WITH_SUB : 1 - axisYbottomHeight / getHeight();
	}

	public Paint getPaint() {
		// Each call returns a new anti-aliased paint, so callers may change it freely.
		return new Paint(Paint.ANTI_ALIAS_FLAG);
	}

	public float getDataWidth() {
		return getWidth() - axisXleftWidth - axisXrightWidth;
	}

	public float getDataHeightMian() {
		// e.g. a 400 px view, mainF 0.75 and 32 px top and middle margins give 300 - 64 = 236 px.
		return getHeight() * mainF - axisYtopHeight - axisYmiddleHeight;
	}

	public float getDataHeightSub() {
		// The sub area is the part below mainF minus the bottom margin, e.g. 400 * 0.25 - 4 = 96
		// px.
		return getHeight() * (1 - mainF) - axisYbottomHeight;
	}

	/** 文字在矩形中居中 */
	public void drawText(Canvas canvas, String text, Rect rect, Paint paint) {
		drawText(canvas, text, new RectF(rect), paint);
	}

	public void drawText(Canvas canvas, String text, RectF rect, Paint paint) {
		if (text == null) {
			return;
		}
		Paint.FontMetrics fm = paint.getFontMetrics();
		// Font top is negative, so this centers the span from top to bottom of the glyphs. e.g. a
		// rect from 0 to 40 with top -10 and bottom 3 gives baseline 23.5, and the text spans 13.5
		// to 26.5.
		float baseline = rect.top + (rect.bottom - rect.top - fm.bottom + fm.top) / 2 - fm.top;
		Paint.Align align = paint.getTextAlign();
		// Alignment is forced to CENTER so the rect's center x can be used, then restored so the
		// caller's paint is unchanged.
		paint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText(text, rect.centerX(), baseline, paint);
		paint.setTextAlign(align);
	}

	// ---- 触摸:点击或长按显示/隐藏十字线,十字线显示时滑动移动它,否则交给 onScrollData

	private final GestureDetector gesture = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
		@Override
		public boolean onDown(MotionEvent e) {
			return true;
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			// A single-click listener can consume the tap only while the crosshair is hidden; a
			// tap with the crosshair shown always hides it.
			if (onKChartClickListener != null && !showCross && onKChartClickListener.onSingleClick(e)) {
				return true;
			}
			toggleCross(e);
			return true;
		}

		@Override
		public boolean onDoubleTap(MotionEvent e) {
			return onKChartClickListener != null && onKChartClickListener.onDoubleClick(e);
		}

		@Override
		public void onLongPress(MotionEvent e) {
			// A long-press listener returning true stops here; otherwise dragging starts, and the
			// press can show the crosshair but never hides it.
			if (onKChartClickListener != null && onKChartClickListener.onLongPress(e)) {
				return;
			}
			crossDrag = true;
			if (!showCross) {
				toggleCross(e);
			}
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			if (showCross) {
				moveCross(e2);
			} else {
				onScrollData(distanceX);
			}
			return true;
		}
	});

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// With touch disabled, the listener is told and false is returned, so this view does not
		// take the gesture.
		if (!touchEnable) {
			if (onKLineTouchDisableListener != null) {
				onKLineTouchDisableListener.onKLineTouchDisable();
			}
			return false;
		}
		gesture.onTouchEvent(event);
		int action = event.getAction();
		// GestureDetector reports no scrolls once a long press has fired, so the drag after a long
		// press is followed here instead.
		if (action == MotionEvent.ACTION_MOVE && crossDrag) {
			moveCross(event);
		} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			crossDrag = false;
		}
		return true;
	}

	private void toggleCross(MotionEvent e) {
		showCross = !showCross;
		if (showCross) {
			moveCross(e);
		} else {
			onCrossHide();
			invalidateCross();
		}
	}

	private void moveCross(MotionEvent e) {
		// Touches within 2 px of either side are ignored and the crosshair keeps its last
		// position.
		if (e.getX() < 2 || e.getX() > getWidth() - 2) {
			return;
		}
		crossX = e.getX();
		crossY = e.getY();
		invalidateCross();
	}

	/** 重画十字线图层 */
	protected void invalidateCross() {
		for (int i = 0; i < getChildCount(); i++) {
			// postInvalidate lets this run from any thread.
			getChildAt(i).postInvalidate();
		}
	}

	/** 十字线隐藏时 */
	protected void onCrossHide() {
	}

	/** 未显示十字线时的横向滑动,distanceX 为正表示向左滑 */
	protected void onScrollData(float distanceX) {
	}

	// ---- 设置

	public void setNumberScal(int numberScal) {
		// No redraw is requested, so this value and those of the setters below without
		// postInvalidate take effect at the next draw.
		this.numberScal = numberScal;
	}

	public void setOnlyYMaxMinText(boolean onlyYMaxMinText) {
		isOnlyYMaxMinText = onlyYMaxMinText;
	}

	public void setShowSubChart(boolean showSubChart) {
		this.showSubChart = showSubChart;
		// The next onDraw recomputes mainF from this flag.
		postInvalidate();
	}

	public void setTouchEnable(boolean touchEnable) {
		this.touchEnable = touchEnable;
	}

	public void setLongitudeLineNumber(int longitudeLineNumber) {
		this.longitudeLineNumber = longitudeLineNumber;
	}

	public void setLatitudeFontColor(int latitudeFontColor) {
		this.latitudeFontColor = latitudeFontColor;
	}

	public void setLongitudeFontColor(int longitudeFontColor) {
		this.longitudeFontColor = longitudeFontColor;
	}
}
