/*
 * Binds a list of JsonBeatAct.BeatActData to ItemBeatWill rows, passing each row its data and
 * position. The list is held by reference, so the caller changes it and then calls
 * notifyDataSetChanged.
 */
package com.belrotec.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.belrotec.bean.JsonBeatAct;
import com.belrotec.item.ItemBeatWill;

import java.util.List;

/**
 * @Description: 即将开始、摇号中的活动列表适配器
 */
public class BeatWillAda extends BaseAdapter {
	private Context mcontext;
	private List<JsonBeatAct.BeatActData> mlist;

	public BeatWillAda(Context mcontext, List<JsonBeatAct.BeatActData> mlist) {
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
			convertView = new ItemBeatWill(mcontext);
		}
		((ItemBeatWill) convertView).set(mlist.get(position), position);
		return convertView;
	}

}
