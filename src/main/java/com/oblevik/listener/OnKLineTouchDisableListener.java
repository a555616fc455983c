/*
 * Single no-argument callback, so a lambda or method reference can implement it.
 */
package com.oblevik.listener;

public interface OnKLineTouchDisableListener {

    void onKLineTouchDisable();
}
