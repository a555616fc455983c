/*
 * Shows a bottom-anchored photo chooser with take-photo, local-album and cancel buttons, plus a
 * view button that appears only after setFileUrl receives a non-empty URL. The first three buttons
 * route to this object's onClick. When the context is an OpenBankAccountPersonAct, onClick calls
 * the matching method on that activity and then dismisses the popup. The view given to the
 * constructor serves as the anchor for show(). The public isShow field is separate from isShow(),
 * which reads the window's actual showing state.
 */
package com.belrotec.pop;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.belrotec.R;
import com.belrotec.act.OpenBankAccountPersonAct;

public class PopUpdataPhoto implements OnClickListener {
	private Context context;
	private View view;
	private View popview;
	private String fileUrl ="";
	private PopupWindow popwindow;
	private Button mPai;// 拍照
	private Button mBendi;// 本地
	private Button mCancle;// 取消
	private Button btn_look;//查看
	private ImageView btn_look_line;
	public Boolean isShow = false;

	public Boolean getIsShow() {
		return isShow;
	}

	public void setIsShow(Boolean isShow) {
		this.isShow = isShow;
	}

	public PopUpdataPhoto(Context mContext, View view) {
		context = mContext;
		this.view = view;
		popview = LayoutInflater.from(context).inflate(R.layout.pop_update_phone, null);
		btn_look = (Button) popview.findViewById(R.id.btn_look);
		mPai = (Button) popview.findViewById(R.id.btn_paizhao);
		mBendi = (Button) popview.findViewById(R.id.btn_bendi);
		mCancle = (Button) popview.findViewById(R.id.btn_cancel);
		btn_look_line = (ImageView) popview.findViewById(R.id.btn_look_line);
		mPai.setOnClickListener(this);
		mBendi.setOnClickListener(this);
		mCancle.setOnClickListener(this);

		popwindow = new PopupWindow(popview, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		// The empty bitmap background lets the back key dismiss the focusable window, while
		// outside touches stay ignored.
		popwindow.setBackgroundDrawable(new BitmapDrawable(mContext.getResources()));
		popwindow.setTouchable(true);
		popwindow.setOutsideTouchable(false);
		popwindow.setFocusable(true);
	}
	public void show() {
		popwindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	public void hide() {
		popwindow.dismiss();
	}

	public boolean isShow() {
		return popwindow.isShowing();
	}
	public void setFileUrl(String url) {
		// A null or empty URL, for example "", hides both the view button and its divider line.
		if(null!=url&&url.length()>0){
			fileUrl = url;
			btn_look.setVisibility(View.VISIBLE);
			btn_look_line.setVisibility(View.VISIBLE);
			// Each non-empty call replaces the listener; tapping view only dismisses the popup.
			btn_look.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View clickedView) {
					hide();
				}
			});
		}else{
			btn_look.setVisibility(View.GONE);
			btn_look_line.setVisibility(View.GONE);
		}
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_paizhao:
		{	
			//拍照
			if (this.context instanceof OpenBankAccountPersonAct) {
				((OpenBankAccountPersonAct) context).TakePoto();
			}
			// This hide runs even when the context is another type, so the popup closes without
			// taking any action.
			hide();
		}
			break;
		case R.id.btn_bendi:
		{	//本地
			if (this.context instanceof OpenBankAccountPersonAct) {
				((OpenBankAccountPersonAct) context).loadLocalAlbum();
			}
			hide();
		}
			break;
		case R.id.btn_cancel:
		{	//取消
			hide();
		}
			break;
		// Ids outside these three cases are ignored here; the view button has its own listener set
		// in setFileUrl.
		default:
			break;
		}
	}
}
