/*
 * Shows a full-screen, dimmed popup with a background area and four text buttons: recharge,
 * withdraw, recharge-and-withdraw and cancel. The class attaches no actions of its own; callers
 * pass in click listeners for each of these views and a dismiss listener. The constructor inflates
 * the layout, looks up the child views and sets up the window, so every setter and show call
 * depends on it having run. show() anchors the window at the top of the given parent view and
 * hide() dismisses it. isShow() reports the window's real state, while the public isShow field is
 * a separate flag that this class never updates itself.
 */
package com.belrotec.pop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrotec.R;

public class PopRewiRecord {
	private Context context;
	private View popview;
	private PopupWindow popwindow;
	private RelativeLayout pop_rewireord_bg;	//背景
	private TextView pop_rewireord_recharge;	//充值
	private TextView pop_rewireord_withdraw;	//提现
	private TextView pop_rewireord_rewi;	//充值提现
	private TextView pop_rewireord_cancle;	//取消
	public Boolean isShow = false;

	public Boolean getIsShow() {
		return isShow;
	}

	public void setIsShow(Boolean isShow) {
		this.isShow = isShow;
	}

	@SuppressLint("InflateParams")
	public PopRewiRecord(Context mContext) {
		context = mContext;
		// With a null parent, the root's layout params from XML are dropped, so the window size
		// set below decides the popup's extent.
		popview = LayoutInflater.from(context).inflate(R.layout.pop_rewirecord, null);
		pop_rewireord_bg = (RelativeLayout) popview.findViewById(R.id.pop_rewireord_bg);
		pop_rewireord_recharge = (TextView) popview.findViewById(R.id.pop_rewireord_recharge);
		pop_rewireord_withdraw = (TextView) popview.findViewById(R.id.pop_rewireord_withdraw);
		pop_rewireord_rewi = (TextView) popview.findViewById(R.id.pop_rewireord_rewi);
		pop_rewireord_cancle = (TextView) popview.findViewById(R.id.pop_rewireord_cancle);
		popwindow = new PopupWindow(popview, LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT, false); // 设置popwindow
		// Giving the window a background lets outside taps and the back key dismiss it on older
		// platform versions; the 0x55 alpha gives a translucent black dim over the screen.
		popwindow.setBackgroundDrawable(new ColorDrawable(0x55000000));
		popwindow.setFocusable(true);
		popwindow.setOutsideTouchable(true);
		popwindow.setTouchable(true);
	}
	/**
	 * The window fills the parent, so this background takes the taps around the buttons; nothing
	 * here dismisses the popup, so the listener has to call hide() if that is wanted.
	 */
	public void setonBgclick(OnClickListener listener) {
		pop_rewireord_bg.setOnClickListener(listener);
	}
	public void setonReclick(OnClickListener listener) {
		pop_rewireord_recharge.setOnClickListener(listener);
	}
	public void setonWiclick(OnClickListener listener) {
		pop_rewireord_withdraw.setOnClickListener(listener);
	}
	public void setonReWiclick(OnClickListener listener) {
		pop_rewireord_rewi.setOnClickListener(listener);
	}
	public void setonCancleclick(OnClickListener listener) {
		pop_rewireord_cancle.setOnClickListener(listener);
	}
	public void setDissmisListen(OnDismissListener listener) {
		popwindow.setOnDismissListener(listener);
	}
	public void show(View parent) {
		popwindow.showAtLocation(parent, Gravity.TOP, 0, 0);
	}

	public void hide() {
		popwindow.dismiss();
	}

	public boolean isShow() {
		return popwindow.isShowing();
	}

}
