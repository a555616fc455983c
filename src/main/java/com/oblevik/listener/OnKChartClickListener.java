/*
 * Callback for three chart gestures, each given the MotionEvent and returning a boolean.
 */
package com.oblevik.listener;

import android.view.MotionEvent;

public interface OnKChartClickListener {

    boolean onDoubleClick(MotionEvent e);

    boolean onLongPress(MotionEvent e);

    boolean onSingleClick(MotionEvent e);
}
