/*
 * Offers a full-screen PopupWindow, inflated from pop_myexsta_month and anchored at the top, with
 * a month entry, a day entry and a cancel entry over a tappable background. Callers register one
 * listener for each entry and one for the background. The class only passes these listeners to the
 * views and adds no dismissing of its own, so each listener decides whether to call hide. A
 * dismiss listener runs whenever the window closes, whether through hide or an outside touch.
 * isShow() tells whether the window is on screen, and the isShow flag is independent of it.
 */
package com.belrotec.pop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrotec.R;

public class PopMyExstaMonth {
    /**
     * Changed only by setIsShow or direct assignment, never by showing or dismissing the window.
     */
    public Boolean isShow = false;//是否显示
    /**
     * 整个弹出窗口的视图
     */
    private View popview;

    /**
     * 整个对象
     */
    private PopupWindow popwindow;

    private Context context;

    /**
     * Background layer of the popup; setonBgclick makes a tap on it act as the caller chooses.
     */
    private RelativeLayout pop_myexsta_month_bg;

    /**
     * Each of these three text entries gets its own listener through the setters below.
     */
    private TextView pop_myexsta_month, pop_myexsta_day, pop_myexsta_month_cancle;

    /**
     * Suppresses the lint warning about inflating with a null root, since the PopupWindow sets the
     * size.
     */
    @SuppressLint("InflateParams")
    public PopMyExstaMonth(Context context) {
        this.context = context;
        //获取弹窗视图
        popview = LayoutInflater.from(this.context).inflate(R.layout.pop_myexsta_month, null);
        //获取对象
        pop_myexsta_month_bg = (RelativeLayout) popview.findViewById(R.id.pop_myexsta_month_bg);
        pop_myexsta_month = (TextView) popview.findViewById(R.id.pop_myexsta_month);
        pop_myexsta_day = (TextView) popview.findViewById(R.id.pop_myexsta_day);

        pop_myexsta_month_cancle = (TextView) popview.findViewById(R.id.pop_myexsta_month_cancle);
        //实例化popupwindow对象
        popwindow = new PopupWindow(popview, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, false);
        //设置背景色
        popwindow.setBackgroundDrawable(new ColorDrawable(0x55000000));
        //获取焦点
        popwindow.setFocusable(true);
        //点击外部是否消失
        popwindow.setOutsideTouchable(true); //不设置的话点击外部是不会消失的
        //设置可触摸，否则无法点击
        popwindow.setTouchable(true);
    }

    public Boolean getIsShow() {
        return isShow;
    }

    public void setIsShow(Boolean isShow) {
        this.isShow = isShow;
    }

    /**
     * 添加背景点击监听
     *
     * @param onBgclick
     */
    public void setonBgclick(OnClickListener onBgclick) {
        pop_myexsta_month_bg.setOnClickListener(onBgclick);
    }

    /**
     * 设置月份监听
     * @param onMoclick
     */
    public void setonMoclick(OnClickListener onMoclick){
        // Picking the month entry does not close the popup by itself; the listener decides.
        pop_myexsta_month.setOnClickListener(onMoclick);
    }
    /**
     * 设置日期监听
     * @param onDayclick
     */
    public void setonDayclick(OnClickListener onDayclick){
        // As with month, the class adds no dismissal when the day entry is tapped.
        pop_myexsta_day.setOnClickListener(onDayclick);
    }

    /**
     * 设置取消监听
     * @param onCancleclick
     */
    public void setonCancleclick(OnClickListener onCancleclick){
        // Cancel has no built-in behaviour here; without a listener, tapping it does nothing.
        pop_myexsta_month_cancle.setOnClickListener(onCancleclick);
    }

    /**
     * 设置消失监听
     *
     * @param onDismissListener
     */
    public void setDissmisListen(PopupWindow.OnDismissListener onDismissListener) {
        popwindow.setOnDismissListener(onDismissListener);
    }

    /**
     * popwindow显示的ui对象
     *
     * @param parent
     */
    public void show(View parent) {
        // The window matches the parent in size, so anchoring it at the top with no offset aligns
        // it with the top edge of the parent's window.
        popwindow.showAtLocation(parent, Gravity.TOP, 0, 0);
    }

    /**
     * 取消显示
     */
    public void hide() {
        popwindow.dismiss();
    }

    /**
     * Mirrors PopupWindow.isShowing, which also goes false after an outside-touch dismissal.
     */
    public boolean isShow() {
        if (popwindow.isShowing()) {
            return true;
        } else {
            return false;
        }
    }
}
