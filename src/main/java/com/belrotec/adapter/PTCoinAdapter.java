/*
 * Lists the coin types offered for platform transfer as ItemPTCoin rows. The adapter only forwards
 * each CoinTypeData to the item's set, reusing a recycled view when it is already an ItemPTCoin.
 */
package com.belrotec.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.belrotec.bean.JsonCoinType;
import com.belrotec.item.ItemPTCoin;

import java.util.List;

/**
 * @Description: 平台转出的币种列表适配器
 */
public class PTCoinAdapter extends BaseAdapter {
	private List<JsonCoinType.CoinTypeData> list;
	private Context mcontext;

	public PTCoinAdapter(Context mcontext, List<JsonCoinType.CoinTypeData> list) {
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
		// Returning the item rather than convertView hands back the new view whenever one had to
		// be built.
		ItemPTCoin item = convertView instanceof ItemPTCoin ? (ItemPTCoin) convertView : new ItemPTCoin(mcontext);
		item.set(list.get(position));
		return item;
	}
}
