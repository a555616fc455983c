/*
 * Shows platform transfer records as ItemPTHistory rows. getView reuses convertView only when it
 * is an ItemPTHistory and otherwise builds a new one, then fills it with the record at that
 * position.
 */
package com.belrotec.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.belrotec.bean.JsonListTransfer;
import com.belrotec.item.ItemPTHistory;

import java.util.List;

/**
 * @Description: 平台转账记录适配器
 */
public class PTHistoryAda extends BaseAdapter {
	private List<JsonListTransfer.ListTransferData> list;
	private Context mcontext;

	public PTHistoryAda(Context mcontext, List<JsonListTransfer.ListTransferData> list) {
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
		// The instanceof test also handles a null convertView, so no separate null check is
		// needed.
		ItemPTHistory item = convertView instanceof ItemPTHistory ? (ItemPTHistory) convertView : new ItemPTHistory(mcontext);
		item.set(list.get(position));
		return item;
	}
}
