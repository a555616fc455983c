/*
 * Builds a title bar by inflating item_headview into itself and caching its back, title, left,
 * right, right-image, background and divider children. Callers configure it only through the
 * setters, each of which reaches a cached child. Most setters also force their child visible, so
 * giving a part text, a color, an icon or a listener is what shows it. setRightGone and
 * setLine(false) hide parts.
 */
package com.belrotec.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrotec.R;

public class ItemHeadView extends RelativeLayout {
	
	private TextView img_back;
	private TextView tv_title;
	private TextView tv_left;
	private TextView tv_right;
	private ImageView Right_Img;
	private RelativeLayout headview_background;
	private View line;
	public ItemHeadView(Context context) {
		super(context);
		initView(context);

	}

	public ItemHeadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public ItemHeadView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}
	
	
	private void initView(Context context) {
		View view = LayoutInflater.from(context)
				.inflate(R.layout.item_headview, this);
		// The casts require headview_back and the other text parts to be TextViews or subclasses
		// of it in the layout.
		img_back = (TextView)view.findViewById(R.id.headview_back);
		tv_title = (TextView)view.findViewById(R.id.headview_title);
		tv_left = (TextView) view.findViewById(R.id.headview_left_text);
		tv_right = (TextView) view.findViewById(R.id.headview_right);
		Right_Img = (ImageView) view.findViewById(R.id.headview_rightimg);
		headview_background = (RelativeLayout) view.findViewById(R.id.headview_background);
		line = view.findViewById(R.id.line);
	}
	

	public void setTitleBackground(int background){
		// Takes a color resource ID, not a color value, and resolves it through
		// getResources().getColor.
		headview_background.setBackgroundColor(getResources().getColor(background));
	}
	
	
	/**
	 * 设置标题
     */
	public void setTitle(String title){
		tv_title.setVisibility(View.VISIBLE);
		tv_title.setText(title);
	}
	
	
	/**
	 * Unlike setTitleBackground, this takes a color value directly.
	 */
	public void setTitleColor(int color){
		tv_title.setVisibility(View.VISIBLE);
		tv_title.setTextColor(color);
	}
	/**
	 * 左边文字
     */
	public void setLeftText(String left){
		tv_left.setVisibility(View.VISIBLE);
		tv_left.setText(left);
	}
	public void setLeftcolor(int color){
		tv_left.setVisibility(View.VISIBLE);
		tv_left.setTextColor(color);
	}
	public void setLeftSize(int size){
		// The int is widened to float, which TextView reads as sp. Unlike the other left setters,
		// this does not make the text visible.
		tv_left.setTextSize(size);
	}
	
	
	/**
	 * 右边文字
     */
	public void setRightText(String right){
		tv_right.setVisibility(View.VISIBLE);
		tv_right.setText(right);
	}


	public void setOnLeftClickListener(OnClickListener l){
		tv_left.setVisibility(View.VISIBLE);
		tv_left.setOnClickListener(l);
	}
	public void setLine(boolean isd){
		if (isd){
			line.setVisibility(View.VISIBLE);
		}else {
			line.setVisibility(View.GONE);
		}
	}

	public void setOnRightClickListener(OnClickListener l) {
		tv_right.setVisibility(View.VISIBLE);
		tv_right.setOnClickListener(l);
	}

	
	/**
	 * 设置文字左图标
     */
	public void setRightDrawableLeft(int rightdraPade) {
		tv_right.setVisibility(View.VISIBLE);
		Drawable rightDrawable = getResources().getDrawable(rightdraPade);
		// setCompoundDrawables draws a drawable only within its bounds, so the bounds are set to
		// the minimum size first.
		rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(),
				rightDrawable.getMinimumHeight());
		// Replaces all four compound drawables, which clears any right-side icon set earlier.
		tv_right.setCompoundDrawables(rightDrawable, null, null, null);
		tv_right.setCompoundDrawablePadding(10);
	}

	
	/**
	 * 设置文字右图标
	 * @param rightdraPade 资源ID. 0 为去掉
     */
	public void setRightDrawableRight(int rightdraPade) {
		tv_right.setVisibility(View.VISIBLE);
		Drawable rightDrawable = null;
		// A resource ID of 0 leaves the drawable null, which removes the icon.
		if (rightdraPade != 0) {
			rightDrawable = getResources().getDrawable(rightdraPade);
			rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(),
					rightDrawable.getMinimumHeight());
		}
		// Passing null for the left slot also clears any left icon set through
		// setRightDrawableLeft.
		tv_right.setCompoundDrawables(null,null,rightDrawable,null);
		tv_right.setCompoundDrawablePadding(10);
	}
	public void setRightGone() {
		tv_right.setVisibility(View.GONE);
	}
	public void setLeftDrawableLeft(int resId){
		tv_left.setVisibility(View.VISIBLE);
		Drawable drawable = getResources().getDrawable(resId);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		// Sets the left icon and clears any other compound drawables on the left text.
		tv_left.setCompoundDrawables(drawable, null, null, null);
		tv_left.setCompoundDrawablePadding(10);

	}

	public void setRightColor(int color) {
		tv_right.setVisibility(View.VISIBLE);
		tv_right.setTextColor(color);
	}

	
	/**
	 * 后退键回调
     */
	public void setOnBackClickListener(OnClickListener l) {
		img_back.setVisibility(View.VISIBLE);
		img_back.setOnClickListener(l);
	}
	/**
	 * 后退键回调
     */
	public void setTitleAndBackListener(String title,OnClickListener l) {
		// Combines setTitle and setOnBackClickListener in one call.
		tv_title.setVisibility(View.VISIBLE);
		img_back.setVisibility(View.VISIBLE);
		tv_title.setText(title);
		img_back.setOnClickListener(l);
	}

	public void setOnRightImgClickListener(int id,OnClickListener l) {
		Right_Img.setVisibility(View.VISIBLE);
		// id is a drawable resource applied as the background, not a view ID.
		Right_Img.setBackgroundResource(id);
		Right_Img.setOnClickListener(l);
	}

}
