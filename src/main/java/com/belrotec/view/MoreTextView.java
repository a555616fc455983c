/*
 * Shows text folded to three lines with a toggle below it. setText first lays the text out with no
 * line limit; after layout it shows the toggle only if there are more than three lines, then folds
 * the text. The toggle switches between all lines and three.
 */
package com.belrotec.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrotec.R;

/**
 * 可展开的文字：超过三行时收起，点"展开"显示全部，点"收起"还原
 */
public class MoreTextView extends LinearLayout {
	private static final int FOLD_LINES = 3;
	private TextView content;
	private TextView more;
	private boolean open = false;

	public MoreTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		content = new TextView(context);
		content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
		content.setTextColor(getResources().getColor(R.color.blue_89));
		content.setMaxLines(FOLD_LINES);
		addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		more = new TextView(context);
		more.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
		more.setTextColor(getResources().getColor(R.color.blue_00));
		more.setGravity(Gravity.END);
		more.setText("展开");
		more.setVisibility(GONE);
		more.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				open = !open;
				// Integer.MAX_VALUE removes the line limit entirely.
				content.setMaxLines(open ? Integer.MAX_VALUE : FOLD_LINES);
				more.setText(open ? "收起" : "展开");
			}
		});
		addView(more, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setText(CharSequence text) {
		open = false;
		// The limit is lifted so getLineCount reports the full count rather than at most three.
		content.setMaxLines(Integer.MAX_VALUE);
		content.setText(text);
		more.setText("展开");
		// 排版后才知道行数
		content.post(new Runnable() {
			@Override
			public void run() {
				boolean longer = content.getLineCount() > FOLD_LINES;
				more.setVisibility(longer ? VISIBLE : GONE);
				// If the text was opened before this ran, it stays open.
				if (!open) {
					content.setMaxLines(FOLD_LINES);
				}
			}
		});
	}
}
