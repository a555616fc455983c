/*
 * Runs the new-issue purchase and the ration payment end to end through their screens, checking
 * the amounts shown, the refusals, and the balances the exchange state records afterwards. Both
 * flows use shared helpers. pickAddress answers the address pick with an address it creates, popup
 * reads the confirm pop-up, and password fills the fund password dialog. The order and pay screens
 * are either followed from their list screens or launched directly with extras built here, then
 * left to load before use. State balances come as two figures: a placed order moves its cost from
 * the first to the second.
 */
package com.belrotec;

import static com.belrotec.BeatTest.DAY;
import static com.belrotec.BeatTest.TPASS;
import static com.belrotec.BeatTest.U;
import static com.belrotec.BeatTest.act;
import static com.belrotec.BeatTest.buyer;
import static com.belrotec.BeatTest.loaded;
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
import android.widget.PopupWindow;

import com.belrotec.act.BeatNewListAct;
import com.belrotec.act.BeatOrderBuyAct;
import com.belrotec.act.BeatOrderBuyDetailAct;
import com.belrotec.act.MyAddressAct;
import com.belrotec.act.MyBeatAct;
import com.belrotec.act.MyBeatListAct;
import com.belrotec.act.MyPeishouAct;
import com.belrotec.act.PeishouFinishAct;
import com.belrotec.act.PeishouNumAct;
import com.belrotec.act.PeishouSuccessAct;
import com.belrotec.host.Host;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import exchange.AddressApi;
import exchange.BeatApi;
import exchange.ExchangeServer;
import exchange.State;

/** Buying a new issue (BeatOrderBuyAct) and paying a ration (PeishouNumAct): both pick an address in MyAddressAct. */
public class BeatBuyTest extends AppTestBase {

	/** The address screen is asked for a pick and answers as it does when a row is tapped: with a new address of the signed-in user. */
	static void pickAddress(Activity a, int layout) {
		// Clicking the address row must start MyAddressAct. That screen is never run, and its
		// result is faked with result code 0 and a new address for the user signed in through
		// F.TOKEN.
		a.findViewById(layout).performClick();
		Intent asked = shadowOf(a).getNextStartedActivity();
		assertEquals(MyAddressAct.class.getName(), asked.getComponent().getClassName());
		String id;
		// Being static, the helper reaches the state through ExchangeServer.start() rather than
		// the test's field, and it takes the state's lock just as the tests do.
		synchronized (ExchangeServer.start().state) {
			State.User u = ExchangeServer.start().state.byToken(F.TOKEN);
			id = String.valueOf(AddressApi.add(u, "收货人", "13800001111", "浙江省", "杭州市", "西湖区", "文三路1号").id);
		}
		shadowOf(a).receiveResult(asked, 0, new Intent().putExtra("id", id).putExtra("province", "浙江省")
				.putExtra("city", "杭州市").putExtra("area", "西湖区").putExtra("address", "文三路1号"));
	}

