/*
 * Cross-line callbacks; onCrossLineMove is overloaded, so a bare null argument needs a cast to
 * pick one.
 */
package com.oblevik.listener;

import com.oblevik.entity.KCandleObj;
import com.oblevik.entity.kcustom.KCustomObj;

/**
 * 描述：十字线移动监听
 */
public interface OnKCrossLineMoveListener {


    void onCrossLineHide();

    void onCrossLineMove(KCandleObj candleObj);

    void onCrossLineMove(KCustomObj customObj);
}
