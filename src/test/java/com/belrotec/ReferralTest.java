/*
 * Tests the referral, commission and institution screens against users created directly in the
 * exchange State and linked through inviterId. Helpers make a referral, run a matched WCTCNY sale
 * so that fees and commissions arise, follow a click to the screen it starts, and read a list's
 * rows as joined text. Other helpers drive the pop-up menus, the date picker and the level wheels
 * that these screens use. Each test first builds its users and trades, then launches a screen,
 * waits for the asynchronous load, and compares the shown texts with values computed from the same
 * trades.
 */
package com.belrotec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belrotec.act.CommissionStatisticsAct;
import com.belrotec.act.InstitutionalCenterAct;
import com.belrotec.act.LoginAct;
import com.belrotec.act.MyExtensionAct;
import com.belrotec.act.MyInviteCodeAct;
import com.belrotec.act.MyMechanismAct;
import com.belrotec.act.MyPushAct;
import com.belrotec.act.MyReturnCommissionAct;
import com.belrotec.host.Host;
import com.belrotec.wheeview.WheelView;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import exchange.FundApi;
import exchange.State;
import exchange.TradeApi;

/** Referrals, commissions and institutions: invite code and QR code, referrals, statistics, returns. */
public class ReferralTest extends AppTestBase {

	/** A user whom the inviter referred, as a registration with his invite code leaves him. */
	private State.User referral(State.User inviter) {
		// Setting inviterId on a fresh user is the whole link; tests chain calls to build
		// downlines several levels deep.
		State.User u = newUser("pw123456");
		u.inviterId = inviter.id;
		return u;
	}

	/**
	 * The user sells quantity (1e-8 units) of WCT to a stand-in buyer whose bid is the market's best
	 * (under the lowest ask); the trade's value in CNY (1e-8 units).
	 */
	private long sell(State.User seller, long quantity) {
		synchronized (state) {
			// bid collects the highest open buy price and ask the lowest open sell price, with 0
			// and Long.MAX_VALUE meaning none.
			long bid = 0, ask = Long.MAX_VALUE;
			for (TradeApi.Order o : TradeApi.openOrders("WCTCNY")) {
				bid = o.buy ? Math.max(bid, o.price) : bid;
				ask = o.buy ? ask : Math.min(ask, o.price);
			}
			// For example, open bids at 5 and 6 units with no asks give a price of 7 units; an ask
			// at 9 units gives a price of 9 units less 1.
			long price = ask == Long.MAX_VALUE ? bid + State.UNIT : ask - 1;
			// Price and quantity are both in 1e-8 units, so their product is divided by UNIT and
			// rounded down. For example, a price of 2 units and a quantity of 100 units give 200
			// units of CNY.
			long value = BigDecimal.valueOf(price).multiply(BigDecimal.valueOf(quantity))
					.divide(BigDecimal.valueOf(State.UNIT), 0, RoundingMode.DOWN).longValue();
			State.User buyer = newUser("pw123456");
			state.credit(buyer, "CNY", value);
			state.credit(seller, "WCT", quantity);
			// Each side is credited exactly what its order needs. The buy is placed first, so the
			// sell at the same price fills against it.
			TradeApi.place(state, buyer, "WCTCNY", true, price, quantity);
			TradeApi.place(state, seller, "WCTCNY", false, price, quantity);
			return value;
		}
	}

	/** Clicks the view and starts the screen that the click asked for. */
	private static Activity open(Activity a, int id) {
		a.findViewById(id).performClick();
		return Host.follow(a);
	}

