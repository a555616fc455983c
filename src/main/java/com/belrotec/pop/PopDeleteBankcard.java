/*
 * Offers a delete-or-cancel choice for a bank card in a full-width, content-height PopupWindow.
 * The window is inflated from pop_deletebank and pinned to the top of the parent's window. Callers
 * attach separate listeners to the background, the delete text and the cancel text, plus an
 * optional dismiss listener, and then call show. The class adds no closing behaviour to these
 * listeners, so they call hide when the popup should go away. Tapping outside also dismisses the
 * window, and that fires the dismiss listener.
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

public class PopDeleteBankcard {
    /**
     * Not updated by show, hide or an outside-touch dismissal; only setIsShow or direct assignment
     * changes it.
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

    private RelativeLayout pop_deletebank_bg;
    private TextView pop_deletebank_delete, pop_deletebank_cancle;

    /**
     * Suppresses the lint warning about inflating with a null root; the PopupWindow gives the
     * size.
     */
    @SuppressLint("InflateParams")
    public PopDeleteBankcard(Context context) {
        this.context = context;
        //获取弹窗视图
        popview = LayoutInflater.from(this.context).inflate(R.layout.pop_deletebank, null);
        //获取对象
        pop_deletebank_bg = (RelativeLayout) popview.findViewById(R.id.pop_deletebank_bg);
        pop_deletebank_delete = (TextView) popview.findViewById(R.id.pop_deletebank_delete);
        pop_deletebank_cancle = (TextView) popview.findViewById(R.id.pop_deletebank_cancle);
        //实例化popupwindow对象
        popwindow = new PopupWindow(popview, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, false);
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
        pop_deletebank_bg.setOnClickListener(onBgclick);
    }

    /**
     * 设置删除监听
     * @param onDeleteclick
     */
    public void setonDeleteclick(OnClickListener onDeleteclick) {
        // The delete action must call hide itself if the popup should close after deleting.
        pop_deletebank_delete.setOnClickListener(onDeleteclick);
    }

    /**
     * 设置取消监听
     * @param onCancleclick
     */
    public void setonCancleclick(OnClickListener onCancleclick){
        // Cancel gets its own listener instead of falling back to the dismiss listener, so a
        // cancel tap does nothing until a listener is set.
        pop_deletebank_cancle.setOnClickListener(onCancleclick);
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
        // The window is only as tall as its content, so Gravity.TOP places it at the top edge of
        // the parent's window, not centred.
        popwindow.showAtLocation(parent, Gravity.TOP, 0, 0);
    }

    /**
     * 取消显示
     */
    public void hide() {
        popwindow.dismiss();
    }

    /**
     * Reads the PopupWindow's visibility, not the isShow flag.
     */
    public boolean isShow() {
        if (popwindow.isShowing()) {
            return true;
        } else {
            return false;
        }
    }
}
