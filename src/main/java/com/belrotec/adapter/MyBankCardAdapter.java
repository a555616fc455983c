/*
 * Shows bank cards where each card is a List of strings rather than a bean; the whole inner list
 * goes to ItemMybankcard.set, which decides how its entries are read.
 */
package com.belrotec.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.belrotec.item.ItemMybankcard;

import java.util.List;

/**
 * 我的银行卡列表：每张卡一行 ItemMybankcard
 */
public class MyBankCardAdapter extends BaseAdapter {
	private Context mcontext;
	/**
	 * One inner list per card; getItem returns that inner list itself.
	 */
	private List<List<String>> mlist;

	public MyBankCardAdapter(Context mcontext, List<List<String>> mlist) {
		super();
		this.mcontext = mcontext;
		this.mlist = mlist;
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
			convertView = new ItemMybankcard(mcontext);
		}
		((ItemMybankcard) convertView).set(mlist.get(position));
		return convertView;
	}
}
