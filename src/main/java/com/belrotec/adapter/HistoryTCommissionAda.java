/*
 * Binds past orders to ItemHistoryTCommission row views, a custom item that fills itself from one
 * order record through set. The adapter only tracks the list and the Context used to build rows;
 * all formatting lives in the item.
 */
package com.belrotec.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.belrotec.bean.JsonHistoryTcommission;
import com.belrotec.item.ItemHistoryTCommission;

import java.util.List;

/**
 * 历史委托
 */
public class HistoryTCommissionAda extends BaseAdapter {
	private Context mcontext;
	private List<JsonHistoryTcommission.HistoryTcommissionData> mlist;

	public HistoryTCommissionAda(Context context, List<JsonHistoryTcommission.HistoryTcommissionData> list) {
		mcontext = context;
		mlist = list;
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
		// A null convertView gets a fresh item; a recycled one is cast and refilled.
		if (convertView == null) {
			convertView = new ItemHistoryTCommission(mcontext);
		}
		((ItemHistoryTCommission) convertView).set(mlist.get(position));
		return convertView;
	}
}
