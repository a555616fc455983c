/*
 * Binds each MyBeatData record to an ItemMyBeat row view. Rows are created only when the list
 * offers none to recycle, and they are refilled through set on every call.
 */
package com.belrotec.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.belrotec.bean.JsonMyBeatList;
import com.belrotec.item.ItemMyBeat;

import java.util.List;

/**
 * @Description: 我的打新列表适配器
 */
public class MyBeatlistAdapter extends BaseAdapter {
	private Context mcontext;
	/**
	 * Shared with the caller; count and items are read from it live.
	 */
	private List<JsonMyBeatList.MyBeatData> resultlist;

	public MyBeatlistAdapter(Context mcontext, List<JsonMyBeatList.MyBeatData> resultlist) {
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each bind overwrites the recycled row's content, so set must reset every field the item
		// shows.
		if (convertView == null) {
			convertView = new ItemMyBeat(mcontext);
		}
		((ItemMyBeat) convertView).set(resultlist.get(position));
		return convertView;
	}

}
