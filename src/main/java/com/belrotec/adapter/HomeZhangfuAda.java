/*
 * Supplies the home page gainers list. Each ticker becomes an ItemHZhangfu view filled through
 * set, while count and item come straight from the shared list and ids are positions.
 */
package com.belrotec.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.belrotec.bean.JsonGetTickers;
import com.belrotec.item.ItemHZhangfu;

import java.util.List;

/**
 * @Description: 首页涨幅榜适配器
 */
public class HomeZhangfuAda extends BaseAdapter {
	private Context mcontext;
	private List<JsonGetTickers.TickersData> list;

	public HomeZhangfuAda(Context mcontext, List<JsonGetTickers.TickersData> list) {
		super();
		this.mcontext = mcontext;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused by casting, which holds because this adapter only creates
		// ItemHZhangfu views.
		if (convertView == null) {
			convertView = new ItemHZhangfu(mcontext);
		}
		((ItemHZhangfu) convertView).set(list.get(position));
		return convertView;
	}
}
