/*
 * Drives the address list, the address editor and the pick-up screen as a user does, then checks
 * both what they show and what the exchange state records through AddressApi and TradeApi. The
 * helpers build on each other. add opens the list with the user's current address count, follows
 * its add button into the editor, picks a fixed region on the three wheels and saves. It then
 * waits for the editor to close and looks the saved address up by name. Tests seed users,
 * addresses, passwords and goods straight into the shared state under its lock. When one screen
 * picks an address for another, the result is handed over with Robolectric's receiveResult.
 */
package com.belrotec;

import static com.belrotec.BeatTest.TPASS;
import static com.belrotec.BeatTest.U;
import static com.belrotec.BeatTest.loaded;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.belrotec.act.BeatOrderBuyAct;
import com.belrotec.act.EditAddressAct;
import com.belrotec.act.MyAddressAct;
import com.belrotec.act.PeishouNumAct;
import com.belrotec.act.TihuoAct;
import com.belrotec.host.Host;
import com.belrotec.wheeview.WheelView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import exchange.AddressApi;
import exchange.BeatApi;
import exchange.State;
import exchange.TradeApi;

/** Delivery addresses (MyAddressAct, EditAddressAct) and the pick-up of goods (TihuoAct). */
public class AddressTest extends AppTestBase {

	/** The region is chosen on the pop-up's three wheels, by name. */
	static void region(EditAddressAct edit, String... names) {
		// Waits until the editor has loaded the region list that the wheels choose from, before
		// the region pop-up is opened.
		waitFor(() -> !edit.addressList.isEmpty());
		edit.findViewById(R.id.editaddress_city).performClick();
		// The region chooser is a PopupWindow, not an activity, so it is fetched as the latest
		// pop-up the application shadow recorded.
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		LinearLayout wheels = pop.getContentView().findViewById(R.id.pop_writeadd_layout);
		// The wheels are taken in child order, matching the order of names. Each one is scanned
		// from index 0 until an item's text equals the wanted name, and that item is selected.
		for (int w = 0; w < 3; w++) {
			WheelView wheel = (WheelView) wheels.getChildAt(w);
			int i = 0;
			while (!names[w].contentEquals(wheel.getViewAdapter().getItemText(i))) {
				i++;
			}
			wheel.setCurrentItem(i);
		}
		// The confirm button writes the choice into the form's region field, which then reads as
		// the three names joined by commas.
		pop.getContentView().findViewById(R.id.pop_writeadd_btnSure).performClick();
	}

	/** The form is filled in and saved with the header's 保存. */
	static void save(EditAddressAct edit, String name, String phone, String address) {
		type(edit, R.id.editaddress_name, name);
		type(edit, R.id.editaddress_phone, phone);
		type(edit, R.id.editaddress_address, address);
		// The header's right-hand view saves. Nothing waits here, so tests that expect a refusal
		// read the toast straight after the call.
		edit.findViewById(R.id.headview_right).performClick();
	}

	/** The user's addresses as the list screen shows them. */
	MyAddressAct list(int rows) {
		// An empty Intent carries no ischeck extra, so the list opens in its plain mode rather
		// than pick mode.
		MyAddressAct list = Host.launch(MyAddressAct.class, new Intent());
		// Waits for exactly rows rows, which also waits out the screen's load. A wrong count makes
		// waitFor fail the test.
		waitFor(() -> rows(list, R.id.myaddress_listview).size() == rows);
		return list;
	}

	/** An address added through the editor, as the list screen's 添加 opens it. */
	AddressApi.Address add(State.User u, String name, boolean isDefault) {
		// The count the state already holds is passed in, so the wait inside list can succeed
		// before the add button is used.
		MyAddressAct list = list(AddressApi.addresses(u).size());
		list.findViewById(R.id.headview_right).performClick();
		// Host.follow yields the activity that the list started, here the editor.
		EditAddressAct edit = (EditAddressAct) Host.follow(list);
		region(edit, "浙江省", "杭州市", "西湖区");
		((android.widget.CheckBox) edit.findViewById(R.id.editaddress_moren)).setChecked(isDefault);
		save(edit, name, "13800001111", "文三路1号");
		// The editor finishes only once the save is answered, so the state is read after this
		// wait.
		waitFor(edit::isFinishing);
		// The saved address is found by holder name under the state lock, so callers pass a name
		// not used before for that user. The AssertionError names an address that never reached
		// the state.
		synchronized (state) {
			for (AddressApi.Address a : AddressApi.addresses(u)) {
				if (a.userName.equals(name)) {
					return a;
				}
			}
		}
		throw new AssertionError(name);
	}

