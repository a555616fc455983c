/*
 * Tests that drive the new-issue screens under Robolectric against the shared `State` kept by
 * `AppTestBase`. Each test does three things in order. It seeds users, issues and orders inside
 * `synchronized (state)`. It launches an activity through `Host`. It then polls with `waitFor`
 * until the screen shows the server's answer. Finally it checks the balances read back from
 * `state`. The static helpers and constants (`TPASS`, `U`, `loaded`) are also imported by
 * `CargoTest`.
 */
package com.belrotec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.belrotec.act.BeatNewJieDianAct;
import com.belrotec.act.BeatShakeAct;
import com.belrotec.act.BeatSignAct;
import com.belrotec.act.BeatWillAct;
import com.belrotec.act.MyBeatListAct;
import com.belrotec.host.Host;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import exchange.BeatApi;
import exchange.State;

/** New issues (Beat): nodes, the upcoming and drawing lists, the draw and the user's purchases. */
public class BeatTest extends AppTestBase {
	/**
	 * Scale of every stored amount: a balance of n whole coins is held as n * U, so 500 CNY is
	 * asserted as 500 * U.
	 */
	static final long U = State.UNIT;
	/**
	 * One day in milliseconds, used to place an issue's start, end and draw times before or after
	 * now.
	 */
	static final long DAY = 86_400_000L;
	static final String TPASS = "246810";

	/** A signed-in user with a fund password and whole coins of one kind. */
	static State.User buyer(AppTestBase t, String coin, long whole) {
		State.User u = t.signIn(t.newUser("pw"));
		synchronized (t.state) {
			u.tpass = TPASS;
			// With whole = 0 this credits nothing, which lets a test use buyer just to sign
			// someone in.
			t.state.credit(u, coin, whole * U);
		}
		return u;
	}