	/** What each row of the list shows, its texts joined by spaces (the load-more footer left out). */
	private static List<String> rowTexts(ListView list) {
		List<String> rows = new ArrayList<>();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, list);
			if (row instanceof ViewGroup) {
				rows.add(texts(row).trim());
			}
		}
		return rows;
	}

	/**
	 * Collects the trimmed text of every TextView depth-first, each followed by one space, so a
	 * row reads as its labels in layout order; any other leaf gives an empty string.
	 */
	private static String texts(View v) {
		if (v instanceof TextView) {
			return ((TextView) v).getText().toString().trim() + " ";
		}
		StringBuilder s = new StringBuilder();
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			s.append(texts(((ViewGroup) v).getChildAt(i)));
		}
		return s.toString();
	}

	/** The content of the pop-up the screen showed last. */
	private static View popup() {
		// Reads the application's latest popup window as recorded by Robolectric, so after a newer
		// popup opens, this returns the newer one's content.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	/** Picks a time as the statistics screens do: their time label, month or day, then the picker (years back). */
	private static void pick(Activity a, int label, int monthOrDay, int yearsBack) {
		a.findViewById(label).performClick();
		popup().findViewById(monthOrDay).performClick();
		Dialog picker = ShadowDialog.getLatestDialog();
		WheelView year = picker.findViewById(R.id.year_pv);
		// yearsBack 0 keeps the wheel on its current item, and 1 moves it to the item before.
		year.setCurrentItem(year.getCurrentItem() - yearsBack);
		picker.findViewById(R.id.tv_select).performClick();
	}

	/** Sets the first referral's level and scale as MyPushAct's row offers: its edit, the wheels, confirm. */
	private static void setLevel(ListView list, int scaleIndex) {
		// Only row 0 is edited. scaleIndex is an index into the wheel at child 1 of the popup
		// layout, not a scale value.
		list.getAdapter().getView(0, null, list).findViewById(R.id.item_mypush_edit).performClick();
		ViewGroup wheels = popup().findViewById(R.id.pop_mypush_layout);
		((WheelView) wheels.getChildAt(1)).setCurrentItem(scaleIndex);
		popup().findViewById(R.id.pop_mypush_btnSure).performClick();
	}

	private static String decodeQr(ImageView image) throws Exception {
		// The image's drawable must be a BitmapDrawable. Its ARGB pixels go through a luminance
		// source and a hybrid binarizer to QRCodeReader, whose decode throws when it finds no
		// code, which fails the test.
		Bitmap b = ((BitmapDrawable) image.getDrawable()).getBitmap();
		int[] pixels = new int[b.getWidth() * b.getHeight()];
		b.getPixels(pixels, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
		return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(b.getWidth(), b.getHeight(), pixels)))).getText();
	}

	@Test
	public void inviteCodeScreenCountsReferralsAndCopiesTheLink() {
		State.User me = signIn(newUser("pw123456"));
		referral(me);
		referral(me);
		referral(newUser("pw123456"));
		Activity code = open(Host.launch(MyExtensionAct.class, new Intent()), R.id.myextension_invitecode);
		// Only the two users whose inviterId is me.id are counted; the third user was referred by
		// someone else.
		waitFor(() -> text(code, R.id.myinvitecode_personnum).equals("2人"));

		code.findViewById(R.id.myinvitecode_copy).performClick();
		ClipboardManager clipboard = (ClipboardManager) code.getSystemService(Context.CLIPBOARD_SERVICE);
		// The copied link is AppUrl.tuiguang followed directly by the user's id.
		assertEquals(AppUrl.tuiguang + me.id, clipboard.getText().toString());
		assertEquals("链接已复制到剪切板", toast());
	}

	@Test
	public void qrCodeAndPosterCarryTheReferralLink() throws Exception {
		// signed in through LoginAct: the screen it opens learns the user's id
		State.User me = newUser("pw123456");
		LoginAct login = Host.launch(LoginAct.class, new Intent());
		slideToSignIn(login, me.username, "pw123456", "");
		waitFor(login::isFinishing);
		Host.follow(login);
		// F.USER_ID is set asynchronously after sign-in, so the QR screens are launched only once
		// it is non-empty.
		waitFor(() -> F.USER_ID.length() > 0);
		Activity code = Host.launch(MyInviteCodeAct.class, new Intent());
		// The same code screen is clicked again below to open the poster, since open returns the
		// started screen and leaves code as it was.
		Activity qr = open(code, R.id.ll_invite_code);
		assertEquals(AppUrl.tuiguang + me.id, decodeQr(qr.findViewById(R.id.mycode_img)));
		assertEquals("UID: " + me.id, text(qr, R.id.tv_uid));

		Activity poster = open(code, R.id.haibao_re);
		assertEquals(AppUrl.tuiguang + me.id, decodeQr(poster.findViewById(R.id.mycode_img)));
		// the poster's QR stands between its heading and its 扫码注册 line
		View img = poster.findViewById(R.id.mycode_img);
		View tip = poster.findViewById(R.id.mycode_haibao_tip);
		// Layout must have run before positions can be compared, so the test waits until the image
		// has a height.
		waitFor(() -> img.getHeight() > 0);
		assertTrue(((ViewGroup) tip.getParent()).getChildAt(0).getBottom() <= img.getTop() && img.getBottom() <= tip.getTop());
	}

	@Test
	public void inviteRecordsListTheUsersRegisteredWithTheCodeOnly() {
		State.User me = signIn(newUser("pw123456"));
		// The phone is set on the returned user; the records screen shows it masked, keeping the
		// first three and last four digits.
		referral(me).phone = "13812345678";
		referral(newUser("pw123456")).phone = "13900001111";
		Activity records = open(Host.launch(MyInviteCodeAct.class, new Intent()), R.id.ll_invite_num);
		ListView list = records.findViewById(R.id.inviterecord_listview);
		// Only the referral of me is listed; the other referral has a different inviter.
		waitFor(() -> rowTexts(list).size() == 1);
		assertTrue(rowTexts(list).get(0).startsWith("138****5678 "));
	}

	@Test
	public void statisticsShowTheDownlineForThePickedMonthAndDay() {
		State.User me = signIn(newUser("pw123456"));
		State.User friend = referral(me);
		State.User second = referral(friend);
		long value = sell(second, 100 * State.UNIT);
		// then as many coins again arrive at his deposit address
		FundApi.arrive(state, FundApi.address(state, second, "WCT"), 100 * State.UNIT);
		// what the seller holds now: the price of his coin less the fee (a thousandth), and the coins
		String assets = F.EightDivlide("" + (2 * value - value / 1000));
		Activity stats = open(Host.launch(MyExtensionAct.class, new Intent()), R.id.myextension_ex);
		// Month mode with 0 years back selects the current month, as the time assertion below
		// confirms.
		pick(stats, R.id.myexsta_time_text, R.id.pop_myexsta_month, 0);
		// The data layout becomes visible once the statistics answer arrives, so its fields are
		// read only after that.
		waitFor(() -> stats.findViewById(R.id.myexsta_data_layout).getVisibility() == View.VISIBLE);
		String month = new SimpleDateFormat("yyyy/MM", Locale.CHINA).format(new Date());
		assertEquals(month, text(stats, R.id.myexsta_time));
		assertEquals("普通会员", text(stats, R.id.myexsta_vip));
		// two below him, one of whom traded (a valid member): 49 short of the next level's 50
		assertEquals("1", text(stats, R.id.myexsta_num));
		assertEquals("距下一个等级还有49个", text(stats, R.id.myexsta_nextnum));
		assertEquals(assets, text(stats, R.id.myexsta_vip_balance));
		// Volume is the one sale. Recharge equals value too, because the 100 arrived coins are
		// valued at the sale price.
		assertEquals(F.EightDivlide("" + value), text(stats, R.id.myexsta_volume));
		assertEquals(F.EightDivlide("" + value), text(stats, R.id.myexsta_coin_recharge));

		// the members one level down, for the same month
		Activity next = open(stats, R.id.myexsta_detail);
		ListView list = next.findViewById(R.id.myexstanext_listview);
		waitFor(() -> rowTexts(list).size() == 1);
		assertEquals(month, text(next, R.id.myexstanext_time));
		String row = rowTexts(list).get(0);
		// The friend is one level down, and his row counts second as his downline, with second's
		// assets and trade volume.
		assertTrue(row, row.startsWith("UID:" + friend.id + " 普通会员 " + month));
		assertTrue(row, row.contains("下级总数 1 有效下级 1 新增会员 1 总资产 " + assets + " 交易总量 " + F.EightDivlide("" + value)));

		// a year back nobody had joined yet; today someone has
		pick(next, R.id.myexstanext_time_text, R.id.pop_myexsta_month, 1);
		// A year back, the friend's row remains but all three counts are zero.
		waitFor(() -> rowTexts(list).size() == 1 && rowTexts(list).get(0).contains("下级总数 0 有效下级 0 新增会员 0"));
		pick(next, R.id.myexstanext_time_text, R.id.pop_myexsta_day, 0);
		String today = new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA).format(new Date());
		// Day mode with 0 years back selects today, on which the friend's downline of one shows
		// again.
		waitFor(() -> rowTexts(list).size() == 1 && rowTexts(list).get(0).contains(today + " 下级总数 1"));
		assertEquals(today, text(next, R.id.myexstanext_time));
	}

	@Test
	public void returnsFromADirectReferralsTradesShowInBothCommissionScreens() {
		State.User me = signIn(newUser("pw123456"));
		State.User friend = referral(me);
		// the seller's fee is a thousandth of what he gets, of which his inviter gets a fifth
		String income = F.EightDivlide("" + sell(friend, 10_000 * State.UNIT) / 1000 / 5);
		// a trade two levels down earns the one who referred that trader, not him
		sell(referral(friend), 10_000 * State.UNIT);

		Activity returns = open(Host.launch(MyExtensionAct.class, new Intent()), R.id.myextension_return);
		ListView list = returns.findViewById(R.id.myrecomm_listview);
		// The total and the row are awaited together, so the summary and the list have both loaded
		// before today's figure is read. For example, a sale value of 1e12 gives a fee of 1e9 and
		// an income of 2e8.
		waitFor(() -> rowTexts(list).size() == 1 && text(returns, R.id.myrecomm_all_cny).equals(income));
		assertEquals(income, text(returns, R.id.myrecomm_today_cny));
		assertTrue(rowTexts(list).get(0).startsWith("CNY直推返佣 " + income + " "));

		Activity records = Host.launch(CommissionStatisticsAct.class, new Intent());
		ListView recordList = records.findViewById(R.id.mycommstatistics_listview);
		waitFor(() -> rowTexts(recordList).size() == 1);
		// The commission record list shows the same first-row text as the returns list.
		assertEquals(rowTexts(list).get(0), rowTexts(recordList).get(0));
		assertEquals(View.GONE, records.findViewById(R.id.mycommstatistics_nolist).getVisibility());
	}

	@Test
	public void myInstitutionsListReferralsWithALevelFilteredByTheMenu() {
		State.User me = signIn(newUser("pw123456"));
		State.User big = referral(me);
		// userType is set directly on two referrals; the third gets no type here and is not
		// listed, which leaves two rows.
		big.userType = 3;
		referral(me).userType = 4;
		referral(me);
		Activity institutions = Host.launch(MyMechanismAct.class, new Intent());
		ListView list = institutions.findViewById(R.id.mymechanism_listview);
		waitFor(() -> rowTexts(list).size() == 2);

		institutions.findViewById(R.id.headview_right).performClick();
		// The menu item narrows the list to one row, the referral of type 3.
		popup().findViewById(R.id.pop_mymechanism_silver).performClick();
		waitFor(() -> rowTexts(list).size() == 1);
		assertEquals(big.id + " 大节点", rowTexts(list).get(0));
	}

	@Test
	public void aNodeGivesItsReferralALowerLevelAndAScaleOfItsReferralsTrades() {
		State.User me = newUser("pw123456");
		me.userType = 3;
		signIn(me);
		F.USER_TYPE = me.userType;
		State.User friend = referral(me);
		friend.phone = "13812345678";
		Activity push = Host.launch(MyPushAct.class, new Intent());
		ListView list = push.findViewById(R.id.mypush_listview);
		waitFor(() -> rowTexts(list).size() == 1);
		assertTrue(rowTexts(list).get(0), rowTexts(list).get(0).startsWith("138****5678 普通会员 "));
		assertTrue(rowTexts(list).get(0).endsWith(" 返佣比例 0.20 设置"));

		// Scale index 5 gives a scale of 0.05 and the 小节点 label, and the friend's stored userType
		// becomes 4.
		setLevel(list, 5);
		waitFor(() -> "修改成功".equals(toast()) && rowTexts(list).get(0).startsWith("138****5678 小节点 "));
		assertTrue(rowTexts(list).get(0).endsWith(" 返佣比例 0.05 设置"));
		assertEquals(4, friend.userType);

		// the referral, now an institution, earns 5% of the fee on his own referrals' trades
		String income = F.EightDivlide("" + sell(referral(friend), 10_000 * State.UNIT) / 1000 / 20);
		// Signing in as the friend makes his own returns screen list the income from his
		// referral's sale.
		signIn(friend);
		Activity returns = Host.launch(MyReturnCommissionAct.class, new Intent());
		ListView returnList = returns.findViewById(R.id.myrecomm_listview);
		waitFor(() -> rowTexts(returnList).size() == 1);
		assertTrue(rowTexts(returnList).get(0).startsWith("CNY机构返佣 " + income + " "));
	}

	@Test
	public void levelsAreSetOnlyByNodesAndOnlyOnMembers() {
		State.User me = signIn(newUser("pw123456"));
		F.USER_TYPE = me.userType;
		State.User friend = referral(me);
		Activity push = Host.launch(MyPushAct.class, new Intent());
		ListView list = push.findViewById(R.id.mypush_listview);
		waitFor(() -> rowTexts(list).size() == 1);
		// Me has not been given type 3 yet, so the change is refused with a toast.
		setLevel(list, 1);
		waitFor(() -> "操作人员只能为大节点或小节点".equals(toast()));

		// With me at type 3 the first check passes, but friend already has type 3, so the second
		// refusal applies and friend's type is left at 3.
		me.userType = 3;
		F.USER_TYPE = me.userType;
		friend.userType = 3;
		setLevel(list, 1);
		waitFor(() -> "指定人员为机构类型，无法指定".equals(toast()));
		assertEquals(3, friend.userType);
	}

	@Test
	public void institutionCentreCountsTheDownlineListsInstitutionsAndOpensItsScreens() {
		State.User me = signIn(newUser("pw123456"));
		State.User big = referral(me);
		big.userType = 3;
		// Adds one more direct referral with one user below it, so me has two direct referrals and
		// three users in the whole downline.
		referral(referral(me));
		Activity centre = Host.launch(InstitutionalCenterAct.class, new Intent());
		ListView list = centre.findViewById(R.id.incenter_listview);
		waitFor(() -> text(centre, R.id.incenter_allvip).equals("3") && rowTexts(list).size() == 1);
		assertEquals("2", text(centre, R.id.incenter_myallpush));
		assertEquals("3", text(centre, R.id.incenter_opinion));
		assertEquals("（邀请总人数：2）", text(centre, R.id.incenter_mypush_num));
		assertEquals(big.id + " 大节点", rowTexts(list).get(0));

		// open clicks and follows each time, so the centre stays the launching screen for all
		// three checks.
		assertTrue(open(centre, R.id.incenter_mypush) instanceof MyPushAct);
		assertTrue(open(centre, R.id.incenter_mymechanism) instanceof MyMechanismAct);
		assertTrue(open(centre, R.id.incenter_commrecord) instanceof CommissionStatisticsAct);
	}
}
