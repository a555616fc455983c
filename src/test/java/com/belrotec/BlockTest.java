/*
 * Tests that cover three flows. Block exchange moves funds between locked-up EHOX and a block coin
 * such as CAOL or AHMB. Lock-up exchange turns available EHOX into locked EHOX. Platform transfer
 * sends coins between users' addresses. Each test seeds `State` through `holder`, clicks through
 * the screens, starts each requested activity with `Host.follow`, and delivers results with
 * `back`. It then compares balance arrays, where index 0 is available and index 2 locked-up, as
 * the assertions use them.
 */
package com.belrotec;

import static org.junit.Assert.assertArrayEquals;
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

import com.belrotec.act.DZExChangeDecideAct;
import com.belrotec.act.DaZongExChangeAct;
import com.belrotec.act.DaZongHistoryAct;
import com.belrotec.act.DaZongTradingAct;
import com.belrotec.act.DuiHuanSuoCangAct;
import com.belrotec.act.DuiHuanSuoCangQueRenAct;
import com.belrotec.act.PTChangeSuccessAct;
import com.belrotec.act.PTCoinAct;
import com.belrotec.act.PTHistoryAct;
import com.belrotec.act.PingTaiChangeAct;
import com.belrotec.host.Host;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import exchange.FundApi;
import exchange.State;

/** Block exchange, lock-up exchange and platform transfer, against the stand-in. */
public class BlockTest extends AppTestBase {
	private static final long U = State.UNIT;
	/**
	 * A fund password of this class's own, separate from BeatTest's.
	 */
	private static final String TPASS = "135790";

	/** A signed-in user with a fund password, available units of a coin and EHOX locked up. */
	private State.User holder(String coin, long available, long ehoxLocked) {
		State.User u = newUser("pw123456");
		synchronized (state) {
			u.tpass = TPASS;
			state.credit(u, coin, available * U);
			state.balance(u, "EHOX")[2] = ehoxLocked * U;
		}
		return signIn(u);
	}

	private long[] balance(State.User u, String coin) {
		synchronized (state) {
			// A clone is returned because the stored array is live, as holder's write through it
			// shows, and later requests would otherwise change the snapshot after it is read.
			return state.balance(u, coin).clone();
		}
	}

	/** Starts the screen that the activity asked for, as the system would. */
	private static Activity next(Activity from) {
		return Host.follow(from);
	}

	/** Types the fund password into the password dialog and confirms it. */
	private static void pay(Dialog pwd, String tpass) {
		((EditText) pwd.findViewById(R.id.dia_repaypwd_edit)).setText(tpass);
		pwd.findViewById(R.id.dia_repaypwd_decide).performClick();
	}

	/** Hands the finished screen's result back to the screen that asked for it. */
	private static void back(Activity caller, Activity finished) {
		// The screen must have called finish, or no result has been set yet. The finished screen's
		// own intent stands in as the request when the result is delivered.
		assertTrue(finished.isFinishing());
		shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
	}

	private static Intent decide(String pair, String side, String amount) {
		// These are the extras the confirmation screen reads, so a test can open it directly. The
		// amount is given in whole coins.
		return new Intent().putExtra("pair", pair).putExtra("side", side).putExtra("amount", amount);
	}

	// ---- block exchange

