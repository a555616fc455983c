/*
 * Lists account score entries as ItemMyaccScore rows, reusing convertView only when it already has
 * that type and building a new item otherwise before filling it with the entry.
 */
package com.belrotec.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.belrotec.bean.AccountScore;
import com.belrotec.item.ItemMyaccScore;

import java.util.List;

/** 
 * @Description: 我的账户积分列表适配器（每种积分一行）
 */
public class MyaccScoreAdapter extends BaseAdapter {
	private List<AccountScore> list;
	private Context mcontext;

	public MyaccScoreAdapter(Context mcontext, List<AccountScore> list) {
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
		// A null or foreign convertView yields a new item; a matching one is refilled in place.
		ItemMyaccScore item = convertView instanceof ItemMyaccScore ? (ItemMyaccScore) convertView : new ItemMyaccScore(mcontext);
		item.set(list.get(position));
		return item;
	}
}
