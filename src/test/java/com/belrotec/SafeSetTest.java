/*
 * Tests the security settings screen. Each test signs a new user in, launches SafeSetAct and waits
 * until its loading dialog closes. It then checks the phone state shown, the screen each row
 * opens, or sign-out. The phone is changed while holding the state lock and a second screen is
 * launched to show it, because the screen reads the state when it loads.
 */
package com.belrotec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.belrotec.act.ChangePhoneAct;
import com.belrotec.act.ForgotPayPwdAct;
import com.belrotec.act.MainAct;
import com.belrotec.act.PhoneAuthAct;
import com.belrotec.act.SafeSetAct;
import com.belrotec.host.Host;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import exchange.State;

/** SafeSetAct: the account's security state, the rows that open its screens, and signing out. */
public class SafeSetTest extends AccountTestBase {
	@Test
	public void safeSetShowsTheStateAndItsRowsOpenTheirScreens() {
		State.User u = signIn(newUser("pw0001"));
		SafeSetAct a = Host.launch(SafeSetAct.class, new Intent(app(), SafeSetAct.class));
		// Without a bound phone, the pay-password row only shows a toast, and the phone row opens
		// PhoneAuthAct.
		waitFor(SafeSetTest::loaded);
		assertEquals("未绑定", text(a, R.id.safeset_phone));
		click(a, R.id.safeset_paypwd2);
		assertEquals("请先绑定手机后,再设置资金密码", toast());
		click(a, R.id.safeset_moblie);
		assertTrue(Host.follow(a) instanceof PhoneAuthAct);

		// The phone is changed while holding the state lock, and a fresh screen is launched to
		// load it.
		synchronized (state) {
			u.phone = newPhone();
		}
		SafeSetAct b = Host.launch(SafeSetAct.class, new Intent(app(), SafeSetAct.class));
		waitFor(() -> text(b, R.id.safeset_phone).equals(u.phone));
		// The loaded phone is also written to F.USER_MOBILE_ALL.
		assertEquals(u.phone, F.USER_MOBILE_ALL);
		click(b, R.id.safeset_moblie);
		assertTrue(Host.follow(b) instanceof ChangePhoneAct);
		click(b, R.id.safeset_paypwd2);
		assertTrue(Host.follow(b) instanceof ForgotPayPwdAct);
		click(b, R.id.safeset_loginpwd);
		Activity reset = Host.follow(b);
		assertEquals("重置密码", text(reset, R.id.headview_title));
		assertEquals(u.phone, text(reset, R.id.phone));
		// The reset screen shows the bound phone in a field that cannot take focus.
		assertFalse(reset.findViewById(R.id.phone).isFocusable());
	}

	@Test
	public void safeSetSignsOut() {
		State.User u = signIn(newUser("pw0001"));
		SafeSetAct a = Host.launch(SafeSetAct.class, new Intent(app(), SafeSetAct.class));
		waitFor(SafeSetTest::loaded);
		click(a, R.id.safeset_btn);
		// Sign-out clears both F.TOKEN and the user's token in State, then leads to MainAct.
		waitFor(() -> F.TOKEN.isEmpty());
		assertEquals("", u.token);
		assertTrue(Host.follow(a) instanceof MainAct);
	}

	/** The settings load has answered: its loading dialog is gone. */
	private static boolean loaded() {
		// Any dialog still showing means the load has not answered; with none showing, the result
		// is true.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing()) {
				return false;
			}
		}
		return true;
	}
}
