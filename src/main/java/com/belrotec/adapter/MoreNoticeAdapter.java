/*
 * Fills the notices list with ItemMoreNotice rows, one per notice. Layout and formatting are left
 * to the item view; this adapter handles only recycling and list access.
 */
package com.belrotec.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.belrotec.bean.JsonNotice;
import com.belrotec.item.ItemMoreNotice;

import java.util.List;

/**
 * @Description: 更多公告列表适配器
 */
public class MoreNoticeAdapter extends BaseAdapter {
	private Context mcontext;
	private List<JsonNotice.NoticeData> list;

	public MoreNoticeAdapter(Context mcontext, List<JsonNotice.NoticeData> list) {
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
		// Reuse casts convertView directly, which is valid while this adapter is the only source
		// of the list's row views.
		if (convertView == null) {
			convertView = new ItemMoreNotice(mcontext);
		}
		((ItemMoreNotice) convertView).set(list.get(position));
		return convertView;
	}
}
