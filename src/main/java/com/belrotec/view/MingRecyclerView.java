/*
 * A RecyclerView that records the y position of the latest touch-down seen by its intercept step,
 * so callers can read where the current gesture began through getTouchPointY.
 */
package com.belrotec.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MingRecyclerView extends RecyclerView {
    /**
     * Y position in pixels relative to this view; it stays 0 until the first touch-down.
     */
    private int mFirstY;

    public MingRecyclerView(Context context) {
        super(context);
    }

    public MingRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MingRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN updates the position, and normal interception follows, so scrolling
        // behaves as in RecyclerView.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mFirstY = (int) ev.getY();
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    public int getTouchPointY() {
        return mFirstY;
    }

}
