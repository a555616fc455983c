package com.belrotec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.belrotec.act.CommonAgreementAct;
import com.belrotec.act.RegisterAct;
import com.belrotec.host.Host;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import exchange.State;

/** Sign-up, passwords, phone and security settings, help and web pages. */
public class AccountTest extends AppTestBase {
	private static int phones;

	@Test
	public void aNewUserRegistersWithAnSmsCodeAndAnInviter() {
		State.User inviter = newUser("pw0001");
		String phone = newPhone();
		RegisterAct a = Host.launch(RegisterAct.class, new Intent(RuntimeEnvironment.getApplication(), RegisterAct.class));
		waitFor(() -> text(a, R.id.quhao).equals("+86"));
		type(a, R.id.login_name, phone);
		click(a, R.id.forget_get_captcha);
		waitFor(() -> "短信发送成功".equals(toast()));
		fill(a, R.id.login_pwd, "secret1", R.id.login_pwd2, "secret1", R.id.register_code, code(phone),
				R.id.tuijian, String.valueOf(inviter.id));
		click(a, R.id.register_btn);
		waitFor(a::isFinishing);
		assertEquals("注册成功", toast());
		State.User u = user(phone);
		assertEquals("secret1", u.password);
		assertEquals(phone, u.phone);
		assertEquals(Integer.valueOf(inviter.id), u.inviterId);
	}

	@Test
	public void signUpRefusesAWrongCodeATakenPhoneAnUnknownInviterAndMismatchedPasswords() {
		String phone = newPhone();
		RegisterAct a = Host.launch(RegisterAct.class, new Intent(RuntimeEnvironment.getApplication(), RegisterAct.class));
		type(a, R.id.login_name, phone);
		click(a, R.id.forget_get_captcha);
		waitFor(() -> "短信发送成功".equals(toast()));
		fill(a, R.id.login_pwd, "secret1", R.id.login_pwd2, "secret2", R.id.register_code, code(phone));
		click(a, R.id.register_btn);
		assertEquals("两次密码输入不一致", toast());
		String right = code(phone);
		fill(a, R.id.login_pwd2, "secret1", R.id.register_code, right.equals("000000") ? "000001" : "000000");
		click(a, R.id.register_btn);
		waitFor(() -> "验证码错误或者已过期".equals(toast()));
		fill(a, R.id.register_code, right, R.id.tuijian, "99");
		click(a, R.id.register_btn);
		waitFor(() -> "推荐人不存在".equals(toast()));
		assertNull(user(phone));

		State.User taken = newUser("pw0002");
		synchronized (state) {
			taken.phone = newPhone();
		}
		RegisterAct b = Host.launch(RegisterAct.class, new Intent(RuntimeEnvironment.getApplication(), RegisterAct.class));
		type(b, R.id.login_name, taken.phone);
		click(b, R.id.forget_get_captcha);
		waitFor(() -> "手机号码已被注册".equals(toast()));
	}

	@Test
	public void theTermsLinkShowsTheUserAgreement() {
		RegisterAct a = Host.launch(RegisterAct.class, new Intent(RuntimeEnvironment.getApplication(), RegisterAct.class));
		click(a, R.id.tiaokuan);
		Activity terms = Host.follow(a);
		assertTrue(terms instanceof CommonAgreementAct);
		assertEquals(a.getString(R.string.UserAgreement), text(terms, R.id.tv_content));
		assertEquals("用户协议", text(terms, R.id.headview_title));
	}

	// ---- helpers

	private String newPhone() {
		return String.format("139%04d%04d", System.nanoTime() % 10000, ++phones);
	}

	private String code(String phone) {
		synchronized (state) {
			return state.smsCodes.get(phone);
		}
	}

	private State.User user(String name) {
		synchronized (state) {
			return state.byName(name);
		}
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Types into several fields: id, text, id, text, ... */
	private static void fill(Activity a, Object... idText) {
		for (int i = 0; i < idText.length; i += 2) {
			type(a, (Integer) idText[i], (String) idText[i + 1]);
		}
	}

	private static void click(Activity a, int id) {
		assertTrue("not clickable", a.findViewById(id).isClickable());
		a.findViewById(id).performClick();
	}
}
