/*
 * Exercises the asset screens: the deposit account page, coin recharge, the offline bank transfer
 * and its records tab, the records lists, wallet recharge, the pay web page and the
 * over-the-counter page. Some tests set server state directly through openAccount, FundApi.arrive
 * or FundApi.review and check what the screens show. Others submit through the screens and count
 * the results by opening a records list. OutRechargeAct's tabs are started from the intent their
 * TabHost spec holds, through tab, because the tab host does not start them here by itself.
 */
package com.belrotec;

import java.util.HashMap;
import java.util.Map;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.belrotec.act.ChangWaiAct;
import com.belrotec.act.ChongTiLogAct;
import com.belrotec.act.CoinRechargeAct;
import com.belrotec.act.FundDepositeAct;
import com.belrotec.act.OBankPayBuyAct;
import com.belrotec.act.OPayRecordAct;
import com.belrotec.act.OutRechargeAct;
import com.belrotec.act.PayHtmlAct;
import com.belrotec.act.PaySucessAct;
import com.belrotec.act.ReWiRecordAct;
import com.belrotec.act.WalletLogAct;
import com.belrotec.host.Host;
import com.belrotec.wheeview.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import exchange.BankApi;
import exchange.ExchangeServer;
import exchange.FundApi;
import exchange.State;

/** Assets and funds: balances, deposits, withdrawals and their records, against the stand-in. */
public class FundTest extends AppTestBase {
	/**
	 * Signed in before each test, so every record list starts empty.
	 */
	private State.User user;

	@Before
	public void signedIn() {
		user = signIn(newUser("pw123456"));
	}

	// ---- deposit to the bank account

	@Test
	public void depositPageShowsTheAccountToTransferToOrAsksToOpenOne() {
		// With no account yet, lay2 (asking to open one) shows and lay1 stays hidden.
		FundDepositeAct none = Host.launch(FundDepositeAct.class, new Intent());
		waitFor(() -> none.findViewById(R.id.lay2).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, none.findViewById(R.id.lay1).getVisibility());

		// The account is written straight into state, as if the account form had been completed.
		Map<String, String> account = openAccount(state, user);
		FundDepositeAct page = Host.launch(FundDepositeAct.class, new Intent());
		// The account number appears once the page has loaded the account.
		waitFor(() -> text(page, R.id.ex_acct_no).length() > 0);
		assertEquals(account.get("ex_acct_no"), text(page, R.id.ex_acct_no));
		assertEquals("张三", text(page, R.id.bank_acct_name));
		assertEquals("中国工商银行", text(page, R.id.bank_name));
		page.findViewById(R.id.history).performClick();
		Intent next = shadowOf(page).getNextStartedActivity();
		assertEquals(ChongTiLogAct.class.getName(), next.getComponent().getClassName());
		// The history button opens the recharge log with type 1, the same extra deposits() uses.
		assertEquals(1, next.getIntExtra("type", 0));
	}

	// ---- coin deposits

	@Test
	public void coinRechargeGivesAnAddressWhoseDepositShowsInTheRecords() {
		// The coin extra ETH preselects that coin's button, the second of three.
		CoinRechargeAct page = Host.launch(CoinRechargeAct.class, new Intent().putExtra("coin", "ETH"));
		RadioGroup coins = page.findViewById(R.id.radio_group);
		// The minimum appears once the coin's details have loaded.
		waitFor(() -> text(page, R.id.min_amount).startsWith("最小充值金额为：0.01ETH"));
		assertEquals(3, coins.getChildCount());
		assertTrue(((RadioButton) coins.getChildAt(1)).isChecked());
		assertEquals(View.VISIBLE, page.findViewById(R.id.qrcode_li).getVisibility());
		String address = text(page, R.id.address_text);
		// Credits half a unit to the owner of that address; arrive returns true here, and the
		// first figure of the ETH balance becomes that half unit.
		assertTrue(FundApi.arrive(state, address, State.UNIT / 2));
		synchronized (state) {
			assertEquals(State.UNIT / 2, state.balance(user, "ETH")[0]);
		}

		// The first button switches to BTC, which must get its own address and title.
		coins.getChildAt(0).performClick();
		waitFor(() -> "BTC充币地址".equals(text(page, R.id.title)) && !address.equals(text(page, R.id.address_text))
				&& text(page, R.id.address_text).length() > 0);
		// back on the screen: each coin is listed once
		resume(page);
		// Resuming must not add the coin buttons a second time.
		assertEquals(3, coins.getChildCount());

		ReWiRecordAct all = Host.launch(ReWiRecordAct.class, new Intent());
		waitFor(() -> all.findViewById(R.id.rewirecord_nolist).getVisibility() == View.VISIBLE);
		all.findViewById(R.id.headview_right).performClick();
		// The header menu's coin-recharge entry switches the list to coin deposits.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.pop_rewireord_recharge).performClick();
		ListView rows = all.findViewById(R.id.rewirecord_listview);
		waitFor(() -> rows(rows) == 1);
		assertEquals("充币成功", text(row(rows, 0), R.id.item_rewirecord_status));
		// Half a unit is shown as 0.5.
		assertEquals("0.5", text(row(rows, 0), R.id.item_rewirecord_num));
	}

