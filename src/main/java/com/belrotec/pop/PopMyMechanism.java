/*
 * Presents a full-screen chooser from the pop_mymechanism layout with gold, silver and my entries
 * plus a cancel entry, laid over a tappable background and anchored at the top of the parent's
 * window. Callers attach one listener to each entry, to the background and optionally to
 * dismissal, then call show. None of these taps closes the window on its own, so the listeners
 * call hide when a choice should end the popup. Outside touches also dismiss the window. isShow()
 * reports the window's real visibility, while the isShow flag is only what setIsShow last stored.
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

public class PopMyMechanism {
    /**
     * Not kept in step with the window: show, hide and an outside-touch dismissal all leave it
     * unchanged.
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
     * Background layer; its click listener lets callers close the popup when the area around the
     * entries is tapped.
     */
    private RelativeLayout pop_mymechanism_bg;

    /**
     * Four tappable entries, each wired separately so callers can react to one choice without
     * checking view ids.
     */
    private TextView pop_mymechanism_gold, pop_mymechanism_silver, pop_mymechanism_my,pop_mymechanism_cancle;

    /**
     * The lint warning for inflating with a null root is suppressed; the PopupWindow provides the
     * size.
     */
    @SuppressLint("InflateParams")
    public PopMyMechanism(Context context) {
        this.context = context;
        //获取弹窗视图
        popview = LayoutInflater.from(this.context).inflate(R.layout.pop_mymechanism, null);
        //获取对象
        pop_mymechanism_bg = (RelativeLayout) popview.findViewById(R.id.pop_mymechanism_bg);
        pop_mymechanism_gold = (TextView) popview.findViewById(R.id.pop_mymechanism_gold);
        pop_mymechanism_silver = (TextView) popview.findViewById(R.id.pop_mymechanism_silver);
        pop_mymechanism_my = (TextView) popview.findViewById(R.id.pop_mymechanism_my);
        pop_mymechanism_cancle = (TextView) popview.findViewById(R.id.pop_mymechanism_cancle);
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
        pop_mymechanism_bg.setOnClickListener(onBgclick);
    }

    /**
     * 设置黄金监听
     * @param onGoldclick
     */
    public void setonGoldclick(OnClickListener onGoldclick){
        // The class does not dismiss the popup on a gold tap; the listener has to call hide if
        // needed.
        pop_mymechanism_gold.setOnClickListener(onGoldclick);
    }
    /**
     * 设置白银监听
     * @param onSilverclick
     */
    public void setonSilverclick(OnClickListener onSilverclick){
        // A silver tap follows the same rule: closing is left to the listener.
        pop_mymechanism_silver.setOnClickListener(onSilverclick);
    }
    /**
     * 设置我的监听
     * @param onMyclick
     */
    public void setonMyclick(OnClickListener onMyclick){
        // The my entry has its own listener so it can be handled apart from gold and silver.
        pop_mymechanism_my.setOnClickListener(onMyclick);
    }
    /**
     * 设置取消监听
     * @param onCancleclick
     */
    public void setonCancleclick(OnClickListener onCancleclick){
        // Cancel is handled only by this listener, so with no listener set it leaves the popup
        // open.
        pop_mymechanism_cancle.setOnClickListener(onCancleclick);
    }

    /**
     * 设置消失监听
     *
     * @param onDismissListener
     */
    public void setDissmisListen(PopupWindow.OnDismissListener onDismissListener) {
        // Runs on every close, whether it comes from hide or from an outside touch.
        popwindow.setOnDismissListener(onDismissListener);
    }

    /**
     * popwindow显示的ui对象
     *
     * @param parent
     */
    public void show(View parent) {
        // Full-size window placed at the top edge of the parent's window with no offset.
        popwindow.showAtLocation(parent, Gravity.TOP, 0, 0);
    }

    /**
     * 取消显示
     */
    public void hide() {
        popwindow.dismiss();
    }

    /**
     * Reads PopupWindow.isShowing directly instead of the isShow field.
     */
    public boolean isShow() {
        if (popwindow.isShowing()) {
            return true;
        } else {
            return false;
        }
    }
}
