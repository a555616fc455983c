/*
 * Binds WithDrawRecordData entries to ItemRewiRecord row views, reusing convertView when it is
 * already that type and creating one otherwise; the item does the formatting.
 */
package com.belrotec.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.belrotec.bean.JsonWithDrawRecord;
import com.belrotec.item.ItemRewiRecord;

import java.util.List;

/** 
 * @Description: 充提记录适配器
 */
public class ReWiRecordAdapter extends BaseAdapter {
	private List<JsonWithDrawRecord.WithDrawRecordData> list;
	private Context mcontext;

	public ReWiRecordAdapter(Context mcontext, List<JsonWithDrawRecord.WithDrawRecordData> list) {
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
		// A view of any other class, or null, is never cast; a new ItemRewiRecord replaces it.
		ItemRewiRecord item = convertView instanceof ItemRewiRecord ? (ItemRewiRecord) convertView : new ItemRewiRecord(mcontext);
		item.set(list.get(position));
		return item;
	}
}
