/*
 * Binds a list of JsonBeatSign.BeatSignData to ItemBeatSign rows; unlike the other lists, the row
 * gets only its data, not its position. The list is held by reference, so the caller changes it
 * and then calls notifyDataSetChanged.
 */
package com.belrotec.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.belrotec.bean.JsonBeatSign;
import com.belrotec.item.ItemBeatSign;

import java.util.List;

/**
 * @Description: 中签号码适配器
 */
public class BeatSignAda extends BaseAdapter {
	private Context mcontext;
	private List<JsonBeatSign.BeatSignData> mlist;

	public BeatSignAda(Context mcontext, List<JsonBeatSign.BeatSignData> mlist) {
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
		// Rows are built only when there is none to recycle; a recycled row is rebound with set.
		if (convertView == null) {
			convertView = new ItemBeatSign(mcontext);
		}
		((ItemBeatSign) convertView).set(mlist.get(position));
		return convertView;
	}

}
