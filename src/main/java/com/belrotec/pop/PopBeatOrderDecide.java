/*
 * Builds a full-screen order confirmation PopupWindow from the pop_beatorderdecide layout. Callers
 * fill its six text views through setAllText, attach listeners to the background and the confirm
 * button, and then call show, which anchors the window at the top; hide dismisses it. Outside
 * touches are switched off, so closing by a tap depends on the background listener calling hide.
 * isShow() reports the window's own visibility, separate from the isShow flag that is managed
 * through setIsShow.
 */
package com.belrotec.pop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrotec.R;

public class PopBeatOrderDecide {
    /**
     * Changed only by setIsShow or by direct assignment; show and hide leave it unchanged.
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
     * Background layer of the popup. setonBgclick lets callers treat a tap on it as a request to
     * close, since outside touches are disabled.
     */
    private RelativeLayout pop_bod_bg;
    private TextView pop_bod_num, pop_bod_pay, pop_bod_allgift, pop_bod_address, pop_bod_pay_coin, pop_bod_allgift_coin;
    private Button pop_bod_btn;

    /**
     * The lint warning about inflating with a null root is suppressed because the PopupWindow sets
     * the size.
     */
    @SuppressLint("InflateParams")
    public PopBeatOrderDecide(Context context) {
        this.context = context;
        //获取弹窗视图
        popview = LayoutInflater.from(this.context).inflate(R.layout.pop_beatorderdecide, null);
        //获取对象
        pop_bod_bg = (RelativeLayout) popview.findViewById(R.id.pop_bod_bg);

        pop_bod_num = (TextView) popview.findViewById(R.id.pop_bod_num);
        pop_bod_pay = (TextView) popview.findViewById(R.id.pop_bod_pay);
        pop_bod_pay_coin = (TextView) popview.findViewById(R.id.pop_bod_pay_coin);
        pop_bod_allgift = (TextView) popview.findViewById(R.id.pop_bod_allgift);
        pop_bod_allgift_coin = (TextView) popview.findViewById(R.id.pop_bod_allgift_coin);
        pop_bod_address = (TextView) popview.findViewById(R.id.pop_bod_address);
        pop_bod_btn = (Button) popview.findViewById(R.id.pop_bod_btn);
        //实例化popupwindow对象
        popwindow = new PopupWindow(popview, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, false);
        //设置背景色
        popwindow.setBackgroundDrawable(new ColorDrawable(0x55000000));
        //获取焦点
        popwindow.setFocusable(true);
        //点击外部是否消失
        popwindow.setOutsideTouchable(false);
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
     * 把所有内容填充
     *
     * @param num
     * @param pay
     * @param payCoin
     * @param allGift
     * @param allGiftCoin
     * @param address
     */
    public void setAllText(String num, String pay, String payCoin, String allGift, String allGiftCoin, String address) {
        // Each argument goes unchanged into one TextView, so callers must pass ready-formatted
        // text. All six parameters are Strings, so swapping pay and payCoin, or allGift and
        // allGiftCoin, still compiles but shows the values in the wrong places.
        pop_bod_num.setText(num);
        pop_bod_pay.setText(pay);
        pop_bod_pay_coin.setText(payCoin);
        pop_bod_allgift.setText(allGift);
        pop_bod_allgift_coin.setText(allGiftCoin);
        pop_bod_address.setText(address);
    }

    /**
     * 添加背景点击监听
     *
     * @param onBgclick
     */
    public void setonBgclick(OnClickListener onBgclick) {
        pop_bod_bg.setOnClickListener(onBgclick);
    }

    public void setonOkclick(OnClickListener onOkclick) {
        // The class does not dismiss the window on confirm. The listener has to call hide itself
        // if the popup should close.
        pop_bod_btn.setOnClickListener(onOkclick);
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
        // The window matches the parent on both axes, so anchoring it at the top with no offset
        // lines it up with the top edge of the parent's window.
        popwindow.showAtLocation(parent, Gravity.TOP, 0, 0);
    }

    /**
     * 取消显示
     */
    public void hide() {
        popwindow.dismiss();
    }

    /**
     * Reflects the PopupWindow's real state, including dismissals that setIsShow never hears
     * about.
     */
    public boolean isShow() {
        if (popwindow.isShowing()) {
            return true;
        } else {
            return false;
        }
    }
}