	@Test
	public void pairPickedIsExchangedIntoTheBlockCoinAndListedInTheHistory() {
		State.User u = holder("CAOL", 0, 100);
		DaZongTradingAct trading = Host.launch(DaZongTradingAct.class, new Intent());
		ListView pairs = trading.findViewById(R.id.dazongtrading_listview);
		// The "100" shown in the first row is the 100 EHOX locked up, and that row pairs EHOX as
		// the cash coin with CAOL as the block coin.
		waitFor(() -> rows(pairs) == 2 && "100".equals(text(row(pairs, 0), R.id.item_dazongtrading_cash_balance)));
		assertEquals("EHOX", text(row(pairs, 0), R.id.item_dazongtrading_cash));
		assertEquals("CAOL", text(row(pairs, 0), R.id.item_dazongtrading_dazong));
		pairs.performItemClick(row(pairs, 0), 0, 0);

		DaZongExChangeAct exchange = (DaZongExChangeAct) next(trading);
		// The pair name is the block coin followed by the cash coin.
		assertEquals("CAOLEHOX", exchange.getIntent().getStringExtra("pair"));
		// (lock 100 + CAOL 0) x 0.5 - 0
		waitFor(() -> "当前可兑换：50".equals(text(exchange, R.id.dazongexchange_balance)));
		type(exchange, R.id.dazongexchange_num, "20");
		exchange.findViewById(R.id.dazongexchange_btn).performClick();

		DZExChangeDecideAct confirm = (DZExChangeDecideAct) next(exchange);
		// The confirmation shows the lock-up going from 100 to 80 and the block coin coming to 20
		// for an amount of 20.
		waitFor(() -> "80".equals(text(confirm, R.id.dzchdecide_cash_balance_after)));
		assertEquals("100", text(confirm, R.id.dzchdecide_cash_balance_befor));
		assertEquals("20", text(confirm, R.id.dzchdecide_dazong_balance_after));
		type(confirm, R.id.dzchdecide_paypwd, TPASS);
		confirm.findViewById(R.id.dzchdecide_btn).performClick();
		waitFor(() -> "兑换成功".equals(toast()));
		// The 20 leaves the locked slot [2] of EHOX and arrives in CAOL's available slot [0] at
		// 1:1.
		assertEquals(80 * U, balance(u, "EHOX")[2]);
		assertEquals(20 * U, balance(u, "CAOL")[0]);

		back(exchange, confirm);
		// (80 + 20) x 0.5 - 20; the button names the coin once
		waitFor(() -> "当前可兑换：30".equals(text(exchange, R.id.dazongexchange_balance)));
		assertEquals("兑换 CAOL", text(exchange, R.id.dazongexchange_btn));

		// The header's right button on the trading screen opens the block history.
		trading.findViewById(R.id.headview_right).performClick();
		DaZongHistoryAct history = (DaZongHistoryAct) next(trading);
		ListView orders = history.findViewById(R.id.dazonghistory_listview);
		waitFor(() -> rows(orders) == 1);
		// A buy-side order (side "B") is labelled as an exchange into the block coin.
		assertEquals("兑换成大宗", text(row(orders, 0), R.id.item_dazonghistory_side));
		assertEquals("20 CAOL", text(row(orders, 0), R.id.item_dazonghistory_num));
	}

	@Test
	public void blockCoinIsExchangedBackIntoTheLockUp() {
		State.User u = holder("CAOL", 30, 10);
		DaZongTradingAct trading = Host.launch(DaZongTradingAct.class, new Intent());
		ListView pairs = trading.findViewById(R.id.dazongtrading_listview);
		// The cash radio button reverses the direction, so CAOL becomes the coin paid and the
		// started exchange carries side "S".
		trading.findViewById(R.id.dazongtrading_cash_rbt).performClick();
		waitFor(() -> rows(pairs) == 2 && "CAOL".equals(text(row(pairs, 0), R.id.item_dazongtrading_cash)));
		assertEquals("30", text(row(pairs, 0), R.id.item_dazongtrading_cash_balance));
		pairs.performItemClick(row(pairs, 0), 0, 0);

		DaZongExChangeAct exchange = (DaZongExChangeAct) next(trading);
		assertEquals("S", exchange.getIntent().getStringExtra("side"));
		waitFor(() -> "当前可兑换：30EHOX".equals(text(exchange, R.id.dazongexchange_balance)));
		exchange.findViewById(R.id.dazongexchange_percent_rbt2).performClick();
		// The second percent button fills in half of the 30 CAOL available.
		assertEquals("15", text(exchange, R.id.dazongexchange_num));
		exchange.findViewById(R.id.dazongexchange_btn).performClick();

		DZExChangeDecideAct confirm = (DZExChangeDecideAct) next(exchange);
		waitFor(() -> "25".equals(text(confirm, R.id.dzchdecide_dazong_balance_after)));
		type(confirm, R.id.dzchdecide_paypwd, TPASS);
		confirm.findViewById(R.id.dzchdecide_btn).performClick();
		waitFor(confirm::isFinishing);
		assertEquals(15 * U, balance(u, "CAOL")[0]);
		// Going the other way, 15 CAOL leave slot [0] and 10 + 15 = 25 EHOX land in the locked
		// slot.
		assertEquals(25 * U, balance(u, "EHOX")[2]);

		ListView orders = Host.launch(DaZongHistoryAct.class, new Intent()).findViewById(R.id.dazonghistory_listview);
		waitFor(() -> rows(orders) == 1);
		assertEquals("兑换成现货", text(row(orders, 0), R.id.item_dazonghistory_side));
		assertEquals("15 EHOX", text(row(orders, 0), R.id.item_dazonghistory_num));
	}