	/** The fund password dialog that the screen shows last is answered. */
	static void password(String tpass) {
		// Takes the newest dialog, so it must be called right after the click that opens the
		// password dialog.
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.dia_repaypwd_edit)).setText(tpass);
		d.findViewById(R.id.dia_repaypwd_decide).performClick();
	}

	/**
	 * Returns null when no pop-up has been shown, which the refusal test relies on.
	 */
	static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** The order screen as an issue's row opens it. */
	static BeatOrderBuyAct orderScreen(BeatApi.Act a) {
		// The charge and gift number go in as Strings, and the image extra is left empty.
		Intent i = new Intent().putExtra("imgurl", "").putExtra("act_id", a.id).putExtra("zh_act_name", a.name)
				.putExtra("join_charge", String.valueOf(a.joinCharge)).putExtra("join_asset", a.joinAsset)
				.putExtra("gift_number", String.valueOf(a.giftNumber)).putExtra("gift_asset", a.giftAsset);
		BeatOrderBuyAct buy = Host.launch(BeatOrderBuyAct.class, i);
		loaded();
		return buy;
	}

	@Test
	public void anIssueIsBoughtAndFoundInMyPurchases() {
		// A buyer with 1000 CNY, an issue whose window spans now, and a default address that the
		// order screen shows first.
		State.User u = buyer(this, "CNY", 1000);
		long now = System.currentTimeMillis();
		BeatApi.Act a;
		synchronized (state) {
			a = act("花瓶", 10, now - DAY, now + DAY, now + 2 * DAY);
			// The default flag is set on the returned address directly, inside the same lock.
			AddressApi.add(u, "收货人", "13800001111", "浙江省", "杭州市", "西湖区", "文二路9号").isDefault = true;
		}
		BeatNewListAct list = Host.launch(BeatNewListAct.class, new Intent());
		waitFor(() -> texts(list, R.id.beatnewlist_listview, R.id.item_beatbuy_title).contains(a.name));
		// Issues from other tests may be listed too, so the row is located by its title's index.
		View row = rows(list, R.id.beatnewlist_listview)
				.get(texts(list, R.id.beatnewlist_listview, R.id.item_beatbuy_title).indexOf(a.name));
		assertEquals("我要预定", text(row, R.id.item_beatbuy_btn));
		row.findViewById(R.id.item_beatbuy_btn).performClick();

		// The screen shows the default address once its balance and address requests are answered
		// (the list's second answer may close the shared loading dialog before that); the pick replaces it.
		BeatOrderBuyAct buy = (BeatOrderBuyAct) Host.follow(list);
		waitFor(() -> text(buy, R.id.bob_address).equals("浙江省杭州市西湖区文二路9号"));
		assertEquals("可用1000 CNY", text(buy, R.id.bob_balance));
		pickAddress(buy, R.id.bob_address_layout);
		((EditText) buy.findViewById(R.id.bob_num)).setText("3");
		// Typing 3 updates the pay and total gift fields on the screen, giving 300 and 6 for this
		// issue.
		assertEquals("300", text(buy, R.id.bob_pay));
		assertEquals("6", text(buy, R.id.bob_allgift));
		buy.findViewById(R.id.bob_btn).performClick();
		View pop = popup().getContentView();
		assertEquals("300", text(pop, R.id.pop_bod_pay));
		// The pop-up repeats the pay and shows the picked address, not the default.
		assertEquals("浙江省杭州市西湖区文三路1号", text(pop, R.id.pop_bod_address));
		pop.findViewById(R.id.pop_bod_btn).performClick();
		password(TPASS);
		waitFor(buy::isFinishing);

		BeatOrderBuyDetailAct detail = (BeatOrderBuyDetailAct) Host.follow(buy);
		assertEquals("3", text(detail, R.id.bodetail_num));
		assertEquals("300", text(detail, R.id.bodetail_pay));
		assertEquals("6", text(detail, R.id.bodetail_allgift));
		assertEquals("浙江省杭州市西湖区文三路1号", text(detail, R.id.bodetail_address));
		// The 300 paid leaves the first figure, 1000 − 300 = 700, and appears in the second.
		assertEquals(700 * U, state.balance(u, "CNY")[0]);
		assertEquals(300 * U, state.balance(u, "CNY")[1]);

		// The purchase shows up in the list reached through MyBeatAct's menu, as one row with
		// count 3 and the 待摇号 label.
		MyBeatAct menu = Host.launch(MyBeatAct.class, new Intent());
		menu.findViewById(R.id.mybeat_mine).performClick();
		MyBeatListAct mine = (MyBeatListAct) Host.follow(menu);
		waitFor(() -> rows(mine, R.id.mybeatlist_listview).size() == 1);
		View order = rows(mine, R.id.mybeatlist_listview).get(0);
		assertEquals("3", text(order, R.id.item_mybeat_num));
		assertEquals("待摇号", text(order, R.id.item_mybeat_btn));
		assertEquals("单价(CNY)", text(order, R.id.item_mybeat_price_text));
	}

	@Test
	public void theNewIssuesAreSortedIntoTheirTabs() {
		// A zero balance suffices, since the list only needs a signed-in user.
		buyer(this, "CNY", 0);
		long now = System.currentTimeMillis();
		BeatApi.Act open, soon, ended;
		synchronized (state) {
			// The three issues are timed so that one is open now, one opens later, and one closed
			// a second before now.
			open = act("进行", 10, now - DAY, now + DAY, now + 2 * DAY);
			soon = act("预热", 10, now + DAY, now + 2 * DAY, now + 3 * DAY);
			ended = act("结束", 10, now - 2 * DAY, now - 1000, now + DAY);
		}
		BeatNewListAct list = Host.launch(BeatNewListAct.class, new Intent());
		int[] tabs = {R.id.beatnewlist_btn1, R.id.beatnewlist_btn2, R.id.beatnewlist_btn3};
		// Tabs one to three hold the coming, the open and the ended issue in that order. Each tab
		// must list its own issue and neither of the other two.
		BeatApi.Act[] expected = {soon, open, ended};
		for (int t = 0; t < 3; t++) {
			list.findViewById(tabs[t]).performClick();
			BeatApi.Act want = expected[t];
			waitFor(() -> texts(list, R.id.beatnewlist_listview, R.id.item_beatbuy_title).contains(want.name));
			for (BeatApi.Act other : expected) {
				assertEquals(other == want, texts(list, R.id.beatnewlist_listview, R.id.item_beatbuy_title).contains(other.name));
			}
		}
	}

	@Test
	public void aBuyAboveTheBalanceOrWithAWrongPasswordIsRefused() {
		State.User u = buyer(this, "CNY", 250);
		long now = System.currentTimeMillis();
		BeatApi.Act a;
		synchronized (state) {
			a = act("茶具", 10, now - DAY, now + DAY, now + 2 * DAY);
		}
		BeatOrderBuyAct buy = orderScreen(a);
		EditText num = buy.findViewById(R.id.bob_num);
		// Toasts are reset so the reads see only this screen's refusals: first an empty count,
		// then a missing address.
		ShadowToast.reset();
		buy.findViewById(R.id.bob_btn).performClick();
		assertEquals("请输入预定数量", ShadowToast.getTextOfLatestToast());
		num.setText("2");
		buy.findViewById(R.id.bob_btn).performClick();
		assertEquals("请选择地址", ShadowToast.getTextOfLatestToast());
		pickAddress(buy, R.id.bob_address_layout);

		num.setText("3");
		// A count of 3 costs more than the 250 held, so the screen itself refuses it and no pop-up
		// appears.
		buy.findViewById(R.id.bob_btn).performClick();
		assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
		assertNull(popup());

		num.setText("2");
		buy.findViewById(R.id.bob_btn).performClick();
		popup().getContentView().findViewById(R.id.pop_bod_btn).performClick();
		password("111111");
		waitFor(() -> "资金密码错误".equals(toast()));

		// the server checks the balance as it is when the order comes
		synchronized (state) {
			// The 100 taken leaves 150, below the cost of 2 that the screen had already approved.
			state.debit(u, "CNY", 100 * U);
		}
		buy.findViewById(R.id.bob_btn).performClick();
		popup().getContentView().findViewById(R.id.pop_bod_btn).performClick();
		password(TPASS);
		waitFor(() -> "余额不足".equals(toast()));
		assertFalse(buy.isFinishing());
		// Both server refusals leave 150 available and nothing in the second figure.
		assertEquals(150 * U, state.balance(u, "CNY")[0]);
		assertEquals(0, state.balance(u, "CNY")[1]);
	}

	@Test
	public void aRationIsPaidConfirmedAndListed() {
		State.User u = buyer(this, "CNY", 100);
		// A quota of 10 WCT for 20 CNY per hand, allotted as 2 hands. The row shows 20WCT, and
		// paying takes 40 of the 100 CNY.
		BeatApi.Quota q = new BeatApi.Quota("WCT", 10 * U, "CNY", 20 * U, DAY, "每手10WCT");
		BeatApi.Ration r;
		synchronized (state) {
			r = BeatApi.allot(u, q, 2);
		}
		MyBeatAct menu = Host.launch(MyBeatAct.class, new Intent());
		menu.findViewById(R.id.mybeat_peishou).performClick();
		MyPeishouAct rations = (MyPeishouAct) Host.follow(menu);
		waitFor(() -> rows(rations, R.id.mypeishou_listview).size() == 1);
		View row = rows(rations, R.id.mypeishou_listview).get(0);
		assertEquals("待支付", text(row, R.id.item_mypeishou_btn));
		assertEquals("20WCT", text(row, R.id.item_mypeishou_num));
		row.findViewById(R.id.item_mypeishou_btn).performClick();

		PeishouNumAct pay = (PeishouNumAct) Host.follow(rations);
		// The pay screen shows the ration number, the hands and the price from its extras.
		assertEquals(r.no, text(pay, R.id.peishounum_id));
		assertEquals("2", text(pay, R.id.peishounum_gift));
		assertEquals("40CNY", text(pay, R.id.peishounum_pay));
		loaded();
		pickAddress(pay, R.id.peishounum_address_layout);
		pay.findViewById(R.id.peishounum_btn).performClick();
		password(TPASS);
		waitFor(pay::isFinishing);
		// 100 − 40 = 60 remain available after payment.
		assertEquals(60 * U, state.balance(u, "CNY")[0]);

		PeishouSuccessAct success = (PeishouSuccessAct) Host.follow(pay);
		success.findViewById(R.id.peishousuccess_btn).performClick();
		// The success screen leads on to the finish screen, which repeats the number, amount,
		// price and the picked address.
		PeishouFinishAct finish = (PeishouFinishAct) Host.follow(success);
		assertEquals(r.no, text(finish, R.id.peishoufinish_id));
		assertEquals("20WCT", text(finish, R.id.peishoufinish_num));
		assertEquals("40CNY", text(finish, R.id.peishoufinish_pay));
		assertEquals("浙江省杭州市西湖区文三路1号", text(finish, R.id.peishoufinish_address));

		MyPeishouAct again = Host.launch(MyPeishouAct.class, new Intent());
		// A freshly opened list shows the paid ration as 处理中.
		waitFor(() -> rows(again, R.id.mypeishou_listview).size() == 1
				&& text(rows(again, R.id.mypeishou_listview).get(0), R.id.item_mypeishou_btn).equals("处理中"));
	}

	@Test
	public void aRationIsRefusedWithoutMoneyWithAWrongPasswordOrWhenExpired() {
		State.User u = buyer(this, "CNY", 30);
		BeatApi.Quota q = new BeatApi.Quota("WCT", 10 * U, "CNY", 20 * U, DAY, "");
		BeatApi.Ration r;
		synchronized (state) {
			r = BeatApi.allot(u, q, 2);
		}
		// 30 CNY against a price of 40. The extras are built by hand for 2 hands.
		Intent i = new Intent().putExtra("id", r.id).putExtra("order_no", r.no).putExtra("hands", "2")
				.putExtra("bid_asset", "WCT").putExtra("bid_quantity", "20").putExtra("ask_quantity", "40")
				.putExtra("ask_asset", "CNY").putExtra("year", "").putExtra("day", "").putExtra("hour", "");
		PeishouNumAct pay = Host.launch(PeishouNumAct.class, i);
		loaded();
		ShadowToast.reset();
		// Without an address, the payment is refused before any password is asked.
		pay.findViewById(R.id.peishounum_btn).performClick();
		assertEquals("请选择地址", ShadowToast.getTextOfLatestToast());
		pickAddress(pay, R.id.peishounum_address_layout);

		pay.findViewById(R.id.peishounum_btn).performClick();
		password("111111");
		waitFor(() -> "资金密码错误".equals(toast()));
		pay.findViewById(R.id.peishounum_btn).performClick();
		password(TPASS);
		waitFor(() -> "余额不足".equals(toast()));
		synchronized (state) {
			// Crediting 10 raises the balance to exactly the 40 due, while endPay one millisecond
			// in the past makes the ration expired. That leaves expiry as the only refusal.
			state.credit(u, "CNY", 10 * U);
			r.endPay = System.currentTimeMillis() - 1;
		}
		pay.findViewById(R.id.peishounum_btn).performClick();
		password(TPASS);
		waitFor(() -> "订单已过期".equals(toast()));
		// After three refusals the screen stays open, and the balance is the 40 it was raised to.
		assertTrue(!pay.isFinishing() && state.balance(u, "CNY")[0] == 40 * U);

		MyPeishouAct rations = Host.launch(MyPeishouAct.class, new Intent());
		waitFor(() -> rows(rations, R.id.mypeishou_listview).size() == 1);
		// The list then labels the ration 已过期.
		assertEquals("已过期", text(rows(rations, R.id.mypeishou_listview).get(0), R.id.item_mypeishou_btn));
	}
}
