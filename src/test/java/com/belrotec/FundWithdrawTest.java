/*
 * Withdraws cash from a signed-in user's CNY balance through FundWithdrawAct and checks the shared
 * `state` afterwards: the amount moves from available to frozen, and it appears in both record
 * screens. withdrawPage() credits the user, gives them a phone and a fund password, and waits for
 * the page to load its limits. withdraw() then walks the SMS-code, commit and password-dialog
 * steps in that order. Every read and write of `state` here runs inside synchronized(state).
 */
package com.belrotec;

import java.util.Map;
import static com.belrotec.FundTest.openAccount;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.belrotec.act.ChongTiLogAct;
import com.belrotec.act.FundWithdrawAct;
import com.belrotec.act.OpenBankAccountPersonAct;
import com.belrotec.act.ReWiRecordAct;
import com.belrotec.dialog.PayPwdD;
import com.belrotec.host.Host;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import exchange.BankApi;
import exchange.State;

/** Cash withdrawal to the card of the user's bank account: the balance falls, the rules that refuse one. */
public class FundWithdrawTest extends AppTestBase {
	/**
	 * The user that signedIn() creates and signs in before each test.
	 */
	private State.User user;

	@Before
	public void signedIn() {
		user = signIn(newUser("pw123456"));
	}

	@Test
	public void withdrawalLowersTheBalanceAndShowsInTheRecords() {
		// The account returned by FundTest.openAccount, whose real_bank_acct must match the card
		// number the page shows.
		Map<String, String> account = openAccount(state, user);
		FundWithdrawAct page = withdrawPage("1000");
		assertEquals(account.get("real_bank_acct"), text(page, R.id.ex_acct_no));
		assertEquals("3.单笔提现额度100~50000，剩余提现额度：200000", text(page, R.id.fee));
		withdraw(page, "200", "654321");
		// The page finishes itself once the submission succeeds, so finishing is the signal to
		// check the toast and balances.
		waitFor(page::isFinishing);
		assertEquals("提交成功,请等待处理", toast());
		synchronized (state) {
			// Index 0 of balance() is the available amount and index 1 the frozen amount. 1000 -
			// 200 = 800 stays available, and the 200 withdrawn sits frozen.
			assertEquals(800 * State.UNIT, state.balance(user, "CNY")[0]);
			assertEquals(200 * State.UNIT, state.balance(user, "CNY")[1]);
		}

		// Type 0 of ChongTiLogAct lists withdrawals; the amount shows with two places there but as
		// a whole number in ReWiRecordAct.
		ChongTiLogAct log = Host.launch(ChongTiLogAct.class, new Intent().putExtra("type", 0));
		ListView list = log.findViewById(R.id.beatnewlist_listview);
		waitFor(() -> rows(list) == 1);
		assertEquals("200.00", text(row(list, 0), R.id.amount));
		assertEquals("待审核", text(row(list, 0), R.id.status));
		ReWiRecordAct all = Host.launch(ReWiRecordAct.class, new Intent());
		ListView rows = all.findViewById(R.id.rewirecord_listview);
		waitFor(() -> rows(rows) == 1);
		assertEquals("提现", text(row(rows, 0), R.id.item_rewirecord_type));
		assertEquals("200", text(row(rows, 0), R.id.item_rewirecord_num));
	}

	@Test
	public void withdrawalWithAWrongFundPasswordIsRefused() {
		openAccount(state, user);
		FundWithdrawAct page = withdrawPage("1000");
		// 111111 differs from the fund password 654321 that withdrawPage sets, so the balance must
		// stay at 1000.
		withdraw(page, "200", "111111");
		waitFor(() -> "资金密码错误".equals(toast()));
		assertFalse(page.isFinishing());
		synchronized (state) {
			assertEquals(1000 * State.UNIT, state.balance(user, "CNY")[0]);
		}
	}

	@Test
	public void withdrawalIsCheckedAgainstBalanceLimitsAndCodeBeforeThePassword() {
		openAccount(state, user);
		// With 300000 available the limits can be crossed one at a time. "." is rejected as no
		// amount, 300001 exceeds the balance, 200001 exceeds the 200000 remaining limit, 99 is
		// under the 100 minimum, and 100 passes every amount check but has no SMS code.
		FundWithdrawAct page = withdrawPage("300000");
		String[][] refusals = {{".", "请输入提现金额"}, {"300001", "提现金额超出可用余额"}, {"200001", "提现金额超出剩余提现额度"},
				{"99", "提现金额低于单笔最小提现额度"}, {"100", "请输入手机验证码"}};
		for (String[] r : refusals) {
			type(page, R.id.amount, r[0]);
			page.findViewById(R.id.commit).performClick();
			assertEquals(r[1], toast());
		}
		// No password dialog has opened, which shows that every refusal happens before the fund
		// password is asked for.
		assertFalse(ShadowDialog.getLatestDialog() instanceof PayPwdD);
	}

	@Test
	public void withoutAnAccountWithdrawalOffersToOpenOne() {
		// No account is opened here, so the page shows the lay2 section and offers the path to
		// OpenBankAccountPersonAct.
		FundWithdrawAct page = Host.launch(FundWithdrawAct.class, new Intent().putExtra("balance", "0.00").putExtra("coin", "CNY"));
		waitFor(() -> page.findViewById(R.id.lay2).getVisibility() == View.VISIBLE);
		page.findViewById(R.id.to_kaihu).performClick();
		assertEquals(OpenBankAccountPersonAct.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
	}

	/** The withdrawal page as MyAccAct opens it, for a user with that much CNY, a phone and a fund password. */
	private FundWithdrawAct withdrawPage(String cny) {
		// Amounts in `state` are whole units of State.UNIT. A balance of "1000" is credited as
		// 1000 * UNIT and passed to the page as "1000.00".
		synchronized (state) {
			state.credit(user, "CNY", Long.parseLong(cny) * State.UNIT);
			user.phone = "13800138000";
			user.tpass = "654321";
		}
		FundWithdrawAct page = Host.launch(FundWithdrawAct.class, new Intent().putExtra("balance", cny + ".00").putExtra("coin", "CNY"));
		// The fee line is filled only after the page's limits arrive, so an empty one means the
		// page is not ready to accept input.
		waitFor(() -> text(page, R.id.fee).length() > 0);
		return page;
	}

	/** Asks for the SMS code, types it with the amount, commits and enters the fund password. */
	private void withdraw(FundWithdrawAct page, String amount, String tpass) {
		// The code has to be requested first, because the test reads it back from state.smsCodes
		// under the phone number set in withdrawPage.
		page.findViewById(R.id.phone_codep).performClick();
		waitFor(() -> "验证码已发送".equals(toast()));
		String code;
		synchronized (state) {
			code = state.smsCodes.get(user.phone);
		}
		type(page, R.id.amount, amount);
		type(page, R.id.phone_pcode, code);
		page.findViewById(R.id.commit).performClick();
		// Committing with valid input opens the password dialog, so the latest dialog is assumed
		// to be it.
		Dialog pwd = ShadowDialog.getLatestDialog();
		assertTrue(pwd.isShowing());
		((EditText) pwd.findViewById(R.id.dia_paypwd_edit)).setText(tpass);
		pwd.findViewById(R.id.dia_paypwd_decide).performClick();
	}
}
