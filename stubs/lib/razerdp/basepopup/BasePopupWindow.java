/*
 * Stand-in for razerdp's BasePopup library (BasePopupWindow), whose served 3.x needs AndroidX: the
 * members the app calls, handed on to android.widget.PopupWindow. The content view comes from
 * onCreateContentView() when the popup is built; it is shown against an anchor by the popup
 * gravity (BOTTOM/TOP, CENTER_HORIZONTAL) plus the x offset, with the show and dismiss animations
 * that the subclass creates.
 */
package razerdp.basepopup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

public abstract class BasePopupWindow {
	private final Context context;
	private final View contentView;
	private final PopupWindow popup;
	private int popupGravity = Gravity.NO_GRAVITY;
	private int offsetX;

	public BasePopupWindow(Context context) {
		this.context = context;
		contentView = onCreateContentView();
		popup = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popup.setOutsideTouchable(true);
	}

	public abstract View onCreateContentView();

	protected View createPopupById(int layoutId) {
		return LayoutInflater.from(context).inflate(layoutId, new FrameLayout(context), false);
	}

	public View findViewById(int id) {
		return contentView.findViewById(id);
	}

	protected Animation onCreateShowAnimation() {
		return null;
	}

	protected Animation onCreateDismissAnimation() {
		return null;
	}

	/** A PopupWindow lays no mask over the screen, so there is no mask to align with the anchor. */
	public BasePopupWindow setAlignBackground(boolean alignBackground) {
		return this;
	}

	/** A PopupWindow leaves the screen behind it unblurred. */
	public BasePopupWindow setBlurBackgroundEnable(boolean blurBackground) {
		return this;
	}

	/**
	 * The color fills the popup window's own background here, where BasePopup paints it on the
	 * mask it lays over the screen behind the popup.
	 */
	public BasePopupWindow setBackgroundColor(int color) {
		popup.setBackgroundDrawable(new ColorDrawable(color));
		return this;
	}

	public BasePopupWindow setPopupGravity(int gravity) {
		this.popupGravity = gravity;
		return this;
	}

	public BasePopupWindow setOffsetX(int offsetX) {
		this.offsetX = offsetX;
		return this;
	}

	public void showPopupWindow(View anchor) {
		contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		int[] at = new int[2];
		anchor.getLocationInWindow(at);
		int x = at[0];
		int y = at[1] + anchor.getHeight();
		if ((popupGravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.CENTER_HORIZONTAL) {
			x += (anchor.getWidth() - contentView.getMeasuredWidth()) / 2;
		}
		if ((popupGravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.TOP) {
			y = at[1] - contentView.getMeasuredHeight();
		}
		popup.showAtLocation(anchor, Gravity.NO_GRAVITY, x + offsetX, y);
		Animation show = onCreateShowAnimation();
		if (show != null) {
			contentView.startAnimation(show);
		}
	}

	/** Plays the dismiss animation, then closes the popup. */
	public void dismiss() {
		Animation hide = onCreateDismissAnimation();
		if (hide == null || !popup.isShowing()) {
			popup.dismiss();
			return;
		}
		contentView.startAnimation(hide);
		contentView.postDelayed(popup::dismiss, hide.computeDurationHint());
	}
}
