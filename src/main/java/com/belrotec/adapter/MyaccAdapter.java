/*
 * Shows one balance row per asset using ItemMyacc. getView checks the recycled view's type with
 * instanceof instead of testing for null, so a view of any other class is replaced rather than
 * cast.
 */
package com.belrotec.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.belrotec.bean.JsonBalance;
import com.belrotec.item.ItemMyacc;

import java.util.List;

/** 
 * @Description: 我的账户资产列表适配器（每个币种一行）
 */
public class MyaccAdapter extends BaseAdapter {
	private List<JsonBalance.BalanceData> list;
	private Context mcontext;

	public MyaccAdapter(Context mcontext, List<JsonBalance.BalanceData> list) {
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
		// instanceof is also false for null, which covers the first bind of each row.
		ItemMyacc item = convertView instanceof ItemMyacc ? (ItemMyacc) convertView : new ItemMyacc(mcontext);
		item.set(list.get(position));
		return item;
	}
}
