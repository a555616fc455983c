/*
 * Pages home banner entries in a ViewPager, with one new ItemHomeViewpager bound to a
 * HomeBannerData on each page. Both the ViewGroup and the older View overloads of instantiateItem
 * and destroyItem are overridden. The View versions bind a given or new page without adding it to
 * a container, and they remove nothing.
 */
package com.belrotec.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.belrotec.bean.JsonHomeBanner;
import com.belrotec.item.ItemHomeViewpager;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 首页顶部图片轮播
 */
public class HomeViewPagerAda extends PagerAdapter {
	private List<JsonHomeBanner.HomeBannerData> Urllist = new ArrayList<JsonHomeBanner.HomeBannerData>();
	private Context mcontext;

	public HomeViewPagerAda(List<JsonHomeBanner.HomeBannerData> Urllist, Context mcontext) {
		super();
		this.Urllist = Urllist;
		this.mcontext = mcontext;
	}

	@Override
	public int getCount() {
		return Urllist.size();
	}
	/**
	 * Swaps the list without calling notifyDataSetChanged, so the caller must call it before the
	 * pager picks up the new count and pages.
	 */
	public void setUrllist(List<JsonHomeBanner.HomeBannerData> Urllist) {
		this.Urllist = Urllist;
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ItemHomeViewpager item = new ItemHomeViewpager(mcontext);
		item.set(Urllist.get(position));
		container.addView(item);
		return item;
	}
	@Override
	public Object instantiateItem(View view, int position) {
		// A null view produces a fresh page; a non-null view must be an ItemHomeViewpager, or the
		// cast below throws ClassCastException.
		if(view == null){
			view = new ItemHomeViewpager(mcontext);
		}
		((ItemHomeViewpager) view).set(Urllist.get(position));
		return view;
	}

	
	/**
	 * 判断出去的view是否等于进来的view 如果为true直接复用
	 */
	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
	/**
	 * The ViewGroup overload removes the page view from the container; the older View overload keeps it in place.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
	@Override
	public void destroyItem(View view, int position, Object object) {
	}
}
