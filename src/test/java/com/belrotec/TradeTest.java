package com.belrotec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belrotec.act.CommissionAct;
import com.belrotec.act.HistoryWeiTuoAct;
import com.belrotec.act.HistoryWeiTuoDetailAct;
import com.belrotec.host.Host;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import exchange.State;
import exchange.TradeApi;

/** Trading: orders placed and cancelled, current and history entrusts, the book, commission. */
public class TradeTest extends AppTestBase {
	private static final long U = State.UNIT;

	/** A user with a fund password and the given CNY and WCT balances (whole units). */
	private State.User trader(long cny, long wct) {
		State.User u = newUser("pw123456");
		synchronized (state) {
			u.tpass = "246810";
			state.credit(u, "CNY", cny * U);
			state.credit(u, "WCT", wct * U);
		}
		return u;
	}

	private TradeApi.Order order(State.User u, boolean buy, double price, long quantity) {
		synchronized (state) {
			return (TradeApi.Order) TradeApi.place(state, u, "WCTCNY", buy, Math.round(price * U), quantity * U);
		}
	}

	private static String text(android.app.Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** The rows a list shows, less its footer (a SwipeRefreshView adds one). */
	private static int rows(ListView list) {
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getFooterViewsCount();
	}

	private static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	@Test
	public void historyListsTheOrdersByFilterAndOpensOnesDetail() {
		State.User u = signIn(trader(1000, 0));
		order(trader(0, 100), false, 2, 5);
		order(u, true, 2, 5);
		order(u, false, 3, 3);
		order(trader(1000, 0), true, 3, 3);

		// as TradeAct opens it: the pair, the quote coin as "ask" and the coin as "bid"
		Intent i = new Intent(RuntimeEnvironment.getApplication(), HistoryWeiTuoAct.class)
				.putExtra("tradingPair", "WCTCNY").putExtra("ask", "CNY").putExtra("bid", "WCT");
		HistoryWeiTuoAct a = Host.launch(HistoryWeiTuoAct.class, i);
		ListView list = a.findViewById(R.id.hweituo_listview);
		waitFor(() -> rows(list) == 2);
		View sell = row(list, 0);
		assertEquals("卖出", text(sell, R.id.item_hweituo_bs));
		assertEquals("已成交", text(sell, R.id.item_hweituo_cancle));
		// a sell shows the user's buying cost and the profit on it: (3 - 2) x 3
		assertEquals("2.0000", text(sell, R.id.tv_commission_cost));
		assertEquals("3.00", text(sell, R.id.tv_commission_profit));

		a.findViewById(R.id.hweituo_buy_rbt).performClick();
		waitFor(() -> rows(list) == 1 && text(row(list, 0), R.id.item_hweituo_bs).equals("买入"));
		row(list, 0).findViewById(R.id.item_hweituo_cancle).performClick();
		HistoryWeiTuoDetailAct d = (HistoryWeiTuoDetailAct) Host.follow(a);
		ListView fills = d.findViewById(R.id.hwtdetail_listview);
		waitFor(() -> rows(fills) == 1);
		assertEquals("5 WCT", text(row(fills, 0), R.id.item_hwtdetail_num));
	}

	@Test
	public void detailShowsTheFillsOfAnOrderWithTheirFee() {
		State.User seller = trader(0, 100);
		State.User buyer = signIn(trader(1000, 0));
		order(seller, false, 2.5, 4);
		order(seller, false, 2.6, 6);
		TradeApi.Order o = order(buyer, true, 2.6, 10);

		Intent i = new Intent(RuntimeEnvironment.getApplication(), HistoryWeiTuoDetailAct.class)
				.putExtra("tradingPair", "WCTCNY").putExtra("orderid", o.id + "").putExtra("ask", "CNY").putExtra("bid", "WCT")
				.putExtra("cost", 0L).putExtra("orderPrice", o.price);
		HistoryWeiTuoDetailAct a = Host.launch(HistoryWeiTuoDetailAct.class, i);
		ListView list = a.findViewById(R.id.hwtdetail_listview);
		waitFor(() -> rows(list) == 2);
		// the buy took the cheaper ask first; its fee is 1/1000 of the coin it got
		assertEquals("2.50 CNY", text(row(list, 0), R.id.item_hwtdetail_price));
		assertEquals("4 WCT", text(row(list, 0), R.id.item_hwtdetail_num));
		assertEquals("0.004", text(row(list, 0), R.id.item_hwtdetail_fee));
		assertEquals("2.60 CNY", text(row(list, 1), R.id.item_hwtdetail_price));
	}

	@Test
	public void commissionShowsTheInvitersShareOfInviteesFees() {
		State.User inviter = signIn(trader(0, 0));
		State.User invitee = trader(0, 100);
		invitee.inviterId = inviter.id;
		order(trader(1000, 0), true, 2, 50);
		// the invitee sells 50 WCT for 100 CNY and pays 0.1 CNY in fees, a fifth of it for the inviter
		order(invitee, false, 2, 50);

		CommissionAct a = Host.launch(CommissionAct.class, new Intent(RuntimeEnvironment.getApplication(), CommissionAct.class));
		waitFor(() -> text(a, R.id.commission_all_cny).equals("0.02"));
		assertEquals("0.02", text(a, R.id.commission_today_cny));
	}
}