	// ---- offline recharge: OutRechargeAct's two tabs

	@Test
	public void offlineBankTransferIsSubmittedAndPaySuccessReturns() {
		// bankTab starts the bBank tab's screen from its tab spec.
		OBankPayBuyAct bank = bankTab(Host.launch(OutRechargeAct.class, new Intent()));
		// The code to put on the transfer appears once the page has loaded.
		waitFor(() -> text(bank, R.id.obankpay_code).length() > 0);
		assertEquals("中国工商银行", text(bank, R.id.obankpay_bank_name));
		// The accepted transfer starts PaySucessAct, and the server now holds one deposit request.
		Intent next = submitTransfer(bank, "500");
		assertEquals(PaySucessAct.class.getName(), next.getComponent().getClassName());
		assertEquals(1, deposits());

		PaySucessAct done = Host.launch(PaySucessAct.class, next);
		// The success screen's button only closes it.
		done.findViewById(R.id.paysuccess_btn).performClick();
		assertTrue(done.isFinishing());
	}

	@Test
	public void transferOutsideTheLimitsOrWithoutPayerIsRefused() {
		OBankPayBuyAct bank = bankTab(Host.launch(OutRechargeAct.class, new Intent()));
		type(bank, R.id.obankpay_account, "6222020200112233");
		type(bank, R.id.obankpay_amount, "500");
		bank.findViewById(R.id.obankpay_commit).performClick();
		// A missing payer name is refused on the screen at once, with no server round trip.
		assertEquals("请输入付款人姓名", toast());

		type(bank, R.id.obankpay_name, "张三");
		// 500 was accepted above while 50 is refused by the server, so the toast is waited for and
		// nothing is recorded.
		type(bank, R.id.obankpay_amount, "50");
		bank.findViewById(R.id.obankpay_commit).performClick();
		waitFor(() -> "小于最小充值额或超过充值额度".equals(toast()));
		assertEquals(0, deposits());
	}

	@Test
	public void payRecordsTabListsTheTransferAndShowsWhyItWasRefused() {
		OutRechargeAct out = Host.launch(OutRechargeAct.class, new Intent());
		submitTransfer(bankTab(out), "800");
		// The third button switches the tab host to the records tab.
		out.findViewById(R.id.outrecharge_btn3).performClick();
		assertEquals("bRecord", out.getTabHost().getCurrentTabTag());
		// The records tab is started afresh from its spec.
		ListView list = tab(out, "bRecord", OPayRecordAct.class).findViewById(R.id.opayrecord_listview);
		waitFor(() -> rows(list) == 1);
		View row = row(list, 0);
		assertEquals("审核中", text(row, R.id.opayrecord_status));
		assertEquals("800", text(row, R.id.opayrecord_money));

		// The request is set on the server with 2 and a reason, which the screen then shows as
		// 未通过.
		FundApi.review(state, text(row, R.id.opayrecord_id), 2, "付款人与实名不符");
		// Launched again so the list reloads and shows the new status.
		ListView again = tab(out, "bRecord", OPayRecordAct.class).findViewById(R.id.opayrecord_listview);
		waitFor(() -> rows(again) == 1 && "未通过".equals(text(row(again, 0), R.id.opayrecord_status)));
		// Tapping a refused row's status opens a dialog with the reason.
		row(again, 0).findViewById(R.id.opayrecord_status).performClick();
		Dialog reason = ShadowDialog.getLatestDialog();
		assertEquals("付款人与实名不符", ((TextView) reason.findViewById(R.id.dia_erromsg_msg)).getText().toString());
	}

