/*
 * Turns touches on a depth chart into a crosshair position and draws that crosshair with a price
 * label and a title label. Gestures update touchX and showCross, then ask crossLineView to redraw,
 * which calls drawCrossLine on its own canvas. Horizontal slots split into bid entries for the
 * left half and ask entries after it. getYByPrice maps a price onto the y range between
 * startYdouble and stopYdouble.
 */
package com.oblevik.chart.depth;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.oblevik.chart.KBaseGraphView;
import com.oblevik.chart.cross.KCrossLineView;
import com.oblevik.entity.kcustom.KCustomObj;
import com.oblevik.listener.OnKCrossLineMoveListener;
import com.oblevik.util.KLogUtil;
import com.oblevik.util.KNumberUtil;

import java.util.List;

/**
 * 深度图触摸与十字线
 */
public class KDepthTouchView extends KBaseGraphView implements KCrossLineView.IDrawCrossLine {

	String TAG = "KMinuteTouchView";

	/**
	 * Bid entries fill slots 0 to drawCount/2. Ask entries are looked up with drawCount/2
	 * subtracted from the slot index.
	 */
	protected List<KCustomObj> kBidObjList;
	protected List<KCustomObj> kAskObjList;

	protected double startYdouble;

	protected double stopYdouble;

	protected double minValue;

	protected double maxValue;

	protected boolean isAsixTitlein = false;
	/**
	 * Total slot count across both sides. drawCount/2 (19 for the default 39) is the last slot
	 * that can resolve to a bid entry.
	 */
	public int drawCount = 39;

	/**
	 * Pixel width of one slot, used to turn touchX into a slot index.
	 */
	protected float dataSpace = 0;
	protected int lineAskColor = Color.parseColor("#03ad8f");
	protected int lineBidColor = Color.parseColor("#d14b64");
	public int areaAskColor = Color.parseColor("#103c43");
	public int areaBidColor = Color.parseColor("#39283a");
	public int areaAlph = 255;
	protected boolean showAverageLine = true;
	protected float lineStrokeWidth = 3;
	/**
	 * Stays -1 until a gesture records an x coordinate.
	 */
	protected float touchX = -1;
	protected float aveStrokeWidth = 1;
	protected KCrossLineView crossLineView;
	private OnKCrossLineMoveListener onKCrossLineMoveListener;

