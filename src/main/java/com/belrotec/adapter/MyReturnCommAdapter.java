/*
 * Binds return-commission records to ItemMyReturn rows and also serves as the base of
 * CommissionStatisticsAdapter, so a change to the rows here changes both lists.
 */
package com.belrotec.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.belrotec.bean.JsonMyReturnComm;
import com.belrotec.item.ItemMyReturn;

import java.util.List;

public class MyReturnCommAdapter extends BaseAdapter {
	private Context mcontext;
	/**
	 * Private, so subclasses can supply the list only through this constructor.
	 */
	private List<JsonMyReturnComm.MyReturnCommData> list;

	public MyReturnCommAdapter(Context mcontext, List<JsonMyReturnComm.MyReturnCommData> list) {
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
			convertView = new ItemMyReturn(mcontext);
		}
		((ItemMyReturn) convertView).set(list.get(position));
		return convertView;
	}

}