	@Test
	public void amountOverTheBalanceIsRefusedByTheScreenAndTheServer() {
		State.User u = holder("CAOL", 0, 100);
		DaZongExChangeAct exchange = Host.launch(DaZongExChangeAct.class, new Intent().putExtra("side", "B").putExtra("pair", "CAOLEHOX"));
		waitFor(() -> "当前可兑换：50".equals(text(exchange, R.id.dazongexchange_balance)));
		type(exchange, R.id.dazongexchange_num, "51");
		exchange.findViewById(R.id.dazongexchange_btn).performClick();
		// 51 is above the 50 the screen computed, so the refusal comes at once with no request and
		// no confirmation screen.
		assertEquals("仓位不足", toast());
		assertNull(shadowOf(exchange).getNextStartedActivity());

		// the server checks the same: more than the lock-up, then more than the pair's share
		for (String[] c : new String[][] {{"150", "仓位不足"}, {"60", "大宗仓位占比过大,禁止兑换"}}) {
			DZExChangeDecideAct confirm = Host.launch(DZExChangeDecideAct.class, decide("CAOLEHOX", "B", c[0]));
			type(confirm, R.id.dzchdecide_paypwd, TPASS);
			confirm.findViewById(R.id.dzchdecide_btn).performClick();
			waitFor(() -> c[1].equals(toast()));
			// A refused exchange leaves the confirmation open so the amount or password can be
			// changed.
			assertFalse(confirm.isFinishing());
		}
		// Neither refusal moved anything: EHOX is still only 100 locked and CAOL still 0.
		assertArrayEquals(new long[] {0, 0, 100 * U}, balance(u, "EHOX"));
		assertEquals(0, balance(u, "CAOL")[0]);
	}

	@Test
	public void exchangeNeedsTheRightFundPasswordAndThePairsLeastAmount() {
		State.User u = holder("AHMB", 0, 100);
		DZExChangeDecideAct confirm = Host.launch(DZExChangeDecideAct.class, decide("AHMBEHOX", "B", "5"));
		confirm.findViewById(R.id.dzchdecide_btn).performClick();
		// An empty password is caught by the screen before any request is made.
		assertEquals("请输入资金密码", toast());
		type(confirm, R.id.dzchdecide_paypwd, "000000");
		confirm.findViewById(R.id.dzchdecide_btn).performClick();
		waitFor(() -> "密码错误".equals(toast()));
		// AHMB takes at least 10
		type(confirm, R.id.dzchdecide_paypwd, TPASS);
		confirm.findViewById(R.id.dzchdecide_btn).performClick();
		waitFor(() -> "兑换数量过小".equals(toast()));
		assertEquals(100 * U, balance(u, "EHOX")[2]);

		DaZongExChangeAct exchange = Host.launch(DaZongExChangeAct.class, new Intent().putExtra("side", "B").putExtra("pair", "AHMBEHOX"));
		// From the same 100 locked, AHMB allows 30 where CAOL allowed 50, and the exchange screen
		// enforces the least amount itself.
		waitFor(() -> "当前可兑换：30".equals(text(exchange, R.id.dazongexchange_balance)));
		type(exchange, R.id.dazongexchange_num, "5");
		exchange.findViewById(R.id.dazongexchange_btn).performClick();
		assertEquals("兑换数量过小", toast());
	}

	// ---- lock-up exchange

