/*
 * Turns each MyPeishouData record into an ItemMyPeishou row. A row is created from the stored
 * Context only when none is recycled, and it is always refilled through set so a reused row never
 * keeps an older record.
 */
package com.belrotec.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.belrotec.bean.JsonMyPeishou;
import com.belrotec.item.ItemMyPeishou;

import java.util.List;

/**
 * @Description: 我的配售列表适配器
 */
public class MyPeishouAdapter extends BaseAdapter {
	private Context mcontext;
	private List<JsonMyPeishou.MyPeishouData> resultlist;

	public MyPeishouAdapter(Context mcontext, List<JsonMyPeishou.MyPeishouData> resultlist) {
		super();
		this.mcontext = mcontext;
		this.resultlist = resultlist;
	}

	@Override
	public int getCount() {
		return resultlist.size();
	}

	@Override
	public Object getItem(int position) {
		return resultlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when records are added or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = new ItemMyPeishou(mcontext);
		}
		((ItemMyPeishou) convertView).set(resultlist.get(position));
		return convertView;
	}

}