	@Test
	public void anAddressChosenOnTheWheelsIsAddedAndListed() {
		// A fresh user has no addresses, so the list opens with zero rows and its empty view
		// shown.
		State.User u = signIn(newUser("pw"));
		MyAddressAct empty = list(0);
		waitFor(() -> empty.findViewById(R.id.myaddress_nolist).getVisibility() == View.VISIBLE);
		empty.findViewById(R.id.headview_right).performClick();
		EditAddressAct edit = (EditAddressAct) Host.follow(empty);
		// A new address has nothing to delete, so the editor hides its delete button.
		assertEquals(View.GONE, edit.findViewById(R.id.editaddress_delete).getVisibility());
		region(edit, "广东省", "深圳市", "南山区");
		assertEquals("广东省,深圳市,南山区", text(edit.getWindow().getDecorView(), R.id.editaddress_city));
		save(edit, "张三", "13912345678", "科技园1栋");
		waitFor(edit::isFinishing);
		assertEquals("添加成功", toast());
		AddressApi.Address a = AddressApi.addresses(u).get(0);
		// Besides the names, the state stores a region code, which is checked for this district.
		assertEquals("440305", a.addressCode);

		MyAddressAct list = list(1);
		View row = rows(list, R.id.myaddress_listview).get(0);
		assertEquals("张三", text(row, R.id.item_myaddress_name));
		assertEquals("13912345678", text(row, R.id.item_myaddress_phone));
		// The row joins province, city, district and street with no separators, and the default
		// marker stays hidden for a non-default address.
		assertEquals("广东省深圳市南山区科技园1栋", text(row, R.id.item_myaddress_address));
		assertEquals(View.GONE, row.findViewById(R.id.item_myaddress_moren).getVisibility());
	}

	@Test
	public void anAddressIsEditedAndDeleted() {
		State.User u = signIn(newUser("pw"));
		add(u, "李四", false);
		MyAddressAct list = list(1);
		rows(list, R.id.myaddress_listview).get(0).findViewById(R.id.item_myaddress_edit).performClick();
		EditAddressAct edit = (EditAddressAct) Host.follow(list);
		// The editor fills its form from a load request. Waiting for the name ensures the stored
		// values are in place before they are checked or overwritten.
		waitFor(() -> text(edit.getWindow().getDecorView(), R.id.editaddress_name).equals("李四"));
		assertEquals("浙江省,杭州市,西湖区", text(edit.getWindow().getDecorView(), R.id.editaddress_city));
		assertEquals(View.VISIBLE, edit.findViewById(R.id.editaddress_delete).getVisibility());
		region(edit, "北京市", "北京市", "海淀区");
		save(edit, "李四四", "13700002222", "中关村2号");
		waitFor(edit::isFinishing);
		assertEquals("修改成功", toast());
		AddressApi.Address a = AddressApi.addresses(u).get(0);
		// Joining the stored fields shows that the edit replaced every one of them: name, region,
		// street and phone.
		assertEquals("李四四 北京市 北京市 海淀区 中关村2号 13700002222",
				String.join(" ", a.userName, a.province, a.city, a.area, a.address, a.phone));

		// A second editor is opened directly with the address id as a String extra, and it is used
		// for the delete.
		EditAddressAct again = Host.launch(EditAddressAct.class, new Intent().putExtra("id", String.valueOf(a.id)));
		waitFor(() -> text(again.getWindow().getDecorView(), R.id.editaddress_name).equals("李四四"));
		again.findViewById(R.id.editaddress_delete).performClick();
		waitFor(again::isFinishing);
		assertEquals("删除成功", toast());
		assertTrue(AddressApi.addresses(u).isEmpty());
	}

