/*
 * Lists shipping addresses as ItemMyAddress rows. Count and items are read from resultlist, which
 * is shared with the caller, and each bind reuses or builds a row and calls set with that address.
 */
package com.belrotec.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.belrotec.bean.JsonMyAddress;
import com.belrotec.item.ItemMyAddress;

import java.util.List;

/**
 * @Description: 我的收货地址列表适配器
 */
public class MyAddressAdapter extends BaseAdapter {
	private Context mcontext;
	private List<JsonMyAddress.MyAddressData> resultlist;

	public MyAddressAdapter(Context mcontext, List<JsonMyAddress.MyAddressData> resultlist) {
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
		if (convertView == null) {
			// A row is created only when none is recycled, so the item's constructor runs about
			// once per visible row.
			convertView = new ItemMyAddress(mcontext);
		}
		((ItemMyAddress) convertView).set(resultlist.get(position));
		return convertView;
	}

}
