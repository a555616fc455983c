/*
 * Custom view that draws an adapter's rows as a vertical wheel, with the selected row centered
 * between two gray lines. Dragging adds up finger movement in dragOffset, which shifts every row
 * while the finger is down. On release the offset is rounded to whole rows, clamped to the list
 * and passed to setCurrentItem. setCurrentItem notifies each registered listener in the order they
 * were added. Row height comes from the adapter's text size, so measuring and drawing both depend
 * on the adapter being set.
 */
package com.belrotec.wheeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：竖直显示适配器的条目，选中项在中间，上下拖动换选中项，选中项改变时通知监听者
 */
public class WheelView extends View {
	/**
	 * Listeners are called in the order they were added, and the same listener added twice is
	 * called twice.
	 */
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private WheelTextAdapter<?> adapter;
	private int currentItem;
	private int visibleItems = 5;
	private float lastY;
	/**
	 * Pixels that the rows are shifted by the current drag; positive means dragged down. It is
	 * reset to 0 on release.
	 */
	private float dragOffset;

	public WheelView(Context context) {
		super(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 换适配器，选中项不变，以便随后的 setCurrentItem 通知监听者 */
	public void setViewAdapter(WheelTextAdapter<?> adapter) {
		this.adapter = adapter;
		invalidate();
	}

	public WheelTextAdapter<?> getViewAdapter() {
		return adapter;
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/** 选中第index项（超出范围不变），改变时通知监听者 */
	public void setCurrentItem(int index) {
		if (adapter == null || index < 0 || index >= adapter.getItemsCount() || index == currentItem) {
			return;
		}
		int old = currentItem;
		currentItem = index;
		invalidate();
		for (OnWheelChangedListener l : changingListeners) {
			l.onChanged(this, old, index);
		}
	}

	private float itemHeight() {
		int size = adapter == null ? 16 : adapter.getTextSize();
		// Row height is the text size in pixels times 2.2, e.g. 16 sp at a scale of 2 gives 32 px
		// text and a 70.4 px row.
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics()) * 2.2f;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Asks for visibleItems rows, e.g. 5 rows of 70.4 px give 352 px, but an exact parent
		// height wins and an at-most limit caps it.
		int height = resolveSize((int) (itemHeight() * visibleItems), heightMeasureSpec);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (adapter == null) {
			return;
		}
		float h = itemHeight();
		float center = getHeight() / 2f;
		paint.setTextAlign(Paint.Align.CENTER);
		// Dividing by 2.2 again gives back the adapter's text size in pixels.
		paint.setTextSize(h / 2.2f);
		for (int i = 0; i < adapter.getItemsCount(); i++) {
			// Rows are placed relative to the centered selection, and rows lying more than one row
			// outside the view are skipped.
			float y = center + (i - currentItem) * h + dragOffset;
			if (y < -h || y > getHeight() + h) {
				continue;
			}
			paint.setColor(i == currentItem ? adapter.getTextColor() : Color.GRAY);
			CharSequence text = adapter.getItemText(i);
			// The baseline is pushed down by a third of the text size so that the glyphs sit
			// roughly centered on y.
			canvas.drawText(text == null ? "" : text.toString(), getWidth() / 2f, y + paint.getTextSize() / 3, paint);
		}
		paint.setColor(Color.GRAY);
		canvas.drawLine(0, center - h / 2, getWidth(), center - h / 2, paint);
		canvas.drawLine(0, center + h / 2, getWidth(), center + h / 2, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (adapter == null) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			// Keeps parents such as scroll views from taking over the vertical drag.
			getParent().requestDisallowInterceptTouchEvent(true);
			return true;
		case MotionEvent.ACTION_MOVE:
			dragOffset += event.getY() - lastY;
			lastY = event.getY();
			invalidate();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Dragging down moves toward earlier rows, e.g. an offset of +150 px with 70.4 px rows
			// rounds to 2, so item 5 becomes item 3.
			int target = currentItem - Math.round(dragOffset / itemHeight());
			dragOffset = 0;
			// The target is clamped to the list; with an empty adapter it becomes 0, which
			// setCurrentItem rejects. The redraw still clears the drag offset.
			setCurrentItem(Math.max(0, Math.min(adapter.getItemsCount() - 1, target)));
			invalidate();
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}
}
