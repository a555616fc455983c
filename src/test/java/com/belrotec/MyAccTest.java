/*
 * Checks the account screens against balances written straight into the shared `state`, where
 * amounts are whole units of State.UNIT. MyAccAct shows available and frozen CNY, one row per coin
 * and the points list, and its withdraw buttons start CargoManagementAct or FundWithdrawAct with
 * the balance as extras. MyAcc2Act with type 1 shows only the points, and it drops them when
 * resumed with a token that is no longer valid.
 */
package com.belrotec;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.belrotec.act.CargoManagementAct;
import com.belrotec.act.FundWithdrawAct;
import com.belrotec.act.MyAcc2Act;
import com.belrotec.act.MyAccAct;
import com.belrotec.host.Host;

import org.junit.Before;
import org.junit.Test;

import exchange.FundApi;
import exchange.State;

/** The account screens: the CNY balance, each coin and the points, as HomeAct and a caller of MyAcc2Act open them. */
public class MyAccTest extends AppTestBase {
	private State.User user;

	@Before
	public void signedIn() {
		user = signIn(newUser("pw123456"));
	}

	@Test
	public void myAccShowsTheCnyBalanceEachCoinAndThePoints() {
		synchronized (state) {
			// 1500 is credited and 100 frozen, so the screen should show 1400.00 available and
			// 100.00 frozen.
			state.credit(user, "CNY", 1500 * State.UNIT);
			state.freeze(user, "CNY", 100 * State.UNIT);
			state.credit(user, "BTC", 2 * State.UNIT);
			// The points entry for PTC is {balance, frozen}, three units and one, shown as 3.00
			// and 1.00.
			FundApi.scores(user).put("PTC", new long[] {3 * State.UNIT, State.UNIT});
		}
		MyAccAct acc = Host.launch(MyAccAct.class, new Intent());
		waitFor(() -> "1400.00".equals(text(acc, R.id.myacc_cnybalance)));
		assertEquals("100.00", text(acc, R.id.myacc_cny_forzen));
		// The coin row is found by the display name from F.getAssetName, not by position in the
		// list.
		View btc = rowOf(acc.findViewById(R.id.myacc_asset_listview), R.id.item_myacc_coin, F.getAssetName("BTC"));
		assertEquals("2", text(btc, R.id.item_myacc_balance));
		assertEquals("0", text(btc, R.id.item_myacc_frozen));
		btc.findViewById(R.id.item_myacc_withdraw).performClick();
		Intent pickUp = shadowOf(acc).getNextStartedActivity();
		assertEquals(CargoManagementAct.class.getName(), pickUp.getComponent().getClassName());
		// A coin's withdraw button starts CargoManagementAct with type 2.
		assertEquals(2, pickUp.getIntExtra("type", 0));
		ListView scores = acc.findViewById(R.id.myacc_score_listview);
		waitFor(() -> rows(scores) == 1);
		assertEquals("3.00", text(row(scores, 0), R.id.item_myacc_score_balance));
		assertEquals("1.00", text(row(scores, 0), R.id.item_myacc_score_frozen));

		acc.findViewById(R.id.myacc_cnywithdraw).performClick();
		Intent next = shadowOf(acc).getNextStartedActivity();
		assertEquals(FundWithdrawAct.class.getName(), next.getComponent().getClassName());
		// The available CNY is passed on as the text "1400.00". Opening FundWithdrawAct from this
		// intent also shows the frozen 100.00 as its deposit line.
		assertEquals("1400.00", next.getStringExtra("balance"));
		assertEquals("CNY", next.getStringExtra("coin"));
		assertEquals("保证金: ¥ 100.00", text(Host.launch(FundWithdrawAct.class, next), R.id.frozen));
	}

	@Test
	public void myAcc2ShowsOnlyThePointsWhenAskedForThem() {
		synchronized (state) {
			FundApi.scores(user).put("PTC", new long[] {5 * State.UNIT, 0});
		}
		MyAcc2Act acc = Host.launch(MyAcc2Act.class, new Intent().putExtra("title", "我的积分").putExtra("type", 1));
		assertEquals("我的积分", text(acc, R.id.headview_title));
		assertEquals(View.GONE, acc.findViewById(R.id.zichan_li).getVisibility());
		assertEquals(View.GONE, acc.findViewById(R.id.xianjin_li).getVisibility());
		ListView scores = acc.findViewById(R.id.myacc_score_listview);
		waitFor(() -> rows(scores) == 1);
		assertEquals("5.00", text(row(scores, 0), R.id.item_myacc_score_balance));

		// back on the screen after the session has ended: the points go
		F.TOKEN = "expired";
		resume(acc);
		assertEquals(0, rows(scores));
	}

	/** The row whose text view shows the text. */
	private static View rowOf(ListView list, int id, String shown) {
		// Waits for the first rows before scanning, then returns the first row whose given text
		// view shows the text exactly.
		waitFor(() -> rows(list) > 0);
		for (int i = 0; i < rows(list); i++) {
			if (shown.equals(text(row(list, i), id))) {
				return row(list, i);
			}
		}
		throw new AssertionError("no row shows " + shown);
	}
}
