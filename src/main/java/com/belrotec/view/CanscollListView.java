/*
 * A ListView that, while a finger is down on it, asks its ancestors not to intercept touch events,
 * so an enclosing scrolling container leaves drags to the list. The request is lifted again on
 * release or cancel.
 */
package com.belrotec.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class CanscollListView extends ListView {

    private static final String TAG = "MyListview";

    public CanscollListView(Context context) {
        super(context);
    }

    public CanscollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setParentScrollAble(false);// 当手指触到listview的时候，让父控件交出ontouch权限,不能滚动
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setParentScrollAble(true);// 当手指松开时，让父控件重新获取onTouch权限
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    private void setParentScrollAble(boolean flag) {
        // On a ViewGroup this request is passed up through each parent, which is how it reaches
        // the outer scroller. The flag is inverted because true means disallow.
        requestDisallowInterceptTouchEvent(!flag);
    }
}
