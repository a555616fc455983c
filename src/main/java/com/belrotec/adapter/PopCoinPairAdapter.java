/*
 * Lists ticker entries for a coin-pair picker as ItemPopCoinPair rows. A row is created only when
 * the ListView has none to recycle, and it is rebound with the entry at each position.
 */
package com.belrotec.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.belrotec.bean.JsonGetTickers;
import com.belrotec.item.ItemPopCoinPair;

import java.util.List;

public class PopCoinPairAdapter extends BaseAdapter {
	private Context mcontext;
	private List<JsonGetTickers.TickersData> payList;

	public PopCoinPairAdapter(Context mcontext, List<JsonGetTickers.TickersData> payList) {
		super();
		this.payList = payList;
		this.mcontext = mcontext;
	}

	@Override
	public int getCount() {
		return payList.size();
	}

	@Override
	public Object getItem(int position) {
		return payList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Recycled rows can be cast without a check because this adapter is the only thing
			// that creates them, always as ItemPopCoinPair.
			convertView = new ItemPopCoinPair(mcontext);
		}
		((ItemPopCoinPair) convertView).set(payList.get(position));
		return convertView;
	}

}
