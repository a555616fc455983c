/*
 * Binds MyPushData records to ItemMyPush row views while holding the caller's list and a Context;
 * each getView call reuses or creates a row and fills it through set.
 */
package com.belrotec.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.belrotec.bean.JsonMyPush;
import com.belrotec.item.ItemMyPush;

import java.util.List;

public class MyPushAdapter extends BaseAdapter {
	private Context mcontext;
	/**
	 * Must not be null, because every adapter method reads it directly.
	 */
	private List<JsonMyPush.MyPushData> list;

	public MyPushAdapter(Context mcontext, List<JsonMyPush.MyPushData> list) {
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
		if (convertView == null) {
			convertView = new ItemMyPush(mcontext);
		}
		((ItemMyPush) convertView).set(list.get(position));
		return convertView;
	}

}
