/*
 * Renders exchange history records into item_dazonghistory rows with a cached view holder. One
 * boolean taken from the side flag drives every direction-dependent field: the label and which of
 * ask_asset and bid_asset appear as source, target and amount unit. Amounts arrive as strings and
 * are converted by F.EightDivlide before display.
 */
package com.belrotec.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belrotec.F;
import com.belrotec.R;
import com.belrotec.bean.JsonDaZongRecord;

import java.util.List;

/**
 * @Description: 历史兑换适配器。B 是现货币锁仓兑换成大宗币，S 是大宗币兑换成现货币锁仓，数量按兑入的币种显示
 */
public class DaZongHistoryAda extends BaseAdapter {
	/**
	 * Caller-owned list that is read on every bind and not copied.
	 */
	private List<JsonDaZongRecord.DaZongRecordData> list;
	private LayoutInflater mInflater;

	public DaZongHistoryAda(Context mcontext, List<JsonDaZongRecord.DaZongRecordData> list) {
		super();
		this.mInflater = LayoutInflater.from(mcontext);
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
		ViewHolder holder;
		// Inflating with the parent but attachToRoot false keeps the parent's layout params
		// without adding the row to the parent.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_dazonghistory, parent, false);
			holder = new ViewHolder();
			holder.side = convertView.findViewById(R.id.item_dazonghistory_side);
			holder.time = convertView.findViewById(R.id.item_dazonghistory_time);
			holder.from = convertView.findViewById(R.id.item_dazonghistory_from);
			holder.to = convertView.findViewById(R.id.item_dazonghistory_to);
			holder.num = convertView.findViewById(R.id.item_dazonghistory_num);
			holder.order_no = convertView.findViewById(R.id.item_dazonghistory_orderno);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		JsonDaZongRecord.DaZongRecordData d = list.get(position);
		// Only the exact value "B" counts as a move into the block coin; every other side is shown
		// as a move to spot.
		boolean toDaZong = d.side.equals("B");
		holder.side.setText(toDaZong ? "兑换成大宗" : "兑换成现货");
		holder.time.setText(F.getSqlTime(d.created_at));
		// For B the source is ask_asset and the target is bid_asset; for any other side they swap,
		// so ask X and bid Y with side S show Y as the source and X as the target.
		holder.from.setText(toDaZong ? d.ask_asset : d.bid_asset);
		holder.to.setText(toDaZong ? d.bid_asset : d.ask_asset);
		// The unit follows the target chosen above, so the amount is always labelled with the coin
		// received.
		holder.num.setText(F.EightDivlide(d.amount) + " " + (toDaZong ? d.bid_asset : d.ask_asset));
		holder.order_no.setText("订单号：" + d.order_no);
		return convertView;
	}

	static class ViewHolder {
		TextView side;
		TextView time;
		TextView from;
		TextView to;
		TextView num;
		TextView order_no;
	}
}