	// ---- records

	@Test
	public void depositRequestShowsInTheRechargeAndCombinedRecords() {
		submitTransfer(bankTab(Host.launch(OutRechargeAct.class, new Intent())), "1200");

		// Type 1 is the recharge log.
		ChongTiLogAct log = Host.launch(ChongTiLogAct.class, new Intent().putExtra("type", 1));
		ListView list = log.findViewById(R.id.beatnewlist_listview);
		waitFor(() -> rows(list) == 1);
		// Amounts are shown with two decimals.
		assertEquals("1200.00", text(row(list, 0), R.id.amount));
		assertEquals("充值中", text(row(list, 0), R.id.status));

		// The combined records list shows the same request as a recharge.
		ReWiRecordAct all = Host.launch(ReWiRecordAct.class, new Intent());
		ListView rows = all.findViewById(R.id.rewirecord_listview);
		waitFor(() -> rows(rows) == 1);
		assertEquals("充值", text(row(rows, 0), R.id.item_rewirecord_type));
		assertEquals("充值中", text(row(rows, 0), R.id.item_rewirecord_status));
	}

	@Test
	public void recordsMenuSwitchesToCoinDepositsAndEmptyListSaysSo() {
		ReWiRecordAct all = Host.launch(ReWiRecordAct.class, new Intent());
		// Nothing has been deposited, so the list shows its empty view.
		waitFor(() -> all.findViewById(R.id.rewirecord_nolist).getVisibility() == View.VISIBLE);
		all.findViewById(R.id.headview_right).performClick();
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(menu.isShowing());
		menu.getContentView().findViewById(R.id.pop_rewireord_recharge).performClick();
		// The menu closes after a choice, and the title follows it.
		assertFalse(menu.isShowing());
		assertEquals("充币记录", text(all, R.id.headview_title));
		// Waits for the loading dialog of the new list to close.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
	}

	// ---- wallet and pay page

	@Test
	public void walletRechargeTakesABankFromTheListAndTheMinimumAndOpensThePayPage() {
		WalletLogAct wallet = Host.launch(WalletLogAct.class, new Intent());
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()); // the limits have come
		type(wallet, R.id.amount, "100");
		// An amount is typed but no bank is chosen, so the bank is the check that fails.
		wallet.findViewById(R.id.commit).performClick();
		assertEquals("请选择银行名称", toast());
		wallet.findViewById(R.id.bank_name).performClick();
		// The bank wheel opens in a dialog, and its list loads from the server.
		Dialog wheel = ShadowDialog.getLatestDialog();
		WheelView banks = wheel.findViewById(R.id.wheel_option_wheel);
		waitFor(() -> banks.getViewAdapter().getItemsCount() > 2);
		// The third bank, so the test does not pass by simply keeping the default choice.
		banks.setCurrentItem(2);
		wheel.findViewById(R.id.wheel_option_ok).performClick();
		assertEquals(banks.getViewAdapter().getItemText(2).toString(), text(wallet, R.id.bank_name));

