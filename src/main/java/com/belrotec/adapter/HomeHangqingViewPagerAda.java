/*
 * Pages ticker entries in a ViewPager, building a new ItemHHangqing for each page from its list
 * entry and removing it on destroy. getItemPosition always returns POSITION_NONE, so each
 * notifyDataSetChanged makes the pager destroy and rebuild every live page with the current ticker
 * data.
 */
package com.belrotec.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.belrotec.bean.JsonGetTickers;
import com.belrotec.item.ItemHHangqing;

import java.util.ArrayList;
import java.util.List;

public class HomeHangqingViewPagerAda extends PagerAdapter {
	private List<JsonGetTickers.TickersData> Urllist = new ArrayList<JsonGetTickers.TickersData>();

	private Context mcontext;

	private int mChildCount = 0;

	public HomeHangqingViewPagerAda(List<JsonGetTickers.TickersData> Urllist, Context mcontext) {
		super();
		// The caller's list is kept by reference and replaces the empty default, so entries
		// changed in place show once the pages are rebuilt.
		this.Urllist = Urllist;
		this.mcontext = mcontext;
	}

	@Override
	public int getCount() {
		return Urllist.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ItemHHangqing item = new ItemHHangqing(mcontext);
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

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}


}
