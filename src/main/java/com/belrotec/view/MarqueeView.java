/*
 * Cycles short notices in a ViewFlipper. Each notice is a one-line TextView that slides up out of
 * view while the next slides in from below. startWithList replaces all children and restarts
 * flipping, and each row keeps its own index for the click callback.
 */
package com.belrotec.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.belrotec.R;

import java.util.List;

/**
 * 上下滚动的公告：每条一行，隔几秒换下一条，点击回调所点的条目
 */
public class MarqueeView extends ViewFlipper {
	/**
	 * Each notice stays 3000 ms between flips, and each slide lasts 500 ms.
	 */
	private static final int INTERVAL = 3000;
	private static final int ANIM_DURATION = 500;

	private OnItemClickListener onItemClickListener;

	public MarqueeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFlipInterval(INTERVAL);
		// Offsets are fractions of the view's own height: a notice enters from one height below to
		// rest and leaves from rest to one height above.
		setInAnimation(slide(1f, 0f));
		setOutAnimation(slide(0f, -1f));
	}

	private static Animation slide(float fromY, float toY) {
		Animation a = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
		a.setDuration(ANIM_DURATION);
		return a;
	}

	/**
	 * 用这些公告重新开始滚动（只有一条时不滚动）
	 */
	public void startWithList(List<String> notices) {
		// Stopping and clearing first keeps old notices out of the cycle. An empty list leaves the
		// view blank and still.
		stopFlipping();
		removeAllViews();
		for (int i = 0; i < notices.size(); i++) {
			addView(createTextView(notices.get(i), i));
		}
		if (notices.size() > 1) {
			startFlipping();
		}
	}

	/**
	 * position is captured per row, so the callback reports the notice's index in the list that
	 * was passed.
	 */
	private TextView createTextView(String text, final int position) {
		final TextView tv = new TextView(getContext());
		tv.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		tv.setSingleLine(true);
		tv.setEllipsize(TextUtils.TruncateAt.END);
		tv.setTextColor(getResources().getColor(R.color.white_cc));
		tv.setTextSize(13);
		tv.setText(text);
		tv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onItemClickListener != null) {
					onItemClickListener.onItemClick(position, tv);
				}
			}
		});
		return tv;
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	public interface OnItemClickListener {
		void onItemClick(int position, TextView textView);
	}
}
