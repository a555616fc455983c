package com.belrotec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.SeekBar;

import com.belrotec.act.ChangePhoneAct;
import com.belrotec.act.ForgotPayPwdAct;
import com.belrotec.act.LoginAct;
import com.belrotec.act.MainAct;
import com.belrotec.act.PhoneAuthAct;
import com.belrotec.act.SafeSetAct;
import com.belrotec.host.Host;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import exchange.State;

/** SafeSetAct, and signing in through LoginAct after a sign-up or a reset (both wait for MainAct). */
public class SafeSetTest extends AccountTestBase {
	@Test
	public void aNewUserSignsInWithThePasswordItRegistered() {
		String phone = newPhone();
		register(phone, "secret1", "");
		assertTrue(signsIn(phone, "secret1"));
	}

	@Test
	public void afterAResetTheNewPasswordSignsInAndTheOldOneNot() {
		State.User u = userWithPhone();
		resetPassword(u.phone, "newpass1");
		assertTrue(signsIn(u.phone, "newpass1"));
		assertFalse(signsIn(u.phone, "pw0001"));
	}

	@Test
	public void safeSetShowsTheStateAndItsRowsOpenTheirScreens() {
		State.User u = signIn(newUser("pw0001"));
		SafeSetAct a = Host.launch(SafeSetAct.class, new Intent(app(), SafeSetAct.class));
		waitFor(SafeSetTest::loaded);
		assertEquals("未绑定", text(a, R.id.safeset_phone));
		click(a, R.id.safeset_paypwd2);
		assertEquals("请先绑定手机后,再设置资金密码", toast());
		click(a, R.id.safeset_moblie);
		assertTrue(Host.follow(a) instanceof PhoneAuthAct);

		synchronized (state) {
			u.phone = newPhone();
		}
		SafeSetAct b = Host.launch(SafeSetAct.class, new Intent(app(), SafeSetAct.class));
		waitFor(() -> text(b, R.id.safeset_phone).equals(u.phone));
		assertEquals(u.phone, F.USER_MOBILE_ALL);
		click(b, R.id.safeset_moblie);
		assertTrue(Host.follow(b) instanceof ChangePhoneAct);
		click(b, R.id.safeset_paypwd2);
		assertTrue(Host.follow(b) instanceof ForgotPayPwdAct);
		click(b, R.id.safeset_loginpwd);
		Activity reset = Host.follow(b);
		assertEquals("重置密码", text(reset, R.id.headview_title));
		assertEquals(u.phone, text(reset, R.id.phone));
		assertFalse(reset.findViewById(R.id.phone).isFocusable());
	}

	@Test
	public void safeSetSignsOut() {
		State.User u = signIn(newUser("pw0001"));
		SafeSetAct a = Host.launch(SafeSetAct.class, new Intent(app(), SafeSetAct.class));
		waitFor(SafeSetTest::loaded);
		click(a, R.id.safeset_btn);
		waitFor(() -> F.TOKEN.isEmpty());
		assertEquals("", u.token);
		assertTrue(Host.follow(a) instanceof MainAct);
	}

	/** The settings load has answered: its loading dialog is gone. */
	private static boolean loaded() {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing()) {
				return false;
			}
		}
		return true;
	}

	/** Signs in through LoginAct, sliding its bar: true when it signs in, false when the password is refused. */
	private boolean signsIn(String name, String password) {
		LoginAct login = Host.launch(LoginAct.class, new Intent(app(), LoginAct.class));
		fill(login, R.id.login_name, name, R.id.login_pwd, password);
		SeekBar bar = login.findViewById(R.id.login_seekbar);
		bar.setProgress(100);
		shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
		waitFor(() -> login.isFinishing() || dialogText().contains("密码错误"));
		return login.isFinishing();
	}
}