	public KDepthTouchView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

	}

	public KDepthTouchView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public KDepthTouchView(Context context) {
		super(context);
	}

	/**
	 * 画十字线及其价格、名称标签
	 */
	@Override
	public void drawCrossLine(Canvas canvas) {
		if (!showCross) {
			//不显示就直接返回
			return;
		}
		if (!isCrossEnable) {
			return;
		}
		try {
			// Truncating division gives the slot, e.g. touchX 130, axisXleftWidth 10, dataSpace 6
			// gives (120/6) = 20. Any exception thrown from here on is printed by the catch below,
			// and nothing more is drawn.
			int index = (int) ((touchX - axisXleftWidth) / dataSpace);
			KCustomObj tempKLineObj = null;
			// With drawCount 39, slot 19 picks bid entry 19 if the bid list is long enough. Slot
			// 20 picks ask entry 1 (20 - 19).
			if (index <= drawCount / 2 && index < kBidObjList.size()) {
				tempKLineObj = kBidObjList.get(index);
			} else if (index - drawCount / 2 < kAskObjList.size()) {
				tempKLineObj = kAskObjList.get(index - drawCount / 2);
			}
			// The clamp comes after the lookup, so it only moves the drawn x position.
			if (index < 0) {
				index = 0;
			}
			float tempX = index * dataSpace + axisXleftWidth;
			float startX = tempX;

			if (index == 0) {
				//触发第一个的时候
				startX = axisXleftWidth;
			}
			// Null when the slot lies past both lists, so no crosshair is drawn there.
			if (tempKLineObj == null) {
				//防止不是完整的数据，导致出现异常
				return;
			}
			//可以设置监听
			if (onKCrossLineMoveListener != null) {
				// Fires on every redraw that finds an entry, not only when the slot changes.
				onKCrossLineMoveListener.onCrossLineMove(tempKLineObj);
			}
			Paint pCrossLine = getPaint();

			pCrossLine.clearShadowLayer();
			// reset clears all earlier settings, so width, colour and style are set again after
			// it.
			pCrossLine.reset();
			pCrossLine.setStrokeWidth(crossStrokeWidth);
			pCrossLine.setColor(crossLineColor);
			pCrossLine.setStyle(Paint.Style.FILL);

			Paint pCrossRect = getPaint();
			pCrossRect.setColor(rectFillColor);
			pCrossRect.setTextSize(crossLatitudeFontSize);
			pCrossRect.setStyle(Paint.Style.FILL);

			Paint pCrossRectText = getPaint();
			pCrossRectText.setColor(rectFillColor);
			pCrossRectText.setTextSize(crossLongitudeFontSize);
			pCrossRectText.setStyle(Paint.Style.FILL);

			// The vertical line ends at a lower bottom edge when the sub chart is shown, because
			// axisYmiddleHeight is not subtracted.
			if (showSubChart) {
				canvas.drawLine(startX, axisYtopHeight, startX, getHeight() - axisYbottomHeight, pCrossLine);
			} else {
				canvas.drawLine(startX, axisYtopHeight, startX, getHeight() - axisYbottomHeight - axisYmiddleHeight, pCrossLine);
			}
			float textWidth = pCrossRect.measureText(KNumberUtil.format(tempKLineObj.getPrice(), numberScal));
			//画横线
			float startXY = axisXleftWidth;
			float endXY = getWidth() - axisXrightWidth;
			// With titles inside the plot, the horizontal line starts after the price label
			// instead of overlapping it.
			if (isAsixTitlein) {
				startXY = axisXleftWidth + textWidth;
			}
			float tempY = getYByPrice(tempKLineObj.getPrice());
			canvas.drawLine(startXY, tempY, endXY, tempY, pCrossLine);
			float textWidthRIght = pCrossRect.measureText("" + axisYrightTitles.get(0));
			float heightText = pCrossRectText.measureText("" + tempKLineObj.getTitle());
			// By default the price box sits just left of the plot, and the right box takes the
			// width of the first right-axis title. Both boxes are centred on tempY.
			RectF leftRectF = new RectF(axisXleftWidth - textWidth - commonPadding, tempY - latitudeFontSize / 2, axisXleftWidth, tempY + latitudeFontSize / 2);
			RectF rightRectF = new RectF(getWidth() - axisXrightWidth, tempY - latitudeFontSize / 2, getWidth() - axisXrightWidth + textWidthRIght, tempY + latitudeFontSize / 2);
			if (isAsixTitlein) {
				leftRectF = new RectF(axisXleftWidth, tempY - latitudeFontSize / 2, axisXleftWidth + textWidth, tempY + latitudeFontSize / 2);
				rightRectF = new RectF(getWidth() - axisXrightWidth - textWidthRIght + 2, tempY - latitudeFontSize / 2, getWidth() - axisXrightWidth, tempY + latitudeFontSize / 2);
			}
			// The title box is centred on the vertical line and then clamped to the plot. For
			// example, width 40 at startX 20 with axisXleftWidth 10 gives left 0, which moves to
			// 10, with right 50.
			float left = startX - heightText / 2F;
			float right = startX + heightText / 2F;

			if (left < axisXleftWidth) {
				left = axisXleftWidth;
				right = 1F * heightText + left;
			}
			if (right > getWidth() - axisXrightWidth) {
				right = getWidth() - axisXrightWidth;
				left = (right) - 1F * heightText;
			}
			// The title box sits in the strip directly above the plot top, one longitudeFontSize
			// high.
			RectF bottomRect = new RectF(left, axisYtopHeight - longitudeFontSize, right, axisYtopHeight);
			canvas.drawRect(leftRectF, pCrossRect);
			canvas.drawRect(rightRectF, pCrossRect);
			canvas.drawRect(bottomRect, pCrossRectText);

			// The same paints draw the text after the fills, so only the colour changes here.
			pCrossRect.setColor(crossFontColor);
			pCrossRectText.setColor(crossFontColor);

			drawText(canvas, KNumberUtil.format(tempKLineObj.getPrice(), numberScal), leftRectF, pCrossRect);
			drawText(canvas, tempKLineObj.getTitle(), bottomRect, pCrossRectText);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public OnKCrossLineMoveListener getOnKCrossLineMoveListener() {
		return onKCrossLineMoveListener;
	}

	public void setOnKCrossLineMoveListener(OnKCrossLineMoveListener onKCrossLineMoveListener) {
		this.onKCrossLineMoveListener = onKCrossLineMoveListener;
	}

	protected boolean isDoubClick = false;
	boolean isLongPress = false;
	/**
	 * Each handler changes touchX or showCross and then asks crossLineView to redraw. Presses
	 * within 2 px of either edge are ignored.
	 */
	GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {

		@Override
		public boolean onDown(MotionEvent e) {
			KLogUtil.v(TAG, "onDown");
			// Returning true makes the detector report ACTION_DOWN as consumed, so onTouchEvent
			// returns early on every down.
			return true;
		}

		@Override
		public boolean onDoubleTap(MotionEvent e) {
			KLogUtil.v(TAG, "onDoubleTap");
			// Blocks the long-press toggle until the next up, cancel or outside event clears the
			// flag.
			isDoubClick = true;
			if (onKChartClickListener != null) {
				boolean stop = onKChartClickListener.onDoubleClick(e);
				if (stop) {
					return stop;
				}
			}
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			KLogUtil.v(TAG, "onScroll");
			// A scroll only moves a crosshair that is already shown. super returns false, so
			// onTouchEvent still runs its ACTION_MOVE branch.
			if (!showCross) {
				return false;
			}
			touchX = e2.getX();
			if (touchX < 2 || touchX > getWidth() - 2) {
				return false;
			}
			if (crossLineView != null) {
				crossLineView.postInvalidate();
			}
			return super.onScroll(e1, e2, distanceX, distanceY);
		}

		@Override
		public void onLongPress(MotionEvent e) {
			KLogUtil.v(TAG, "onLongPress");
			// Skipped when a double tap started this gesture or when the click listener returns
			// true.
			if (isDoubClick) {
				return;
			}
			//返回true 停止继续处理
			if (onKChartClickListener != null) {
				boolean stop = onKChartClickListener.onLongPress(e);
				if (stop) {
					return;
				}
			}

			// Lets ACTION_MOVE in onTouchEvent drag the crosshair until the finger lifts.
			isLongPress = true;
			if (showCross) {
				showCross = false;
				if (onKCrossLineMoveListener != null) {
					onKCrossLineMoveListener.onCrossLineHide();
				}
			} else {
				showCross = true;
				touchX = e.getX();
				// showCross is already true here, so an edge press returns without a redraw but
				// still leaves the crosshair enabled.
				if (touchX < 2 || touchX > getWidth() - 2) {
					return;
				}
			}
			if (crossLineView != null) {
				crossLineView.postInvalidate();
			}
			super.onLongPress(e);

		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			KLogUtil.v(TAG, "onFling");
			return super.onFling(e1, e2, velocityX, velocityY);
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			KLogUtil.v(TAG, "onSingleTapConfirmed");
			//返回true 停止继续处理
			if (onKChartClickListener != null && !showCross) {
				boolean stop = onKChartClickListener.onSingleClick(e);
				if (stop) {
					return stop;
				}
			}

			if (showCross) {
				showCross = false;
				if (onKCrossLineMoveListener != null) {
					onKCrossLineMoveListener.onCrossLineHide();
				}
			} else {
				showCross = true;
				touchX = e.getX();
				if (touchX < 2 || touchX > getWidth() - 2) {
					return false;
				}
			}
			if (crossLineView != null) {
				crossLineView.postInvalidate();
			}
			return true;
		}

	};
	/**
	 * Field initializers run after the superclass constructor, so getContext() already returns the
	 * view's context here.
	 */
	GestureDetector gestureDetector = new GestureDetector(getContext(), gestureListener);

	@Override public boolean onTouchEvent(MotionEvent event) {
		// While touch is disabled, every event is refused and the disable listener is notified
		// each time.
		if (!touchEnable) {
			if (onKLineTouchDisableListener != null) {
				onKLineTouchDisableListener.onKLineTouchDisable();
			}
			return false;
		}
		boolean stopDisPatchTouch = gestureDetector.onTouchEvent(event);
		KLogUtil.v(TAG, "stopDisPatchTouch=" + stopDisPatchTouch);
		// The switch below only sees events that the detector did not consume.
		if (stopDisPatchTouch) {
			return true;
		}
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				break;
			case MotionEvent.ACTION_MOVE:
				KLogUtil.v(TAG, "onTouchEvent ACTION_MOVE");
				// Drags the crosshair only after a long press has switched it on, and sets
				// showCross back to true on each move.
				if (isLongPress) {
					touchX = event.getX();
					if (touchX < 2 || touchX > getWidth() - 2) {
						return false;
					}
					showCross = true;
					if (crossLineView != null) {
						crossLineView.postInvalidate();
					}
				}
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_OUTSIDE:
				// Clears both gesture flags so the next touch starts a fresh gesture.
				isLongPress = false;
				isDoubClick = false;
				break;
		}

		return true;
	}

	/**
	 * y = height*mainF - axisYmiddleHeight - (price - startYdouble) * getDataHeightMian() /
	 * (stopYdouble - startYdouble). For example, height 1000, mainF 0.8, middle 20, range 100 to
	 * 200, data height 600 and price 150 give 780 - 300 = 480. Equal start and stop values give an
	 * infinite or NaN result.
	 */
	float getYByPrice(double currentPrice) {
		double diffPrice = currentPrice - startYdouble;
		float tempPriceBottom = (getHeight() * mainF - axisYmiddleHeight);
		double totalPrice = stopYdouble - startYdouble;
		float tempPrice = (float) (diffPrice * getDataHeightMian() / totalPrice);
		return tempPriceBottom - tempPrice;
	}

	public List<KCustomObj> getkBidObjList() {
		return kBidObjList;
	}

	/**
	 * Stores the caller's list itself and requests a redraw.
	 */
	public void setkBidObjList(List<KCustomObj> lineKDataList) {
		this.kBidObjList = lineKDataList;

		postInvalidate();
	}

	public List<KCustomObj> getkAskObjList() {
		return kAskObjList;
	}

	public void setkAskObjList(List<KCustomObj> lineKDataList) {
		this.kAskObjList = lineKDataList;

		postInvalidate();
	}

	public double getMinValue() {
		return minValue;
	}

	/**
	 * Unlike the list setters, this and the other style setters below do not request a redraw.
	 */
	public void setMinValue(double minValue) {
		this.minValue = minValue;
	}

	public double getMaxValue() {
		return maxValue;
	}

	public void setMaxValue(double maxValue) {
		this.maxValue = maxValue;
	}

	public int getAreaAlph() {
		return areaAlph;
	}

	public void setAreaAlph(int areaAlph) {
		this.areaAlph = areaAlph;
	}

	public int getAreaBidColor() {
		return areaBidColor;
	}

	public void setAreaBidColor(int areaBidColor) {
		this.areaBidColor = areaBidColor;
	}

	public int getAreaAskColor() {
		return areaAskColor;
	}

	public void setAreaAskColor(int areaAskColor) {
		this.areaAskColor = areaAskColor;
	}

	public float getLineStrokeWidth() {
		return lineStrokeWidth;
	}

	public void setLineStrokeWidth(float lineStrokeWidth) {
		this.lineStrokeWidth = lineStrokeWidth;
	}

	public void setLineAskColor(int lineAskColor) {
		this.lineAskColor = lineAskColor;
	}

	public boolean isAsixTitlein() {
		return isAsixTitlein;
	}

	public void setAsixTitlein(boolean isAsixTitlein) {
		this.isAsixTitlein = isAsixTitlein;
	}

	/**
	 * Changing the count moves the bid/ask boundary used by drawCrossLine.
	 */
	public void setDrawCount(int drawCount) {
		this.drawCount = drawCount;
	}

	public int getLineBidColor() {
		return lineBidColor;
	}

	public void setLineBidColor(int lineBidColor) {
		this.lineBidColor = lineBidColor;
	}

	public int getLineAskColor() {
		return lineAskColor;
	}
}
