/*
 * Renders one past order. Construction inflates item_hweituo and caches its views. set() writes
 * pair name, ordered and traded quantities, prices, time, side and state, plus cost and profit for
 * sells only. It then makes the state label open HistoryWeiTuoDetailAct with the order's keys.
 * Amounts arrive as integers scaled by 10^8, while avg_trades_price arrives as a string that is
 * formatted or parsed directly.
 */
package com.belrotec.item;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrotec.F;
import com.belrotec.LocalConfig;
import com.belrotec.R;
import com.belrotec.act.HistoryWeiTuoDetailAct;
import com.belrotec.bean.JsonHistoryTcommission;
import com.belrotec.utils.NumberUtil;

public class ItemHistoryTCommission extends RelativeLayout {
	// 历史委托
	private TextView item_hweituo_market, item_hweituo_volnum, item_hweituo_allvol, item_hweituo_weituoprice,

	item_hweituo_weituonum,
			item_hweituo_time,item_hweituo_bs, item_hweituo_cancle,item_hweituo_volprice;

	/**
	 * Label and value pairs for cost and profit, made visible only for sell orders.
	 */
	private TextView tv_commission_cost_text,tv_commission_cost,tv_commission_profit_text,tv_commission_profit;

	private Context mcontext;

	public ItemHistoryTCommission(Context context) {
		super(context);
		mcontext = context;
		init(context);
	}

	private void init(Context context) {
		View view = LayoutInflater.from(context).inflate(R.layout.item_hweituo, this);

		tv_commission_cost_text = (TextView) view.findViewById(R.id.tv_commission_cost_text);
		tv_commission_cost = (TextView) view.findViewById(R.id.tv_commission_cost);
		tv_commission_profit_text = (TextView) view.findViewById(R.id.tv_commission_profit_text);
		tv_commission_profit = (TextView) view.findViewById(R.id.tv_commission_profit);

		item_hweituo_market = (TextView) view.findViewById(R.id.item_hweituo_market);
		item_hweituo_bs = (TextView) view.findViewById(R.id.item_hweituo_bs);
		item_hweituo_cancle = (TextView) view.findViewById(R.id.item_hweituo_cancle);
		item_hweituo_time = (TextView) view.findViewById(R.id.item_hweituo_time);
		item_hweituo_weituoprice = (TextView) view.findViewById(R.id.item_hweituo_weituoprice);
		item_hweituo_weituonum = (TextView) view.findViewById(R.id.item_hweituo_weituonum);
		item_hweituo_allvol = (TextView) view.findViewById(R.id.item_hweituo_allvol);
		item_hweituo_volnum = (TextView) view.findViewById(R.id.item_hweituo_volnum);
		item_hweituo_volprice = (TextView) view.findViewById(R.id.item_hweituo_volprice);

	}

	public void set(final JsonHistoryTcommission.HistoryTcommissionData data) {

		item_hweituo_market.setText(F.getAssetName(data.bid));
		// Each scaled field's longValue() is divided by 10^8, so an order_quantity of 200000000
		// shows as 2.
		item_hweituo_weituonum.setText(NumberUtil.beautifulDouble(data.order_quantity.longValue()/100000000d,LocalConfig.QuantityDecimal));
		item_hweituo_weituoprice.setText(NumberUtil.beautifulDouble(data.order_price.longValue()/100000000d,LocalConfig.AssetDecimal));
		item_hweituo_allvol.setText(NumberUtil.beautifulDouble(data.all_trades_quantity.longValue()/100000000d,LocalConfig.QuantityDecimal));
		// The traded price sum is formatted with the quantity digit setting, not the asset one.
		item_hweituo_volnum.setText(NumberUtil.beautifulDouble(data.trade_price_sum.longValue()/100000000d,LocalConfig.QuantityDecimal));
		item_hweituo_time.setText(F.getSqlTime2(data.order_created_time + ""));
		// avg_trades_price is used unscaled, unlike the other amounts.
		item_hweituo_volprice.setText(NumberUtil.beautifulDouble(data.avg_trades_price,LocalConfig.AssetDecimal));
		// order_side must be non-null. "B" means buy; any other value is treated as a sell.
		if (data.order_side.equals("B")) {
			item_hweituo_bs.setText("买入");
			item_hweituo_bs.setTextColor(this.getResources().getColor(R.color.green_32));
			// INVISIBLE rather than GONE keeps these views' space in the layout, so buy rows keep
			// the same arrangement as sell rows.
			tv_commission_cost_text.setVisibility(INVISIBLE);
			tv_commission_cost.setVisibility(INVISIBLE);
			tv_commission_profit_text.setVisibility(INVISIBLE);
			tv_commission_profit.setVisibility(INVISIBLE);
		} else {
			item_hweituo_bs.setTextColor(this.getResources().getColor(R.color.red_F2));
			item_hweituo_bs.setText("卖出");

			tv_commission_cost_text.setVisibility(VISIBLE);
			tv_commission_cost.setVisibility(VISIBLE);
			tv_commission_profit_text.setVisibility(VISIBLE);
			tv_commission_profit.setVisibility(VISIBLE);
			// Sell-side profit is (average trade price - cost) × traded quantity. For example,
			// cost 150000000 gives 1.5, avg "2.0" gives 2.0 and all_trades_quantity 300000000
			// gives 3, so profit is (2.0 - 1.5) × 3 = 1.5. avg_trades_price must parse as a number
			// here or parseDouble throws.
			double cos= data.cost.longValue()/100000000d;
			double avg= Double.parseDouble(data.avg_trades_price);
			double num = data.all_trades_quantity.longValue()/100000000d;

			// Cost uses a fixed 4 as its digit setting instead of a LocalConfig value.
			tv_commission_cost.setText(NumberUtil.beautifulDouble(cos, 4));
			tv_commission_profit.setText(NumberUtil.beautifulDouble((avg-cos)*num, LocalConfig.AssetDecimal));

		}
		// new_order_state must be non-null. NEW, TRADE and CANCEL get their own labels, and any
		// other state shows as in progress (成交中).
		if (data.new_order_state.equals("NEW")) {
			item_hweituo_cancle.setText("未成交");
		} else if (data.new_order_state.equals("TRADE")) {
			item_hweituo_cancle.setText("已成交");
		} else if (data.new_order_state.equals("CANCEL")) {
			item_hweituo_cancle.setText("已撤销");
		} else {
			item_hweituo_cancle.setText("成交中");
		}
		// Only the state label opens the detail screen. order_id is sent as a string, while cost
		// and orderPrice go in with their field types.
		item_hweituo_cancle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent();
				intent.setClass(mcontext, HistoryWeiTuoDetailAct.class);
				intent.putExtra("tradingPair", data.order_trading_pair);
				intent.putExtra("orderid", data.order_id + "");
				intent.putExtra("ask", data.ask);
				intent.putExtra("bid", data.bid);
				intent.putExtra("cost", data.cost);
				intent.putExtra("orderPrice", data.order_price);
				mcontext.startActivity(intent);
			}
		});
	}

}
