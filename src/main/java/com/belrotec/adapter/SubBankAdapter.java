/*
 * Shows the sub-bank search results held in the caller's list. Each result is passed to an
 * ItemSubBank row through set, and rows are built only when the list has none to recycle.
 */
package com.belrotec.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.belrotec.bean.JsonSubBank;
import com.belrotec.item.ItemSubBank;

import java.util.List;

/**
 * 开户支行搜索结果：每个支行一行 ItemSubBank
 */
public class SubBankAdapter extends BaseAdapter {
	private Context mcontext;
	/**
	 * Read live, so replacing its contents and notifying the adapter refreshes the results.
	 */
	private List<JsonSubBank.SubBankData> mlist;

	public SubBankAdapter(Context mcontext, List<JsonSubBank.SubBankData> mlist) {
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
			convertView = new ItemSubBank(mcontext);
		}
		((ItemSubBank) convertView).set(mlist.get(position));
		return convertView;
	}
}