	@Test
	public void anEmptyNameOrPhoneOrAMissingRegionIsRefused() {
		signIn(newUser("pw"));
		EditAddressAct edit = Host.launch(EditAddressAct.class, new Intent());
		loaded();
		// The checks run one save at a time, each save changing only the field the previous one
		// was refused for. A name of a single space is refused just like an empty name.
		save(edit, " ", "13800001111", "文三路1号");
		assertEquals("姓名不能为空", toast());
		save(edit, "王五", "", "文三路1号");
		assertEquals("手机号不能为空", toast());
		// Ten digits beginning with 2 fail the phone format check.
		save(edit, "王五", "2380000111", "文三路1号");
		assertEquals("手机号格式不正确", toast());
		save(edit, "王五", "13800001111", "文三路1号");
		assertEquals("请选择所在地区", toast());
		region(edit, "浙江省", "杭州市", "西湖区");
		save(edit, "王五", "13800001111", "");
		assertEquals("请输入详细地址", toast());
		// None of these refusals closes the editor.
		assertFalse(edit.isFinishing());
	}

	@Test
	public void theNewDefaultAddressIsListedFirstAndMarked() {
		State.User u = signIn(newUser("pw"));
		// 甲 is added as default, then 乙 not, then 丙 as default. The expected order 丙, 甲, 乙 and the
		// markers show that the latest default comes first and alone keeps the mark.
		add(u, "甲", true);
		add(u, "乙", false);
		add(u, "丙", true);
		MyAddressAct list = list(3);
		assertEquals(List.of("丙", "甲", "乙"), texts(list, R.id.myaddress_listview, R.id.item_myaddress_name));
		List<View> rows = rows(list, R.id.myaddress_listview);
		assertEquals(View.VISIBLE, rows.get(0).findViewById(R.id.item_myaddress_moren).getVisibility());
		assertEquals(View.GONE, rows.get(1).findViewById(R.id.item_myaddress_moren).getVisibility());
	}

	@Test
	public void aPickAnswersTheCallerWithTheTappedAddress() {
		State.User u = signIn(newUser("pw"));
		AddressApi.Address a = add(u, "赵六", false);
		MyAddressAct plain = list(1);
		// In plain mode a row tap does not finish the screen.
		shadowOf(plain.<android.widget.ListView>findViewById(R.id.myaddress_listview)).performItemClick(0);
		assertFalse(plain.isFinishing());

		// The ischeck extra "1" puts the list in pick mode, where a tap finishes the screen and
		// returns the tapped address.
		MyAddressAct pick = Host.launch(MyAddressAct.class, new Intent().putExtra("ischeck", "1"));
		waitFor(() -> rows(pick, R.id.myaddress_listview).size() == 1);
		shadowOf(pick.<android.widget.ListView>findViewById(R.id.myaddress_listview)).performItemClick(0);
		assertTrue(pick.isFinishing());
		Intent answer = shadowOf(pick).getResultIntent();
		assertEquals(0, shadowOf(pick).getResultCode());
		assertEquals(String.valueOf(a.id), answer.getStringExtra("id"));
		// The result carries the id as a String, with province, city, area and street in separate
		// extras that the caller joins.
		assertEquals("浙江省杭州市西湖区文三路1号", answer.getStringExtra("province") + answer.getStringExtra("city")
				+ answer.getStringExtra("area") + answer.getStringExtra("address"));
	}

	@Test
	public void anEditOfAnAddressDeletedMeanwhileIsRefused() {
		State.User u = signIn(newUser("pw"));
		AddressApi.Address a = add(u, "钱七", false);
		EditAddressAct edit = Host.launch(EditAddressAct.class, new Intent().putExtra("id", String.valueOf(a.id)));
		waitFor(() -> text(edit.getWindow().getDecorView(), R.id.editaddress_name).equals("钱七"));
		// Two editors load the same address. The second deletes it, so the first one's later save
		// names an id the server no longer has.
		EditAddressAct other = Host.launch(EditAddressAct.class, new Intent().putExtra("id", String.valueOf(a.id)));
		waitFor(() -> text(other.getWindow().getDecorView(), R.id.editaddress_name).equals("钱七"));
		other.findViewById(R.id.editaddress_delete).performClick();
		waitFor(other::isFinishing);
		save(edit, "钱七", "13800001111", "文三路2号");
		waitFor(() -> "ID不存在".equals(toast()));
		assertFalse(edit.isFinishing());
	}