	/** Waits until the screen's loading dialog has closed: its requests are answered. */
	static void loaded() {
		// The latest dialog is null when none has been shown yet, and that case counts as loaded
		// too.
		waitFor(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
	}

	/**
	 * System.nanoTime() is appended so issues made in different tests get different names, since
	 * the lists are searched by name. The price of 100 * U CNY is what the drawing list shows as
	 * "100CNY", and num is shown as "10个".
	 */
	static BeatApi.Act act(String name, long num, long start, long end, long draw) {
		return BeatApi.addAct(name + System.nanoTime(), "<p>" + name + "</p>", num, "CNY", 100 * U, "WCT", 2 * U, start, end, draw);
	}

	/** The node pop-up's password is typed and its buy button tapped. */
	static void buyNode(Activity a, String tpass) {
		// Opening the pop-up first makes it the latest popup window, so the password field and
		// button are looked up inside that window.
		a.findViewById(R.id.beatjiedian_btn).performClick();
		View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((EditText) pop.findViewById(R.id.pop_jiedian_pwd)).setText(tpass);
		pop.findViewById(R.id.pop_jiedian_btn).performClick();
	}

	static int stock(Activity a) {
		// Every non-digit is stripped from the stock label before parsing, so a label without
		// digits throws NumberFormatException.
		return Integer.parseInt(text(a, R.id.beatjiedian_num).replaceAll("\\D", ""));
	}

	@Test
	public void aNodeIsBoughtOnceWithTheFundPassword() {
		State.User u = buyer(this, "CNY", 1500);
		BeatNewJieDianAct a = Host.launch(BeatNewJieDianAct.class, new Intent());
		// The 10000 CNY tier is shown first, and btn2 switches to the 1000 CNY tier, which the
		// 1500 CNY buyer can afford.
		waitFor(() -> text(a, R.id.beatjiedian_price).equals("节点价格： 10000CNY"));
		a.findViewById(R.id.beatjiedian_btn2).performClick();
		waitFor(() -> text(a, R.id.beatjiedian_price).equals("节点价格： 1000CNY"));
		// Stock is read before any purchase, so a successful buy is detected by the count falling
		// by exactly one.
		int stock = stock(a);

		buyNode(a, "111111");
		waitFor(() -> "资金密码错误".equals(toast()));
		buyNode(a, TPASS);
		waitFor(() -> stock(a) == stock - 1);
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertFalse(pop.isShowing());
		// 1500 - 1000 = 500 whole CNY remain in the available slot [0].
		assertEquals(500 * U, state.balance(u, "CNY")[0]);

		buyNode(a, TPASS);
		// The second purchase is refused because the user is already a node, and the balance stays
		// at 500.
		waitFor(() -> "用户已是节点用户，无法购买".equals(toast()));
		assertEquals(500 * U, state.balance(u, "CNY")[0]);
	}

	@Test
	public void aNodeAboveTheBalanceOrWithoutPasswordIsNotBought() {
		State.User u = buyer(this, "CNY", 999);
		BeatNewJieDianAct a = Host.launch(BeatNewJieDianAct.class, new Intent());
		a.findViewById(R.id.beatjiedian_btn2).performClick();
		waitFor(() -> text(a, R.id.beatjiedian_price).equals("节点价格： 1000CNY"));

		// Earlier toasts are cleared so the immediate assertEquals sees only the empty-password
		// toast, which the screen raises without a request.
		ShadowToast.reset();
		buyNode(a, "");
		assertEquals("请输入交易密码", toast());
		buyNode(a, TPASS);
		// 999 CNY is one short of the 1000 CNY tier, so the server refuses and nothing is debited.
		waitFor(() -> "余额不足".equals(toast()));
		assertEquals(999 * U, state.balance(u, "CNY")[0]);
	}

	@Test
	public void upcomingAndDrawingIssuesAreListedApart() {
		buyer(this, "CNY", 0);
		long now = System.currentTimeMillis();
		BeatApi.Act open, soon, drawing;
		// The three issues are placed so that one is on sale now, one starts in a day, and one
		// ended a second ago with its draw a day away. The upcoming list must hold only the second
		// and the drawing list only the third.
		synchronized (state) {
			open = act("在售", 10, now - DAY, now + DAY, now + 2 * DAY);
			soon = act("预热", 10, now + DAY, now + 2 * DAY, now + 3 * DAY);
			drawing = act("待摇号", 10, now - 2 * DAY, now - 1000, now + DAY);
		}
		BeatWillAct will = Host.launch(BeatWillAct.class, new Intent());
		waitFor(() -> texts(will, R.id.beatwill_listview, R.id.item_beatwill_title).contains(soon.name));
		List<String> upcoming = texts(will, R.id.beatwill_listview, R.id.item_beatwill_title);
		assertFalse(upcoming.contains(open.name) || upcoming.contains(drawing.name));

		BeatShakeAct shake = Host.launch(BeatShakeAct.class, new Intent());
		waitFor(() -> texts(shake, R.id.beatshake_listview, R.id.item_beatwill_title).contains(drawing.name));
		List<String> ended = texts(shake, R.id.beatshake_listview, R.id.item_beatwill_title);
		assertFalse(ended.contains(open.name) || ended.contains(soon.name));
		// The row is picked at the index its title has in the text list, which relies on rows and
		// titles coming back in the same order.
		View row = rows(shake, R.id.beatshake_listview).get(ended.indexOf(drawing.name));
		assertEquals("100CNY", text(row, R.id.item_beatwill_price));
		assertEquals("10个", text(row, R.id.item_beatwill_buynum));
	}

	@Test
	public void myPurchasesShowTheCodesAndAfterTheDrawTheWinningOnes() {
		State.User u = buyer(this, "CNY", 1000);
		long now = System.currentTimeMillis();
		BeatApi.Act a;
		BeatApi.Order o;
		synchronized (state) {
			a = act("摇号", 2, now - DAY, now + DAY, now + 2 * DAY);
			// Five codes are bought in an issue created with num 2.
			o = BeatApi.order(state, u, a, 5, "1");
		}
		MyBeatListAct before = Host.launch(MyBeatListAct.class, new Intent());
		waitFor(() -> texts(before, R.id.mybeatlist_listview, R.id.item_mybeat_id).contains(o.no));
		// Row 0 is this order, the user's only purchase.
		View row = rows(before, R.id.mybeatlist_listview).get(0);
		assertEquals("待摇号", text(row, R.id.item_mybeat_btn));
		assertEquals("5", text(row, R.id.item_mybeat_num));
		// The five codes run consecutively, so the last one shown is bcode + 4.
		assertEquals(o.bcode + 4, Long.parseLong(text(row, R.id.item_mybeat_end)));

		synchronized (state) {
			// Moving both the end and the draw time into the past makes the issue count as drawn
			// when the list is next loaded.
			a.end = now - 1;
			a.drawTime = now - 1;
		}
		MyBeatListAct after = Host.launch(MyBeatListAct.class, new Intent());
		waitFor(() -> rows(after, R.id.mybeatlist_listview).size() > 0
				&& rows(after, R.id.mybeatlist_listview).get(0).findViewById(R.id.item_mybeat_status).getVisibility() == View.VISIBLE);
		row = rows(after, R.id.mybeatlist_listview).get(0);
		assertEquals(View.VISIBLE, row.findViewById(R.id.item_mybeat_btn).getVisibility());
		row.findViewById(R.id.item_mybeat_btn).performClick();
		BeatSignAct sign = (BeatSignAct) Host.follow(after);
		// Two codes are expected, matching the num of 2 the issue was created with.
		waitFor(() -> rows(sign, R.id.beatsign_gridview).size() == 2);
		List<Long> shown = new ArrayList<>();
		for (String code : texts(sign, R.id.beatsign_gridview, R.id.item_beatsign_num)) {
			shown.add(Long.parseLong(code));
		}
		synchronized (state) {
			// o.winning is read under the lock because the draw filled it in on the request's
			// side.
			assertEquals(o.winning, shown);
		}
	}
}