	@Test
	public void ehoxBalanceIsLockedUpAtTheRate() {
		State.User u = holder("EHOX", 10, 0);
		// Here the balance extra is passed in units, and the screen shows it as 10 EHOX.
		DuiHuanSuoCangAct lockUp = Host.launch(DuiHuanSuoCangAct.class,
				new Intent().putExtra("balance", String.valueOf(10 * U)).putExtra("lock", "0"));
		waitFor(() -> text(lockUp, R.id.rate_text).contains("按1:2比例"));
		assertEquals("当前可兑换：10 EHOX (可用)", text(lockUp, R.id.cash_balance));
		type(lockUp, R.id.count, "3");
		lockUp.findViewById(R.id.commit).performClick();

		DuiHuanSuoCangQueRenAct confirm = (DuiHuanSuoCangQueRenAct) next(lockUp);
		// At 1:2, locking 3 of 10 EHOX leaves 7 available and gives 3 × 2 = 6 locked, both shown
		// as floats.
		assertEquals("7.0", text(confirm, R.id.dazongtrading_cash_balance));
		assertEquals("6.0", text(confirm, R.id.dazongtrading_dazong_balance));
		type(confirm, R.id.pwd, TPASS);
		confirm.findViewById(R.id.commit).performClick();
		waitFor(confirm::isFinishing);
		assertArrayEquals(new long[] {7 * U, 0, 6 * U}, balance(u, "EHOX"));

		back(lockUp, confirm);
		// When the result comes back, the locked field shows the new 6.0 and the amount field is
		// cleared for the next entry.
		assertEquals("6.0", text(lockUp, R.id.item_dazongtrading_dazong_balance));
		assertEquals("", text(lockUp, R.id.count));
	}

	@Test
	public void lockUpRefusesLessThanOneMoreThanTheBalanceAndAWrongPassword() {
		State.User u = holder("EHOX", 10, 0);
		DuiHuanSuoCangAct lockUp = Host.launch(DuiHuanSuoCangAct.class,
				new Intent().putExtra("balance", String.valueOf(10 * U)).putExtra("lock", "0"));
		type(lockUp, R.id.count, "0.5");
		lockUp.findViewById(R.id.commit).performClick();
		assertEquals("兑换数量必须大于等于1", toast());
		type(lockUp, R.id.count, "12");
		// Typing above the balance is capped to the 10 available instead of being refused.
		assertEquals("10", text(lockUp, R.id.count));

		DuiHuanSuoCangQueRenAct confirm = Host.launch(DuiHuanSuoCangQueRenAct.class, new Intent()
				.putExtra("balance", "10").putExtra("lock", "0").putExtra("rate", "2").putExtra("count", "4"));
		type(confirm, R.id.pwd, "000000");
		confirm.findViewById(R.id.commit).performClick();
		waitFor(() -> "密码错误".equals(toast()));
		synchronized (state) {
			// Taking 8 EHOX away leaves 2 after the wrong-password attempt, below the 4 the
			// confirmation asks for, so the server now refuses for balance.
			state.debit(u, "EHOX", 8 * U);
		}
		type(confirm, R.id.pwd, TPASS);
		confirm.findViewById(R.id.commit).performClick();
		waitFor(() -> "余额不足".equals(toast()));
		assertFalse(confirm.isFinishing());
		assertArrayEquals(new long[] {2 * U, 0, 0}, balance(u, "EHOX"));
	}

	// ---- platform transfer

