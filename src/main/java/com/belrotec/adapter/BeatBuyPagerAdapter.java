/*
 * Feeds a ViewPager with image pages, one per URL string in the list. Each page is a new
 * ItemBeatBuyImg that instantiateItem builds and adds to the container, and destroyItem removes it
 * again. The page view is also the key object, which isViewFromObject compares by identity.
 */
package com.belrotec.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.belrotec.item.ItemBeatBuyImg;

import java.util.ArrayList;
import java.util.List;

/** 
 * @Description: 图片轮播适配器
 */
public class BeatBuyPagerAdapter extends PagerAdapter {
	private List<String> Urllist = new ArrayList<String>();

	private Context mcontext;

	public BeatBuyPagerAdapter(List<String> Urllist, Context mcontext) {
		super();
		// The caller's list is kept by reference, not copied, and replaces the empty default list,
		// so getCount reads its current size.
		this.Urllist = Urllist;
		this.mcontext = mcontext;
	}

	@Override
	public int getCount() {
		return Urllist.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ItemBeatBuyImg item = new ItemBeatBuyImg(mcontext);
		item.set(Urllist.get(position));
		container.addView(item);
		return item;

	}

	/**
	 * 判断出去的view是否等于进来的view 如果为true直接复用
	 */
	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	/**
	 * Removes the page view added by instantiateItem from the container.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
