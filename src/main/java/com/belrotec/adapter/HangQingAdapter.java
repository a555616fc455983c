/*
 * Feeds ticker data into ItemHangQing row views for the market list, and each row fills itself
 * through set. Unlike most of the item-based adapters here, it passes the row position to set
 * along with the data.
 */
package com.belrotec.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.belrotec.bean.JsonGetTickers;
import com.belrotec.item.ItemHangQing;

import java.util.List;

/**
 * @Description: 行情列表适配器
 */
public class HangQingAdapter extends BaseAdapter {
	private Context mcontext;
	private List<JsonGetTickers.TickersData> list;

	public HangQingAdapter(Context mcontext, List<JsonGetTickers.TickersData> list) {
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
		// Reuse depends on every row view being an ItemHangQing, which holds because this adapter
		// creates only that type.
		if (convertView == null) {
			convertView = new ItemHangQing(mcontext);
		}
		((ItemHangQing) convertView).set(list.get(position), position);
		return convertView;
	}
}
