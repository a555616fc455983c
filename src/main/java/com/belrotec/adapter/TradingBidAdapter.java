/*
 * Shows order-book rows, each a List<String>, as ItemTradingBid views that are bound together with
 * the shared max and preClose values. A tapped row's price is reported through
 * TradeItemClickListener. The adapter itself is the click listener of every row, attached once
 * when the row is created.
 */
package com.belrotec.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.belrotec.item.ItemTradingBid;

import java.util.List;

public class TradingBidAdapter extends BaseAdapter implements View.OnClickListener {
	private List<List<String>> mlist;
	/**
	 * These are public and read at each bind, so new values appear only when rows are bound again,
	 * e.g. after notifyDataSetChanged.
	 */
	public double max, preClose;

	private Context mcontext;

	public TradeItemClickListener listener; // 点击后的接口

	public TradingBidAdapter(Context mcontext, List<List<String>> mlist) {
		super();
		this.mlist = mlist;
		this.mcontext = mcontext;
	}

	@Override
	public int getCount() {
		return mlist.size();
	}

	@Override
	public Object getItem(int position) {
		return mlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = new ItemTradingBid(mcontext);
			convertView.setOnClickListener(this);

		}
		((ItemTradingBid) convertView).set(mlist.get(position), max, preClose);
		return convertView;
	}

	@Override
	public void onClick(View v) {
		// Taps that come before setListener is called are ignored.
		if (listener == null) {
			return;
		}
		ItemTradingBid item = (ItemTradingBid) v;
		listener.clickViewWithPrice(v, item.getPrice());
	}

	public void setListener(TradeItemClickListener l) {
		this.listener = l;
	}

	/**
	 * @Description: 点击行接口
	 */
	public interface TradeItemClickListener {
		void clickViewWithPrice(View tag, String price);
	}
}
