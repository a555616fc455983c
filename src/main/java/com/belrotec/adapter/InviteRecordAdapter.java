/*
 * Shows invite records as ItemInvite rows: a row is built once from the Context, then refilled
 * through set with each record it displays as the list scrolls.
 */
package com.belrotec.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.belrotec.bean.JsonInviteRecord;
import com.belrotec.item.ItemInvite;

import java.util.List;

public class InviteRecordAdapter extends BaseAdapter {
	private Context mcontext;
	/**
	 * Not copied; changes the caller makes appear after notifyDataSetChanged.
	 */
	private List<JsonInviteRecord.InviteRecordData> list;

	public InviteRecordAdapter(Context mcontext, List<JsonInviteRecord.InviteRecordData> list) {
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
		// Ids are positions, so they are not stable across inserts or removals.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = new ItemInvite(mcontext);
		}
		((ItemInvite) convertView).set(list.get(position));
		return convertView;
	}

}