	@Test
	public void coinPickedIsTransferredToTheAddressAndListedOutAndIn() {
		State.User to = newUser("pw123456");
		// The recipient's BTC address is made before the sender signs in, so the typed address can
		// be resolved to that user.
		String address = FundApi.address(state, to, "BTC");
		State.User me = holder("BTC", 5, 0);
		PingTaiChangeAct change = Host.launch(PingTaiChangeAct.class, new Intent());
		waitFor(() -> "CNY".equals(text(change, R.id.ptchange_coin)));
		change.findViewById(R.id.ptchange_coin).performClick();

		PTCoinAct coins = (PTCoinAct) next(change);
		ListView list = coins.findViewById(R.id.ptcoin_listview);
		waitFor(() -> rows(list) > 1);
		assertEquals("BTC", text(row(list, 1), R.id.item_ptcoin_coin));
		list.performItemClick(row(list, 1), 1, 1);
		back(change, coins);
		// Delivering the pick switches the screen from CNY to BTC and reloads the balance of 5.
		waitFor(() -> "5".equals(text(change, R.id.ptchange_balance)));

		type(change, R.id.ptchange_address, address);
		// Once typed, the address is looked up and shown as the owner's UID before sending.
		waitFor(() -> ("UID：" + to.id).equals(text(change, R.id.ptchange_uid)));
		type(change, R.id.ptchange_num, "1.5");
		change.findViewById(R.id.ptchange_btn).performClick();
		Dialog pwd = ShadowDialog.getLatestDialog();
		pay(pwd, TPASS);
		waitFor(() -> !pwd.isShowing());
		// 5 - 1.5 = 3.5 BTC is written as 35 * U / 10 so the expected value stays an exact long.
		assertEquals(35 * U / 10, balance(me, "BTC")[0]);
		assertEquals(15 * U / 10, balance(to, "BTC")[0]);

		PTChangeSuccessAct done = (PTChangeSuccessAct) next(change);
		assertEquals("1.5", text(done, R.id.ptchangesuccess_num));
		assertEquals(address, text(done, R.id.ptchangesuccess_address));
		done.findViewById(R.id.ptchangesuccess_btn).performClick();
		back(change, done);
		// Back from the success screen, the transfer screen reloads the balance.
		waitFor(() -> "3.5".equals(text(change, R.id.ptchange_balance)));

		change.findViewById(R.id.headview_right).performClick();
		PTHistoryAct out = (PTHistoryAct) next(change);
		ListView sent = out.findViewById(R.id.pthistory_listview);
		waitFor(() -> rows(sent) == 1);
		assertEquals("1.5", text(row(sent, 0), R.id.item_pthistory_num));
		assertEquals("转入钱包地址", text(row(sent, 0), R.id.item_pthistory_address_text));
		assertEquals(address, text(row(sent, 0), R.id.item_pthistory_address));

		// Signing in as the recipient makes the history list that user's transfers. The default
		// tab is empty for them, and the incoming tab shows the sender's BTC address.
		signIn(to);
		PTHistoryAct in = Host.launch(PTHistoryAct.class, new Intent());
		ListView got = in.findViewById(R.id.pthistory_listview);
		waitFor(() -> in.findViewById(R.id.pthistory_nolist).getVisibility() == View.VISIBLE);
		in.findViewById(R.id.pthistory_comein_rbt).performClick();
		waitFor(() -> rows(got) == 1);
		assertEquals("转出钱包地址", text(row(got, 0), R.id.item_pthistory_address_text));
		assertEquals(FundApi.address(state, me, "BTC"), text(row(got, 0), R.id.item_pthistory_address));
	}

	@Test
	public void transferNeedsAKnownOtherAddressAnAmountWithinTheBalanceAndTheFundPassword() {
		State.User me = holder("CNY", 100, 0);
		PingTaiChangeAct change = Host.launch(PingTaiChangeAct.class, new Intent());
		waitFor(() -> "100".equals(text(change, R.id.ptchange_balance)));
		type(change, R.id.ptchange_num, "10");
		type(change, R.id.ptchange_address, "cny-nobody");
		// The address lookup is left to finish first, so the button finds no known owner and
		// refuses before any request.
		answered();
		change.findViewById(R.id.ptchange_btn).performClick();
		assertEquals("输入地址有误，请检查目标地址", toast());

		type(change, R.id.ptchange_address, FundApi.address(state, me, "CNY"));
		waitFor(() -> ("UID：" + me.id).equals(text(change, R.id.ptchange_uid)));
		type(change, R.id.ptchange_num, "101");
		change.findViewById(R.id.ptchange_btn).performClick();
		// 101 is above the 100 CNY available, and the screen refuses it without asking for a
		// password.
		assertEquals("转出数量超过可用余额", toast());
		type(change, R.id.ptchange_num, "10");
		change.findViewById(R.id.ptchange_btn).performClick();
		Dialog pwd = ShadowDialog.getLatestDialog();
		pay(pwd, TPASS);
		// One's own address passes the screen's checks but is refused by the server once the
		// password is given.
		waitFor(() -> "不能对自己转账".equals(toast()));

		State.User to = newUser("pw123456");
		type(change, R.id.ptchange_address, FundApi.address(state, to, "CNY"));
		waitFor(() -> ("UID：" + to.id).equals(text(change, R.id.ptchange_uid)));
		// The dialog from the refused attempt is still open and is confirmed again, now against
		// the other user's address.
		pay(pwd, "000000");
		waitFor(() -> "密码错误".equals(toast()));
		assertTrue(pwd.isShowing());
		assertEquals(100 * U, balance(me, "CNY")[0]);
		assertEquals(0, balance(to, "CNY")[0]);
	}
}