	/** The address screen answers the buy or ration screen with an address of someone else. */
	static void pickForeign(Activity a, int layout, String id) {
		a.findViewById(layout).performClick();
		// The address screen is not run. Its start Intent is answered directly with an id owned by
		// another user, which the screen's own list would not offer.
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), 0, new Intent().putExtra("id", id)
				.putExtra("province", "浙江省").putExtra("city", "杭州市").putExtra("area", "西湖区").putExtra("address", "文三路1号"));
	}

	@Test
	public void aBuyOrARationToAnotherUsersAddressIsRefused() {
		String foreign;
		synchronized (state) {
			// The foreign address is created for a separate new user directly in the state, so its
			// id exists but is not the buyer's.
			foreign = String.valueOf(AddressApi.add(newUser("pw"), "外人", "13800001111", "浙江省", "杭州市", "西湖区", "文三路1号").id);
		}
		State.User u = BeatTest.buyer(this, "CNY", 1000);
		long now = System.currentTimeMillis();
		BeatApi.Act act;
		BeatApi.Ration r;
		synchronized (state) {
			// Under one lock, an issue whose sale window spans now is created, and a ration of one
			// hand is allotted to the buyer.
			act = BeatTest.act("花瓶", 10, now - BeatTest.DAY, now + BeatTest.DAY, now + 2 * BeatTest.DAY);
			r = BeatApi.allot(u, new BeatApi.Quota("WCT", 10 * U, "CNY", 20 * U, BeatTest.DAY, ""), 1);
		}
		BeatOrderBuyAct buy = BeatBuyTest.orderScreen(act);
		pickForeign(buy, R.id.bob_address_layout, foreign);
		type(buy, R.id.bob_num, "1");
		buy.findViewById(R.id.bob_btn).performClick();
		// The buy passes the confirm pop-up and the fund password before the server sees the
		// foreign id and refuses it.
		BeatBuyTest.popup().getContentView().findViewById(R.id.pop_bod_btn).performClick();
		BeatBuyTest.password(TPASS);
		waitFor(() -> "地址信息错误".equals(toast()));

		// The pay screen is launched directly with the ration's id and number and the quantities
		// of one hand of its quota.
		PeishouNumAct pay = Host.launch(PeishouNumAct.class, new Intent().putExtra("id", r.id).putExtra("order_no", r.no)
				.putExtra("hands", "1").putExtra("bid_asset", "WCT").putExtra("bid_quantity", "10").putExtra("ask_quantity", "20")
				.putExtra("ask_asset", "CNY").putExtra("year", "").putExtra("day", "").putExtra("hour", ""));
		loaded();
		pickForeign(pay, R.id.peishounum_address_layout, foreign);
		pay.findViewById(R.id.peishounum_btn).performClick();
		BeatBuyTest.password(TPASS);
		waitFor(() -> "地址不存在 ".equals(toast()));
		// Neither refusal charged the buyer: the first balance figure is still the full 1000.
		assertEquals(1000 * U, state.balance(u, "CNY")[0]);
	}

	// ---- pick-up

	/** The pick-up screen as the goods list opens it, for goods the user moved to the store. */
	TihuoAct pickUp(State.User u, String coin, long whole) {
		synchronized (state) {
			// The fund password and the stored goods are set directly. Whole units are scaled by
			// U, the unit the state counts in.
			u.tpass = TPASS;
			TradeApi.store(u).put(coin, whole * U);
		}
		// The balance extra is the same scaled amount, passed as a String.
		TihuoAct t = Host.launch(TihuoAct.class, new Intent().putExtra("asset", coin).putExtra("name", "WCT")
				.putExtra("logo", "").putExtra("balance", String.valueOf(whole * U)));
		loaded();
		return t;
	}

	/**
	 * Answers the pick-up screen's password dialog, whose ids differ from those of the dialog that
	 * BeatBuyTest.password fills.
	 */
	static void password(String tpass) {
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.dia_paypwd_edit)).setText(tpass);
		d.findViewById(R.id.dia_paypwd_decide).performClick();
	}

	@Test
	public void goodsArePickedUpToTheDefaultAddress() {
		State.User u = signIn(newUser("pw"));
		add(u, "孙八", false);
		AddressApi.Address home = add(u, "孙九", true);
		TihuoAct t = pickUp(u, "WCT", 5);
		View v = t.getWindow().getDecorView();
		// With two addresses, the screen preselects the default one, not the first one added.
		assertEquals("孙九", text(v, R.id.name));
		assertEquals("浙江省杭州市西湖区文三路1号", text(v, R.id.address));
		assertEquals("* 提货数量必须是1的倍数", text(v, R.id.alert));
		// The count starts at 1 and moves by one per click: two clicks on add take it to 3, and
		// one on plus brings it back to 2.
		assertEquals("1", text(v, R.id.count));
		t.findViewById(R.id.add).performClick();
		t.findViewById(R.id.add).performClick();
		assertEquals("3", text(v, R.id.count));
		t.findViewById(R.id.plus).performClick();
		assertEquals("2", text(v, R.id.count));

		t.findViewById(R.id.commit).performClick();
		password(TPASS);
		waitFor(t::isFinishing);
		assertEquals("提交成功,请等待处理", ShadowToast.getTextOfLatestToast());
		// Of the 5 stored, the 2 picked up leave 3. The pick-up record holds that amount, the
		// default address id, and a to line of name, phone and joined address.
		assertEquals(3 * U, (long) TradeApi.store(u).get("WCT"));
		AddressApi.Pickup p = AddressApi.pickups(u).get(0);
		assertEquals(2 * U, p.amount);
		assertEquals(home.id, p.addressId);
		assertEquals("孙九 13800001111 浙江省杭州市西湖区文三路1号", p.to);
	}

	@Test
	public void goodsGoToAnotherAddressPickedOnThePickUpScreen() {
		State.User u = signIn(newUser("pw"));
		add(u, "周一", true);
		AddressApi.Address other = add(u, "周二", false);
		TihuoAct t = pickUp(u, "WCT", 2);
		t.findViewById(R.id.address_re).performClick();
		// Tapping the address row starts MyAddressAct for a result. That same Intent is launched
		// and answered, and its code and Intent are delivered back as the platform would.
		Intent ask = shadowOf(t).getNextStartedActivityForResult().intent;
		MyAddressAct pick = Host.launch(MyAddressAct.class, ask);
		waitFor(() -> rows(pick, R.id.myaddress_listview).size() == 2);
		// Row 1 is 周二, because the default 周一 is listed first.
		shadowOf(pick.<android.widget.ListView>findViewById(R.id.myaddress_listview)).performItemClick(1);
		shadowOf(t).receiveResult(ask, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
		assertEquals("周二", text(t, R.id.name));
		t.findViewById(R.id.commit).performClick();
		password(TPASS);
		waitFor(t::isFinishing);
		assertEquals(other.id, AddressApi.pickups(u).get(0).addressId);
	}

	@Test
	public void aPickUpNeedsAnAddressTheFundPasswordAndTheGoods() {
		State.User u = signIn(newUser("pw"));
		TihuoAct none = pickUp(u, "WCT", 2);
		none.findViewById(R.id.commit).performClick();
		// Without any address, the refusal toast is already there right after the click, before
		// any password is asked.
		assertEquals("请添加收货地址", ShadowToast.getTextOfLatestToast());

		add(u, "周十", false);
		TihuoAct t = pickUp(u, "WCT", 2);
		t.findViewById(R.id.commit).performClick();
		password("000000");
		waitFor(() -> "资金密码错误".equals(toast()));
		synchronized (state) {
			// The goods are emptied after the screen has loaded, so the shortage is found only
			// when the pick-up is submitted.
			TradeApi.store(u).put("WCT", 0L);
		}
		t.findViewById(R.id.commit).performClick();
		password(TPASS);
		waitFor(() -> "余额不足".equals(toast()));
		assertFalse(t.isFinishing());
		assertTrue(AddressApi.pickups(u).isEmpty());

		// goods the exchange has no pick-up rule for: adding steps nothing
		TihuoAct odd = pickUp(u, "CNY", 2);
		// The count is compared before and after the click, whatever its starting value.
		String count = text(odd, R.id.count);
		odd.findViewById(R.id.add).performClick();
		assertEquals(count, text(odd, R.id.count));
	}
}