		// not a number
		type(wallet, R.id.amount, ".");
		wallet.findViewById(R.id.commit).performClick();
		assertEquals("请输入充值金额", toast());
		// below the limit's minimum (100)
		type(wallet, R.id.amount, "99");
		wallet.findViewById(R.id.commit).performClick();
		assertEquals("充值金额必须大于最低额度", toast());
		// The minimum itself is accepted.
		type(wallet, R.id.amount, "100");
		wallet.findViewById(R.id.commit).performClick();
		Intent[] pay = new Intent[1];
		// One-element array because the lambda can only assign into an effectively final holder;
		// this polls until the pay page has been started.
		waitFor(() -> (pay[0] = shadowOf(wallet).getNextStartedActivity()) != null);
		assertEquals(PayHtmlAct.class.getName(), pay[0].getComponent().getClassName());
		// The pay URL is the server base switched to https, followed by pay/gateway/.
		assertTrue(pay[0].getStringExtra("url").startsWith(ExchangeServer.start().base().replace("http:", "https:") + "pay/gateway/"));
	}

	@Test
	public void payPageLoadsItsUrlAndHandsAppLinksOut() {
		String url = ExchangeServer.start().base() + "pay/gateway/1";
		PayHtmlAct pay = Host.launch(PayHtmlAct.class, new Intent().putExtra("url", url));
		WebView web = pay.findViewById(R.id.help_webview);
		// The page loads the URL from its extra as soon as it starts.
		assertEquals(url, shadowOf(web).getLastLoadedUrl());

		// A web link is loaded inside the page, and the screen stays open.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url + "?next");
		assertEquals(url + "?next", shadowOf(web).getLastLoadedUrl());
		assertFalse(pay.isFinishing());
		// A link with a non-web scheme is handed out as a browsable intent with no component, and
		// the page finishes.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "alipays://platformapi/startapp?appId=1");
		Intent out = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertTrue(out.hasCategory(Intent.CATEGORY_BROWSABLE));
		assertNull(out.getComponent());
		assertTrue(pay.isFinishing());
	}

	@Test
	public void changWaiSaysOverTheCounterTradingIsNotOpenYet() {
		StringBuilder shown = new StringBuilder();
		// collect gathers every text shown under the decor view, one per line and in view order.
		AccountTestBase.collect(Host.launch(ChangWaiAct.class, new Intent()).getWindow().getDecorView(), shown);
		assertEquals("场外交易\n场外交易暂未开放\n", shown.toString());
	}

	// ---- helpers

	/** The user's account with the bank (opened in OpenBankAccountPersonAct), to a card of theirs. */
	static Map<String, String> openAccount(State state, State.User user) {
		// The account number is 88 followed by the user id padded to 14 digits; id 7 gives
		// 8800000000000007.
		synchronized (state) {
			user.account.put("ex_acct_no", String.format("88%014d", user.id));
			user.account.put("ex_bank_acct_name", "张三");
			user.account.put("bank_name", "中国工商银行");
			user.account.put("real_bank_acct", "6222020200112233");
			user.account.put("real_acct_name", "张三");
			user.account.put("real_bank_name", "中国工商银行");
			// A copy is returned so callers can read it without holding the lock.
			return new HashMap<>(user.account);
		}
	}

	private static OBankPayBuyAct bankTab(OutRechargeAct out) {
		return tab(out, "bBank", OBankPayBuyAct.class);
	}

	/** Starts a tab's screen from the Intent its TabHost holds, as the tab host starts it. */
	private static <T extends Activity> T tab(OutRechargeAct out, String tag, Class<T> screen) {
		// The intent the tab's spec holds for its content.
		Intent content = shadowOf(shadowOf(out.getTabHost()).getSpecByTag(tag)).getContentAsIntent();
		// Guards that the tag names the expected screen before starting it.
		assertEquals(screen.getName(), content.getComponent().getClassName());
		return Host.launch(screen, content);
	}

	/** Fills the transfer form, submits it and returns the screen it starts. */
	private Intent submitTransfer(OBankPayBuyAct bank, String amount) {
		type(bank, R.id.obankpay_name, "张三");
		type(bank, R.id.obankpay_account, "6222020200112233");
		type(bank, R.id.obankpay_amount, amount);
		bank.findViewById(R.id.obankpay_commit).performClick();
		Intent[] next = new Intent[1];
		// Polled on the application, which records screens started by any activity, until the
		// screen started by the submit appears.
		waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		return next[0];
	}

	/** How many deposit requests the user has at the stand-in. */
	private int deposits() {
		ChongTiLogAct log = Host.launch(ChongTiLogAct.class, new Intent().putExtra("type", 1));
		ListView list = log.findViewById(R.id.beatnewlist_listview);
		// Waits for either the empty view or rows, so 0 is returned only after the list has
		// loaded.
		waitFor(() -> log.findViewById(R.id.beatnewlist_nolist).getVisibility() == View.VISIBLE || rows(list) > 0);
		return rows(list);
	}
}
