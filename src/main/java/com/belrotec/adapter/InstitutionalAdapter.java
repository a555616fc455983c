/*
 * Maps institutional records onto ItemInstitutional row views. The adapter keeps the caller's list
 * by reference and a Context for building rows, and leaves all field formatting to the item's set
 * method.
 */
package com.belrotec.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.belrotec.bean.JsonMyInstitutional;
import com.belrotec.item.ItemInstitutional;

import java.util.List;

public class InstitutionalAdapter extends BaseAdapter {
	private Context mcontext;
	private List<JsonMyInstitutional.InstitutionalData> list;

	/**
	 * The list must be non-null, since getCount calls size on it directly.
	 */
	public InstitutionalAdapter(Context mcontext, List<JsonMyInstitutional.InstitutionalData> list) {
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
			convertView = new ItemInstitutional(mcontext);
		}
		((ItemInstitutional) convertView).set(list.get(position));
		return convertView;
	}

}
