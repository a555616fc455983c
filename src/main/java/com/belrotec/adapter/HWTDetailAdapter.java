/*
 * Lists the individual fills of one past order in item_hwtdetail rows using a view holder. Price
 * and quantity arrive as strings of scaled integers; they are parsed, divided by 1e8 and formatted
 * to the configured decimals, with asset names appended. Fee and score are shown as they are
 * given.
 */
package com.belrotec.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belrotec.F;
import com.belrotec.LocalConfig;
import com.belrotec.R;
import com.belrotec.bean.GetTradesOrdersDetail;
import com.belrotec.utils.NumberUtil;

import java.util.List;

/**
 * 历史委托详情：一笔委托的每次成交
 */
public class HWTDetailAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	/**
	 * Held by reference from the caller; the adapter must be notified after the list changes.
	 */
	private List<GetTradesOrdersDetail.TradesOrdersDetailData> mlist;

	public HWTDetailAdapter(Context context, List<GetTradesOrdersDetail.TradesOrdersDetailData> list) {
		mInflater = LayoutInflater.from(context);
		mlist = list;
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
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_hwtdetail, parent, false);
			holder = new ViewHolder();
			holder.time = (TextView) convertView.findViewById(R.id.item_hwtdetail_time);
			holder.price = (TextView) convertView.findViewById(R.id.item_hwtdetail_price);
			holder.num = (TextView) convertView.findViewById(R.id.item_hwtdetail_num);
			holder.fee = (TextView) convertView.findViewById(R.id.item_hwtdetail_fee);
			holder.score = (TextView) convertView.findViewById(R.id.item_hwtdetail_score);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		GetTradesOrdersDetail.TradesOrdersDetailData data = mlist.get(position);
		// 成交价、成交量是乘以1e8的整数；手续费和积分已由HistoryWeiTuoDetailAct折算好
		holder.time.setText(F.getSqlTime(data.created_at));
		// Long.parseLong throws NumberFormatException on an empty or non-integer price. Example:
		// "250000000" displays as 2.5 followed by the ask asset.
		holder.price.setText(NumberUtil.beautifulDouble(Long.parseLong(data.price) / 100000000d, LocalConfig.AssetDecimal) + " " + data.ask);
		// The base asset name goes through F.getAssetName(bid), while the price unit above uses
		// ask unchanged.
		holder.num.setText(NumberUtil.beautifulDouble(Long.parseLong(data.quantity) / 100000000d, LocalConfig.QuantityDecimal) + " " + F.getAssetName(data.bid));
		holder.fee.setText(data.trade_fee);
		// An empty score string is shown as "0"; any other value is shown unchanged.
		holder.score.setText(data.swift_score.length() > 0 ? data.swift_score : "0");
		return convertView;
	}

	/**
	 * Caches the five TextViews of a fill row as the row view's tag.
	 */
	static class ViewHolder {
		TextView time, price, num, fee, score;
	}
}
