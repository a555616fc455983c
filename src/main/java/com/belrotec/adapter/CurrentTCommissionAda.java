/*
 * Binds the trade screen's open orders to item_cweituo rows using a cached view holder, turning
 * scaled integer prices and quantities into formatted decimals. Each row's cancel button calls
 * back into the owning TradeAct with the order id, which is why the adapter keeps the activity
 * rather than a plain Context. The list is held by reference, so the caller's changes appear once
 * the adapter is notified.
 */
package com.belrotec.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belrotec.F;
import com.belrotec.LocalConfig;
import com.belrotec.R;
import com.belrotec.act.TradeAct;
import com.belrotec.bean.JsonCurrentTcommission;
import com.belrotec.utils.NumberUtil;

import java.util.List;

/**
 * 当前委托：交易页的未成交委托，撤单交给TradeAct.CancelOrder
 */
public class CurrentTCommissionAda extends BaseAdapter {
	/**
	 * Used for colour resources, to build the inflater, and as the target of cancel clicks.
	 */
	private TradeAct mact;
	private LayoutInflater mInflater;
	/**
	 * Shared with the caller, not copied; getCount and getView read it directly.
	 */
	private List<JsonCurrentTcommission.CurrentTCommissionData> mlist;

	public CurrentTCommissionAda(TradeAct act, List<JsonCurrentTcommission.CurrentTCommissionData> list) {
		mact = act;
		mInflater = LayoutInflater.from(act);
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
		// A recycled row already carries its holder as its tag, so findViewById runs only once per
		// inflated row.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_cweituo, parent, false);
			holder = new ViewHolder();
			holder.bs = (TextView) convertView.findViewById(R.id.item_cweituo_bs);
			holder.time = (TextView) convertView.findViewById(R.id.item_cweituo_time);
			holder.price = (TextView) convertView.findViewById(R.id.item_cweituo_price);
			holder.num = (TextView) convertView.findViewById(R.id.item_cweituo_num);
			holder.deal = (TextView) convertView.findViewById(R.id.item_cweituo_deal);
			holder.cancle = (TextView) convertView.findViewById(R.id.item_cweituo_cancle);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final JsonCurrentTcommission.CurrentTCommissionData data = mlist.get(position);
		// 委托价、数量都是乘以1e8的整数
		if (data.side.equals("BUY")) {
			holder.bs.setText("买入 " + F.getAssetName(data.bid));
			holder.bs.setTextColor(mact.getResources().getColor(R.color.green_32));
		} else {
			holder.bs.setText("卖出 " + F.getAssetName(data.bid));
			holder.bs.setTextColor(mact.getResources().getColor(R.color.red_F2));
		}
		holder.time.setText(F.getSqlTime(data.created + ""));
		// Example: a limit of 150000000 divided by 1e8 gives 1.5, which is then formatted to
		// LocalConfig.AssetDecimal places.
		holder.price.setText(NumberUtil.beautifulDouble(data.limit / 100000000d, LocalConfig.AssetDecimal));
		holder.num.setText(NumberUtil.beautifulDouble(data.quantity / 100000000d, LocalConfig.QuantityDecimal));
		// The filled amount is quantity minus rest, both scaled; quantity 300000000 with rest
		// 100000000 shows 2.
		holder.deal.setText(NumberUtil.beautifulDouble((data.quantity - data.rest) / 100000000d, LocalConfig.QuantityDecimal));
		// A new listener is set on every bind, so a recycled row cancels the order it now shows
		// and not the one it first held; data is final so the anonymous class can capture it.
		holder.cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mact.CancelOrder(data.id + "");
			}
		});
		return convertView;
	}

	/**
	 * Caches the row's six TextViews and is stored as the row view's tag.
	 */
	static class ViewHolder {
		TextView bs, time, price, num, deal, cancle;
	}
}
