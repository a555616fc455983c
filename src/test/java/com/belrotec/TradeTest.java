package com.belrotec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.belrotec.act.ChicangAct;
import com.belrotec.act.CommissionAct;
import com.belrotec.act.HistoryWeiTuoAct;
import com.belrotec.act.HistoryWeiTuoDetailAct;
import com.belrotec.act.LoginAct;
import com.belrotec.act.MainAct;
import com.belrotec.act.QuotesDetailAct;
import com.belrotec.act.TradeAct;
import com.belrotec.act.TradeAgreementActivity;
import com.belrotec.dialog.PayPwdD;
import com.belrotec.host.Host;
import com.megvii.livenesslib.util.SharedUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import exchange.State;
import exchange.TradeApi;

/** Trading: orders placed and cancelled, current and history entrusts, the book, positions, commission. */
public class TradeTest extends AppTestBase {
	private static final long U = State.UNIT;
	private static final String TPASS = "246810";

	/** Each test starts from an empty WCT/CNY book (orders left by others would cross its orders) and leaves one. */
	@Before
	@After
	public void emptyBook() {
		synchronized (state) {
			for (TradeApi.Order o : TradeApi.openOrders("WCTCNY")) {
				TradeApi.cancel(state, o);
			}
		}
	}

	/** A user with a fund password and the given CNY and WCT balances (whole units). */
	private State.User trader(long cny, long wct) {
		State.User u = newUser("pw123456");
		synchronized (state) {
			u.tpass = TPASS;
			state.credit(u, "CNY", cny * U);
			state.credit(u, "WCT", wct * U);
		}
		return u;
	}

	/** An order placed in WCT/CNY by another device of the user, through the stand-in's matching. */
	private TradeApi.Order order(State.User u, boolean buy, double price, long quantity) {
		synchronized (state) {
			return (TradeApi.Order) TradeApi.place(state, u, "WCTCNY", buy, Math.round(price * U), quantity * U);
		}
	}

	private long[] balance(State.User u, String coin) {
		synchronized (state) {
			return state.balance(u, coin).clone();
		}
	}

	/** The trade tab on WCT/CNY, once its quotes, book and balances have come. */
	private TradeAct trade(boolean agreed) {
		if (agreed) {
			new SharedUtil(RuntimeEnvironment.getApplication()).saveBooleanValue("AgreeTradeRuleNotice" + F.USER_ID, true);
		}
		F.setQuickTradeMarket("WCTCNY", RuntimeEnvironment.getApplication());
		TradeAct a = Host.launch(TradeAct.class, new Intent(RuntimeEnvironment.getApplication(), TradeAct.class));
		waitFor(() -> text(a, R.id.bbmarket_newprice).length() > 0 && text(a, R.id.bbmarket_percent100).length() > 0
				&& ((ListView) a.findViewById(R.id.bbmarket_bid_listview)).getCount() == 5);
		return a;
	}

	/** Types the price and quantity and presses the buy (or sell) button, once the screen has the answers it asked for. */
	private static void submit(TradeAct a, String price, String num) {
		answered();
		((EditText) a.findViewById(R.id.bbmarket_price)).setText(price);
		((EditText) a.findViewById(R.id.bbmarket_num)).setText(num);
		ShadowToast.reset();
		a.findViewById(R.id.bbmarket_btn).performClick();
	}

