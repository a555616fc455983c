package com.belrotec;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrotec.act.ChangePhoneAct;
import com.belrotec.act.ForgotPayPwdAct;
import com.belrotec.act.ForgotPwdAct;
import com.belrotec.act.RegisterAct;
import com.belrotec.host.Host;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import exchange.State;

/** The account tests' flows and look-ups: screens typed into and clicked as a user does, codes read from the stand-in. */
abstract class AccountTestBase extends AppTestBase {
	/**
	 * Counts the phones handed out in this run. Its four digits end each number, so numbers stay
	 * distinct even when the nanoTime digits repeat.
	 */
	private static int phones;

	/** Signs up through RegisterAct, with the SMS code the stand-in sent to the phone. */
	void register(String phone, String password, String inviter) {
		RegisterAct a = Host.launch(RegisterAct.class, new Intent(app(), RegisterAct.class));
		// Waits until the screen shows the +86 prefix, so that its load has run before anything is
		// typed.
		waitFor(() -> text(a, R.id.quhao).equals("+86"));
		type(a, R.id.login_name, phone);
		click(a, R.id.forget_get_captcha);
		waitFor(() -> "短信发送成功".equals(toast()));
		// The SMS code is read only after the send toast. Before the send, smsCodes has no entry
		// for the phone and code() returns null.
		fill(a, R.id.login_pwd, password, R.id.login_pwd2, password, R.id.register_code, code(phone), R.id.tuijian, inviter);
		click(a, R.id.register_btn);
		waitFor(a::isFinishing);
		assertEquals("注册成功", toast());
	}

	/** Sets a new login password through ForgotPwdAct as LoginAct opens it: captcha, SMS code, the new password twice. */
	void resetPassword(String phone, String password) {
		ForgotPwdAct a = Host.launch(ForgotPwdAct.class, new Intent(app(), ForgotPwdAct.class).putExtra("type", 0));
		type(a, R.id.phone, phone);
		type(a, R.id.login_code, captcha(a));
		click(a, R.id.forget_get_captcha);
		waitFor(() -> "短信发送成功".equals(toast()));
		fill(a, R.id.pwd, password, R.id.pwd2, password, R.id.register_code, code(phone));
		click(a, R.id.register_btn);
		waitFor(a::isFinishing);
		assertEquals("重置登录密码成功", toast());
	}

	/**
	 * Sets the fund password through ForgotPayPwdAct. The SMS code goes to F.USER_MOBILE_ALL, so
	 * that field must hold the user's phone first, as userWithPhone leaves it.
	 */
	void setFundPassword(String password) {
		ForgotPayPwdAct a = Host.launch(ForgotPayPwdAct.class, new Intent(app(), ForgotPayPwdAct.class));
		click(a, R.id.forget_get_captcha);
		waitFor(() -> "短信发送成功".equals(toast()));
		fill(a, R.id.pwd, password, R.id.pwd2, password, R.id.register_code, code(F.USER_MOBILE_ALL));
		click(a, R.id.register_btn);
		waitFor(a::isFinishing);
		assertEquals("重置资金密码成功", toast());
	}

	/** ChangePhoneAct with the codes sent to the old and the new phone typed in. */
	ChangePhoneAct changePhone(String phone) {
		ChangePhoneAct a = Host.launch(ChangePhoneAct.class, new Intent(app(), ChangePhoneAct.class));
		click(a, R.id.register_codep);
		// Waits for the button to stop being clickable rather than for a toast. That must happen
		// before the old phone's code is read.
		waitFor(() -> !a.findViewById(R.id.register_codep).isClickable());
		type(a, R.id.phone_mobile, phone);
		click(a, R.id.phone_codep);
		waitFor(() -> !a.findViewById(R.id.phone_codep).isClickable());
		// The first field takes the code sent to the current phone in F.USER_MOBILE_ALL. The
		// second takes the code sent to the new phone.
		fill(a, R.id.logingoole_goglecode, code(F.USER_MOBILE_ALL), R.id.phone_pcode, code(phone));
		return a;
	}

	/** A user whose phone the app knows, as SafeSetAct's load leaves it. */
	State.User userWithPhone() {
		State.User u = newUser("pw0001");
		synchronized (state) {
			u.phone = newPhone();
		}
		// F mirrors the phone so that screens reading it from F, such as ChangePhoneAct and
		// ForgotPayPwdAct, send their codes to this number.
		F.USER_MOBILE_ALL = u.phone;
		return u;
	}

	/** The answer to the unanswered captcha that the screen shows (its image's address names its id). */
	String captcha(ForgotPwdAct a) {
		View img = a.findViewById(R.id.login_code_img);
		String[] answer = {null};
		waitFor(() -> {
			String tag = (String) img.getTag();
			synchronized (state) {
				// The captcha id is whatever follows the last '/' of the image's tag. A missing
				// tag, or an id with no answer yet, keeps the wait going. The one-element array
				// lets the lambda hand the answer out.
				return tag != null && (answer[0] = state.captchas.get(tag.substring(tag.lastIndexOf('/') + 1))) != null;
			}
		});
		return answer[0];
	}

	String tpass(State.User u, String tpass) {
		synchronized (state) {
			return state.checkTpass(u, tpass);
		}
	}

	/**
	 * Returns a code that differs from the given one only in its first character. Example:
	 * "123456" gives "023456" and "012345" gives "112345".
	 */
	static String wrong(String code) {
		return code.startsWith("0") ? "1" + code.substring(1) : "0" + code.substring(1);
	}

	/** The texts of the dialogs on screen. */
	static String dialogText() {
		StringBuilder b = new StringBuilder();
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing()) {
				// The list of shown dialogs also keeps dialogs that were shown earlier, so only
				// those still showing add their text.
				collect(d.getWindow().getDecorView(), b);
			}
		}
		return b.toString();
	}

	static void collect(View v, StringBuilder b) {
		// TextView is tested first, so buttons and edit fields give their text and are not
		// searched further. The texts come in depth-first order, one line each.
		if (v instanceof TextView) {
			b.append(((TextView) v).getText()).append('\n');
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), b);
			}
		}
	}

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	String newPhone() {
		// The number is "139", four digits of nanoTime and four of the counter, 11 digits in all.
		// Example: nanoTime ending in 4321 and the third phone give "13943210003". From the
		// 10000th phone on, the number has 12 digits.
		return String.format("139%04d%04d", System.nanoTime() % 10000, ++phones);
	}

	String code(String phone) {
		synchronized (state) {
			return state.smsCodes.get(phone);
		}
	}

	State.User user(String name) {
		synchronized (state) {
			return state.byName(name);
		}
	}

	/** Types into several fields: id, text, id, text, ... */
	static void fill(Activity a, Object... idText) {
		// The arguments are taken in pairs of an Integer id and a String text. An odd count throws
		// on the last id.
		for (int i = 0; i < idText.length; i += 2) {
			type(a, (Integer) idText[i], (String) idText[i + 1]);
		}
	}
}
