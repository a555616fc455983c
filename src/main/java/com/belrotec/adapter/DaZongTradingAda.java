/*
 * Shows exchange trading pairs in item_dazongtrading rows, with two asset cells per row and a
 * balance under each. The block coin's held amount is computed once per bind as a sum, then placed
 * on the right or the left depending on side, and the lock icon moves with it. Because rows are
 * recycled, both branches set the text and the drawable of both cells, so no icon is left over
 * from an earlier row.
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
import com.belrotec.bean.JsonDaZongList;

import java.util.List;

/**
 * @Description: 大宗兑换交易对适配器。每行左边是兑出的一方，右边是兑入的一方：B（兑换成大宗）时
 *               现货币的锁仓兑换成大宗币，S（兑换成现货）时大宗币兑换成现货币的锁仓；大宗币带锁的图标
 */
public class DaZongTradingAda extends BaseAdapter {
	private List<JsonDaZongList.DaZongListData> list;
	private LayoutInflater mInflater;

	public DaZongTradingAda(Context mcontext, List<JsonDaZongList.DaZongListData> list) {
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
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_dazongtrading, parent, false);
			holder = new ViewHolder();
			holder.cash = convertView.findViewById(R.id.item_dazongtrading_cash);
			holder.cash_balance = convertView.findViewById(R.id.item_dazongtrading_cash_balance);
			holder.dazong = convertView.findViewById(R.id.item_dazongtrading_dazong);
			holder.dazong_balance = convertView.findViewById(R.id.item_dazongtrading_dazong_balance);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The three parts are added as decimal values before scaling down and handed to
		// F.EightDivlide as a plain string; for example, a balance of 100000000, frozen 50000000
		// and lock 0 sum to 150000000.
		JsonDaZongList.DaZongListData d = list.get(position);
		// 大宗币的持有量：余额 + 冻结 + 锁仓
		String held = F.EightDivlide(F.decimalMoney(d.bid_balance).add(F.decimalMoney(d.bid_fozen))
				.add(F.decimalMoney(d.bid_lock)).toPlainString());
		// Only the exact value "B" takes this branch: the spot coin goes on the left with
		// ask_lock, and the block coin goes on the right with the lock icon and the held sum. Any
		// other side swaps the two.
		if (d.side.equals("B")) {
			holder.cash.setText(d.ask_asset);
			// Passing 0 clears any icon left over from a recycled row of the other side.
			holder.cash.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			holder.cash_balance.setText(F.EightDivlide(d.ask_lock));
			holder.dazong.setText(d.bid_asset);
			holder.dazong.setCompoundDrawablesWithIntrinsicBounds(R.drawable.dazong_lock, 0, 0, 0);
			holder.dazong_balance.setText(held);
		} else {
			holder.cash.setText(d.bid_asset);
			holder.cash.setCompoundDrawablesWithIntrinsicBounds(R.drawable.dazong_lock, 0, 0, 0);
			holder.cash_balance.setText(held);
			holder.dazong.setText(d.ask_asset);
			holder.dazong.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			holder.dazong_balance.setText(F.EightDivlide(d.ask_lock));
		}
		return convertView;
	}

	/**
	 * The field names follow the layout ids; on the non-B branch the cash cell actually shows the
	 * block coin.
	 */
	static class ViewHolder {
		TextView cash;
		TextView cash_balance;
		TextView dazong;
		TextView dazong_balance;
	}
}