	/** Gives the fund password in the dialog that asks for it. */
	private static void password(String pwd) {
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d instanceof PayPwdD && d.isShowing());
		((EditText) d.findViewById(R.id.dia_paypwd_edit)).setText(pwd);
		d.findViewById(R.id.dia_paypwd_decide).performClick();
	}

	private static void toastSays(String text) {
		waitFor(() -> text.equals(toast()));
	}

	/** The rows a list shows, less its footer (a SwipeRefreshView adds one); none while it has no adapter. */
	private static int rowCount(ListView list) {
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getFooterViewsCount();
	}

	private static boolean shows(ListView book, String price) {
		for (int i = 0; i < rowCount(book); i++) {
			if (text(row(book, i), R.id.item_bid_price).equals(price)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void signedOutTheButtonAsksForSignIn() {
		TradeAct a = trade(false);
		assertEquals("登录", text(a, R.id.bbmarket_btn));
		a.findViewById(R.id.bbmarket_btn).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(LoginAct.class.getName(), next.getComponent().getClassName());
		assertEquals("WCTCNY", next.getStringExtra("market"));
	}

	@Test
	public void theQuoteDetailsBuyOpensTheTradeTabOnItsPair() {
		signIn(trader(0, 0));
		MainAct main = Host.launch(MainAct.class, new Intent(RuntimeEnvironment.getApplication(), MainAct.class));
		waitFor(() -> F.getTradingStatus("ETHCNY") == 0);
		QuotesDetailAct quote = Host.launch(QuotesDetailAct.class,
				new Intent(RuntimeEnvironment.getApplication(), QuotesDetailAct.class).putExtra("code", "ETHCNY"));
		quote.findViewById(R.id.btn_buy).performClick();
		assertTrue(quote.isFinishing());
		TradeAct trade = (TradeAct) main.getLocalActivityManager().getCurrentActivity();
		waitFor(() -> text(trade, R.id.bbmarket_newprice).length() > 0);
		assertEquals(F.getAssetName("ETH"), text(trade, R.id.bbmarket_coin));

		// and its chart button opens the pair's detail again
		trade.findViewById(R.id.bbmarket_h).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(QuotesDetailAct.class.getName(), next.getComponent().getClassName());
		assertEquals("ETHCNY", next.getStringExtra("code"));
	}

	@Test
	public void theTradeRulesAreAskedUntilAccepted() {
		signIn(trader(1000, 0));
		TradeAct a = trade(false);
		submit(a, "2", "10");
		Activity rules = Host.follow(a);
		assertTrue(rules instanceof TradeAgreementActivity);
		rules.findViewById(R.id.tv_reject).performClick();
		assertTrue(rules.isFinishing());

		submit(a, "2", "10");
		rules = Host.follow(a);
		rules.findViewById(R.id.tv_agree).performClick();
		// accepted once, the order goes on to its fund password and the rules are not shown again
		submit(a, "2", "10");
		assertNull(shadowOf(a).getNextStartedActivity());
		assertTrue(ShadowDialog.getLatestDialog() instanceof PayPwdD);
	}

	@Test
	public void aBuyAndASellShowInTheEntrustsAndTheBook() {
		State.User u = signIn(trader(1000, 100));
		TradeAct a = trade(true);
		ListView entrusts = a.findViewById(R.id.bbmarket_weituo_listview);
		submit(a, "1.9", "10");
		password(TPASS);
		toastSays("交易已委托");
		waitFor(() -> rowCount(entrusts) == 1 && shows(a.findViewById(R.id.bbmarket_bid_listview), "1.90"));
		assertEquals(View.GONE, a.findViewById(R.id.bbmarket_weituo_nolist).getVisibility());
		assertEquals(19 * U, balance(u, "CNY")[1]);

		// the fund password given, the sell goes without asking again
		a.findViewById(R.id.bbmarket_sell_rbt).performClick();
		submit(a, "2.1", "5");
		toastSays("交易已委托");
		waitFor(() -> rowCount(entrusts) == 2 && shows(a.findViewById(R.id.bbmarket_ask_listview), "2.10"));
		assertEquals("卖出 WCT", text(row(entrusts, 0), R.id.item_cweituo_bs));
		assertEquals(5 * U, balance(u, "WCT")[1]);
	}

	@Test
	public void aCrossingBuyIsFilledAndTheScreenShowsWhatIsLeft() {
		State.User seller = trader(0, 100);
		order(seller, false, 2.1, 8);
		signIn(trader(1000, 0));
		TradeAct a = trade(true);
		submit(a, "2.2", "5");
		password(TPASS);
		toastSays("交易已委托");
		// 5 bought at the resting 2.1: 10.5 CNY paid, the rest of the 2.2 limit given back, no entrust left
		waitFor(() -> text(a, R.id.bbmarket_percent100).equals("989.50"));
		waitFor(() -> a.findViewById(R.id.bbmarket_weituo_nolist).getVisibility() == View.VISIBLE);
	}

	@Test
	public void aCancelledOrderLeavesTheEntrustsAndShowsCancelledInTheHistory() {
		State.User u = signIn(trader(1000, 0));
		TradeAct a = trade(true);
		ListView entrusts = a.findViewById(R.id.bbmarket_weituo_listview);
		submit(a, "1.9", "10");
		password(TPASS);
		waitFor(() -> rowCount(entrusts) == 1);

		row(entrusts, 0).findViewById(R.id.item_cweituo_cancle).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dia_weituo_ok).performClick();
		toastSays("撤销成功");
		waitFor(() -> rowCount(entrusts) == 0 && !shows(a.findViewById(R.id.bbmarket_bid_listview), "1.90"));
		assertEquals(1000 * U, balance(u, "CNY")[0]);

		a.findViewById(R.id.bbmarket_history).performClick();
		HistoryWeiTuoAct h = (HistoryWeiTuoAct) Host.follow(a);
		h.findViewById(R.id.hweituo_cancle_rbt).performClick();
		ListView list = h.findViewById(R.id.hweituo_listview);
		waitFor(() -> rowCount(list) == 1);
		assertEquals("已撤销", text(row(list, 0), R.id.item_hweituo_cancle));
	}

	@Test
	public void aWrongFundPasswordIsRefused() {
		State.User u = signIn(trader(1000, 0));
		TradeAct a = trade(true);
		submit(a, "1.9", "10");
		password("000000");
		toastSays("资金密码错误");
		assertEquals(0, balance(u, "CNY")[1]);
	}

	@Test
	public void anAmountAboveTheBalanceIsRefused() {
		State.User u = signIn(trader(1000, 0));
		TradeAct a = trade(true);
		// the balance shown is spent elsewhere before the order comes
		synchronized (state) {
			state.debit(u, "CNY", 990 * U);
		}
		submit(a, "2", "10");
		password(TPASS);
		toastSays("余额不足");
		assertEquals(0, balance(u, "CNY")[1]);
	}

	@Test
	public void aPriceOutsideTheDaysLimitsIsRefusedBeforeSending() {
		signIn(trader(1000, 0));
		TradeAct a = trade(true);
		// WCT opened at 2: the limits are 10% either side
		submit(a, "2.3", "1");
		assertEquals("价格超出涨跌停价限制", toast());
		assertFalse(ShadowDialog.getLatestDialog() instanceof PayPwdD && ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void theQuantityFollowsTheBalance() {
		signIn(trader(1000, 40));
		TradeAct a = trade(true);
		EditText num = a.findViewById(R.id.bbmarket_num);
		((EditText) a.findViewById(R.id.bbmarket_price)).setText("2");
		a.findViewById(R.id.bbmarket_percent_rbt2).performClick();
		assertEquals("250", num.getText().toString());
		// a buy costing more than the balance is cut to what the balance buys
		num.setText("600");
		assertEquals("500", num.getText().toString());
		assertEquals("1000", text(a, R.id.bbmarket_volume));
		// an emptied quantity steps up from 0
		num.setText("");
		a.findViewById(R.id.bbmarket_add).performClick();
		assertEquals("1", num.getText().toString());

		a.findViewById(R.id.bbmarket_sell_rbt).performClick();
		num.setText("70");
		assertEquals("40", num.getText().toString());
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
		waitFor(() -> rowCount(list) == 2);
		View sell = row(list, 0);
		assertEquals("卖出", text(sell, R.id.item_hweituo_bs));
		assertEquals("已成交", text(sell, R.id.item_hweituo_cancle));
		// a sell shows the user's buying cost and the profit on it: (3 - 2) x 3
		assertEquals("2.0000", text(sell, R.id.tv_commission_cost));
		assertEquals("3.00", text(sell, R.id.tv_commission_profit));

		a.findViewById(R.id.hweituo_buy_rbt).performClick();
		waitFor(() -> rowCount(list) == 1 && text(row(list, 0), R.id.item_hweituo_bs).equals("买入"));
		row(list, 0).findViewById(R.id.item_hweituo_cancle).performClick();
		HistoryWeiTuoDetailAct d = (HistoryWeiTuoDetailAct) Host.follow(a);
		ListView fills = d.findViewById(R.id.hwtdetail_listview);
		waitFor(() -> rowCount(fills) == 1);
		assertEquals("5 WCT", text(row(fills, 0), R.id.item_hwtdetail_num));
	}

	@Test
	public void historyLoadsTenAtATimeAndTheNextTenAtTheEnd() {
		State.User u = signIn(trader(1000, 0));
		for (int n = 1; n <= 12; n++) {
			order(u, true, 1, n);
		}
		HistoryWeiTuoAct a = Host.launch(HistoryWeiTuoAct.class, new Intent(RuntimeEnvironment.getApplication(), HistoryWeiTuoAct.class)
				.putExtra("tradingPair", "WCTCNY").putExtra("ask", "CNY").putExtra("bid", "WCT"));
		ListView list = a.findViewById(R.id.hweituo_listview);
		waitFor(() -> rowCount(list) == 10);
		assertEquals("12", text(row(list, 0), R.id.item_hweituo_weituonum));
		list.setSelection(9);
		waitFor(() -> rowCount(list) == 12);
		assertEquals("1", text(row(list, 11), R.id.item_hweituo_weituonum));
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
		waitFor(() -> rowCount(list) == 2);
		// the buy took the cheaper ask first; its fee is 1/1000 of the coin it got
		assertEquals("2.50 CNY", text(row(list, 0), R.id.item_hwtdetail_price));
		assertEquals("4 WCT", text(row(list, 0), R.id.item_hwtdetail_num));
		assertEquals("0.004", text(row(list, 0), R.id.item_hwtdetail_fee));
		assertEquals("2.60 CNY", text(row(list, 1), R.id.item_hwtdetail_price));
	}

	@Test
	public void positionsMoveToTheStoreAfterTheFundPasswordAndTheSmsCode() {
		State.User u = signIn(trader(0, 10));
		synchronized (state) {
			u.phone = "13900139000";
		}
		// as CargoManagementAct opens it for a holding
		ChicangAct a = Host.launch(ChicangAct.class, new Intent(RuntimeEnvironment.getApplication(), ChicangAct.class)
				.putExtra("asset", "WCT").putExtra("name", "WCT").putExtra("balance", String.valueOf(10 * U)));
		EditText count = a.findViewById(R.id.count);
		count.setText("12");
		assertEquals("10", count.getText().toString());
		count.setText("4");
		((EditText) a.findViewById(R.id.pwd)).setText("000000");
		a.findViewById(R.id.send_msg).performClick();
		toastSays("资金密码错误");

		((EditText) a.findViewById(R.id.pwd)).setText(TPASS);
		a.findViewById(R.id.send_msg).performClick();
		waitFor(() -> a.findViewById(R.id.msg).getVisibility() == View.VISIBLE);
		String code;
		synchronized (state) {
			code = state.smsCodes.get(u.phone);
		}
		((EditText) a.findViewById(R.id.msg)).setText(code);
		a.findViewById(R.id.send_msg).performClick();
		toastSays("转提货成功");
		assertTrue(a.isFinishing());
		assertEquals(6 * U, balance(u, "WCT")[0]);
		synchronized (state) {
			assertEquals(Long.valueOf(4 * U), TradeApi.store(u).get("WCT"));
		}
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
