/*
 * Tests that cover the goods screen `CargoManagementAct` in its two tabs. One tab lists coin
 * holdings and starts `ChicangAct` to move a holding to pick-up. The other lists goods kept in
 * `TradeApi.store` and starts `TihuoAct` to pick them up against a saved address. Each test seeds
 * `State` under its lock, waits for the screen's requests with `loaded` or `waitFor`, and checks
 * the intents started or the amounts left.
 */
package com.belrotec;

import static com.belrotec.BeatTest.TPASS;
import static com.belrotec.BeatTest.U;
import static com.belrotec.BeatTest.loaded;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;

import com.belrotec.act.CargoManagementAct;
import com.belrotec.act.ChicangAct;
import com.belrotec.act.TihuoAct;
import com.belrotec.host.Host;

import org.junit.Test;

import java.util.List;

import exchange.AddressApi;
import exchange.State;
import exchange.TradeApi;

/** The goods screens (CargoManagementAct): the holdings to move to pick-up, and the goods to pick up. */
public class CargoTest extends AppTestBase {

	static View row(CargoManagementAct c, String name) {
		// Rows are matched by the index of their name, so a name that is not listed gives -1 and
		// get throws.
		List<String> names = texts(c, R.id.beatnewlist_listview, R.id.name);
		return rows(c, R.id.beatnewlist_listview).get(names.indexOf(name));
	}

	@Test
	public void theHoldingsAreListedAndMovedToPickUp() {
		State.User u = signIn(newUser("pw"));
		synchronized (state) {
			state.credit(u, "WCT", 3 * U);
		}
		// opened as the account screen's rows open it (提货), then switched to 持仓
		CargoManagementAct c = Host.launch(CargoManagementAct.class, new Intent().putExtra("type", 2));
		// With type 2 the screen opens with the radio group shown and the pick-up tab checked.
		assertTrue(c.findViewById(R.id.group).isShown() && ((RadioButton) c.findViewById(R.id.recharge_btn)).isChecked());
		// The first load is awaited before switching tabs, so its answer cannot overwrite the
		// holdings list.
		loaded();
		click(c, R.id.withdraw_btn);
		waitFor(() -> texts(c, R.id.beatnewlist_listview, R.id.name).equals(List.of("比特币", "以太坊", "WCT")));
		View wct = row(c, "WCT");
		assertEquals("3", text(wct, R.id.amount));
		assertEquals("转提货", text(wct, R.id.btn));

		row(c, "比特币").findViewById(R.id.btn).performClick();
		assertEquals("可提余额不足", toast());
		// A holding with nothing available is refused on the screen and starts no activity.
		assertNull(shadowOf(c).getNextStartedActivity());
		wct.findViewById(R.id.btn).performClick();
		Intent next = shadowOf(c).getNextStartedActivity();
		assertEquals(ChicangAct.class.getName(), next.getComponent().getClassName());
		// The balance extra is in units: 3 coins credited as 3 * U arrive as 300000000.
		assertEquals("WCT 300000000", next.getStringExtra("asset") + " " + next.getStringExtra("balance"));

		// back on 提货: the goods in the store, of which there are none
		click(c, R.id.recharge_btn);
		waitFor(() -> rows(c, R.id.beatnewlist_listview).isEmpty());
	}

	@Test
	public void theGoodsInTheStoreArePickedUpAndFall() {
		State.User u = signIn(newUser("pw"));
		synchronized (state) {
			u.tpass = TPASS;
			AddressApi.add(u, "吴一", "13800001111", "浙江省", "杭州市", "西湖区", "文三路1号");
			TradeApi.store(u).put("WCT", 5 * U);
			// A stored good of zero is still listed, which is why two rows are expected.
			TradeApi.store(u).put("ETH", 0L);
		}
		CargoManagementAct c = Host.launch(CargoManagementAct.class, new Intent().putExtra("title", "提货管理").putExtra("type", 2));
		waitFor(() -> rows(c, R.id.beatnewlist_listview).size() == 2);
		assertEquals("提货管理", text(c.getWindow().getDecorView(), R.id.headview_title));
		assertEquals("5", text(row(c, "WCT"), R.id.amount));
		assertEquals("提货", text(row(c, "WCT"), R.id.btn));
		row(c, "WCT").findViewById(R.id.btn).performClick();

		TihuoAct t = (TihuoAct) Host.follow(c);
		loaded();
		// One address is saved, and the screen's add button picks it before the pick-up is
		// committed behind the fund password.
		t.findViewById(R.id.add).performClick();
		t.findViewById(R.id.commit).performClick();
		AddressTest.password(TPASS);
		waitFor(t::isFinishing);

		CargoManagementAct after = Host.launch(CargoManagementAct.class, new Intent().putExtra("type", 2));
		// A fresh launch reloads the store: 5 - 2 = 3 WCT remain, and the pick-up record holds the
		// 2 taken.
		waitFor(() -> rows(after, R.id.beatnewlist_listview).size() == 2 && "3".equals(text(row(after, "WCT"), R.id.amount)));
		assertEquals(2 * U, AddressApi.pickups(u).get(0).amount);
	}
}
