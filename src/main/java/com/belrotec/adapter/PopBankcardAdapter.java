/*
 * Backs the bank-card picker popup. Each card, held as a List of strings, becomes an
 * ItemPopbankcard row, and set receives the card, its position and the type given at construction.
 */
package com.belrotec.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.belrotec.item.ItemPopbankcard;

import java.util.List;

/**
 * 选择银行卡弹窗的列表：type 是当前选中的那一行，它带勾选图标
 */
public class PopBankcardAdapter extends BaseAdapter {
	private Context mcontext;
	private List<List<String>> mlist;
	/**
	 * Fixed at construction and never updated here, so every row receives the same value.
	 */
	private int type;

	public PopBankcardAdapter(Context mcontext, List<List<String>> mlist, int type) {
		super();
		this.mcontext = mcontext;
		this.mlist = mlist;
		this.type = type;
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
			convertView = new ItemPopbankcard(mcontext);
		}
		((ItemPopbankcard) convertView).set(mlist.get(position), position, type);
		return convertView;
	}
}
