/*
 * Renders MytensionStatisData records as ItemMyExstaNext row views. The adapter supplies count,
 * item and position-based ids from the list, and the item view formats each record through set.
 */
package com.belrotec.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.belrotec.bean.JsonMytensionStatis;
import com.belrotec.item.ItemMyExstaNext;

import java.util.List;

public class MyExStaticsNextAdapter extends BaseAdapter {
	private Context mcontext;
	private List<JsonMytensionStatis.MytensionStatisData> list;

	public MyExStaticsNextAdapter(Context mcontext, List<JsonMytensionStatis.MytensionStatisData> list) {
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
		// Casting a recycled view relies on every row being an ItemMyExstaNext created here.
		if (convertView == null) {
			convertView = new ItemMyExstaNext(mcontext);
		}
		((ItemMyExstaNext) convertView).set(list.get(position));
		return convertView;
	}

}
