/*
 * Builds a full-screen purchase popup from the pop_jiedian layout. It holds title, quantity, price
 * and payment labels, a password field and a buy button. setAllText fills the four labels,
 * setBuyclick and setonBgclick attach actions, and getEditText hands out the password field so the
 * buy listener can read what was typed. The window asks for the input method and resizes for the
 * soft keyboard, and show anchors it at the bottom of the parent's window. isShow() reads the
 * window, while the isShow flag changes only through setIsShow.
 */
package com.belrotec.pop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrotec.R;

public class PopJieDianBuy {
    /**
     * Separate from the window state; nothing here sets it on show or clears it on hide.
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

    private RelativeLayout pop_jiedian_bg;
    private TextView pop_jiedian_title, pop_jiedian_num, pop_jiedian_price, pop_jiedian_btn, pop_jiedian_pay_coin;
    /**
     * The class never reads or clears this field. Because the same view is reused, text typed
     * before a hide is still there the next time the popup is shown.
     */
    private EditText pop_jiedian_pwd;

    /**
     * The lint warning about inflating with a null root is suppressed because the PopupWindow sets
     * the size.
     */
    @SuppressLint("InflateParams")
    public PopJieDianBuy(Context context) {
        this.context = context;
        //获取弹窗视图
        popview = LayoutInflater.from(this.context).inflate(R.layout.pop_jiedian, null);
        //获取对象
        pop_jiedian_bg = (RelativeLayout) popview.findViewById(R.id.pop_jiedian_bg);

        pop_jiedian_title = (TextView) popview.findViewById(R.id.pop_jiedian_title);
        pop_jiedian_num = (TextView) popview.findViewById(R.id.pop_jiedian_num);
        pop_jiedian_price = (TextView) popview.findViewById(R.id.pop_jiedian_price);
        pop_jiedian_pay_coin = (TextView) popview.findViewById(R.id.pop_jiedian_pay_coin);
        pop_jiedian_btn = (TextView) popview.findViewById(R.id.pop_jiedian_btn);
        pop_jiedian_pwd = (EditText) popview.findViewById(R.id.pop_jiedian_pwd);
        //实例化popupwindow对象
        popwindow = new PopupWindow(popview, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, false);
        //设置背景色
        popwindow.setBackgroundDrawable(new ColorDrawable(0x55000000));
        //获取焦点
        popwindow.setFocusable(true);
        //点击外部是否消失
        popwindow.setOutsideTouchable(true); //不设置的话点击外部是不会消失的
        // INPUT_METHOD_NEEDED lets the soft keyboard open for the password field, which the
        // focusable setting above makes able to take typed text.
        popwindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        // The adjust-resize mode lets the popup's layout shrink when the keyboard appears instead
        // of being covered by it.
        popwindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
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
        pop_jiedian_bg.setOnClickListener(onBgclick);
    }

    /**
     * 设置购买监听
     *
     * @param onOkclick
     */
    public void setBuyclick(OnClickListener onOkclick) {
        // The buy control is a TextView, not a Button, so any click behaviour comes only from this
        // listener.
        pop_jiedian_btn.setOnClickListener(onOkclick);
    }

    /**
     * 给文本框填充
     *
     * @param title
     * @param num
     * @param price
     * @param pay
     */
    public void setAllText(String title, String num, String price, String pay) {
        // Parameter order is title, num, price, pay. The pay argument goes into
        // pop_jiedian_pay_coin.
        pop_jiedian_title.setText(title);
        pop_jiedian_num.setText(num);
        pop_jiedian_price.setText(price);
        pop_jiedian_pay_coin.setText(pay);
    }

    /**
     * 得到密码输入框
     *
     * @return
     */
    public EditText getEditText() {
        // Returns the live view, not its text, so callers should read getText at click time to get
        // the current input.
        return pop_jiedian_pwd;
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
        // Anchors at the bottom of the parent's window; the window matches the parent in size, so
        // it fills that space.
        popwindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 取消显示
     */
    public void hide() {
        popwindow.dismiss();
    }

    /**
     * True only while the PopupWindow is on screen, whatever the isShow flag holds.
     */
    public boolean isShow() {
        if (popwindow.isShowing()) {
            return true;
        } else {
            return false;
        }
    }
}
