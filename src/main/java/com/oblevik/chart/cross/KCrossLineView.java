/*
 * A view that draws nothing of its own: each onDraw hands its canvas to the registered
 * IDrawCrossLine, so the chart underneath does all the drawing, and until one is set the view
 * stays blank. The crossXbyTouch flag is only stored and read back here; nothing in this class
 * acts on it.
 */
package com.oblevik.chart.cross;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

/**
 * 描述：十字线图层,盖在图表之上,由图表(IDrawCrossLine)画出十字线
 */
public class KCrossLineView extends View {

	public interface IDrawCrossLine {
		void drawCrossLine(Canvas canvas);
	}

	private IDrawCrossLine iDrawCrossLine;
	/** 横线跟随手指的纵坐标(true),或落在收盘价上(false) */
	private boolean crossXbyTouch;

	public KCrossLineView(Context context) {
		super(context);
	}

	public KCrossLineView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (iDrawCrossLine != null) {
			iDrawCrossLine.drawCrossLine(canvas);
		}
	}

	public void setiDrawCrossLine(IDrawCrossLine iDrawCrossLine) {
		this.iDrawCrossLine = iDrawCrossLine;
	}

	public boolean isCrossXbyTouch() {
		return crossXbyTouch;
	}

	public void setCrossXbyTouch(boolean crossXbyTouch) {
		this.crossXbyTouch = crossXbyTouch;
	}
}
