/*
 * Robolectric tests that drive the account screens end to end. Each test launches an activity
 * through Host, types into and clicks its views by id, and checks the toast or dialog text the
 * screen shows. It then asserts on the user records in the shared state and on AccountApi. Helpers
 * such as newUser, newPhone, register, code, wrong, fill, signIn and tpass are inherited from
 * AccountTestBase. waitFor is used where the screen answers later; a plain assert right after a
 * click requires the screen to have reacted already.
 */
package com.belrotec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.belrotec.act.ChangePhoneAct;
import com.belrotec.act.CommonAgreementAct;
import com.belrotec.act.ForgotPayPwdAct;
import com.belrotec.act.ForgotPwdAct;
import com.belrotec.act.HowToOSPAct;
import com.belrotec.act.HtmlAct;
import com.belrotec.act.NewMessageAct;
import com.belrotec.act.PhoneAuthAct;
import com.belrotec.act.RegisterAct;
import com.belrotec.act.SetAct;
import com.belrotec.act.WebviewAppAct;
import com.belrotec.host.Host;

import org.junit.Test;

import exchange.AccountApi;
import exchange.State;

/** Sign-up, passwords, phone and security settings, help and web pages. */
public class AccountTest extends AccountTestBase {

	@Test
	public void aNewUserRegistersWithAnSmsCodeAndAnInviter() {
		State.User inviter = newUser("pw0001");
		String phone = newPhone();
		// Passes the inviter's numeric id as text, which the stored inviterId must match as an
		// Integer.
		register(phone, "secret1", String.valueOf(inviter.id));
		State.User u = user(phone);
		assertEquals("secret1", u.password);
		assertEquals(phone, u.phone);
		assertEquals(Integer.valueOf(inviter.id), u.inviterId);
	}

	@Test
	public void signUpRefusesMismatchedPasswordsAWrongCodeAnUnknownInviterAnotherNumberAndATakenOne() {
		String phone = newPhone();
		RegisterAct a = Host.launch(RegisterAct.class, new Intent(app(), RegisterAct.class));
		type(a, R.id.login_name, phone);
		click(a, R.id.forget_get_captcha);
		waitFor(() -> "短信发送成功".equals(toast()));
		// fill takes alternating view ids and texts.
		fill(a, R.id.login_pwd, "secret1", R.id.login_pwd2, "secret2", R.id.register_code, code(phone));
		click(a, R.id.register_btn);
		// Asserted right after the click, so the mismatch must be reported without waiting.
		assertEquals("两次密码输入不一致", toast());
		String right = code(phone);
		// Only the named fields are refilled; the phone and first password keep their earlier
		// text.
		fill(a, R.id.login_pwd2, "secret1", R.id.register_code, wrong(right));
		click(a, R.id.register_btn);
		waitFor(() -> "验证码错误或者已过期".equals(toast()));
		// Relies on no user with id 99 existing, so each refusal is reached in turn once the
		// earlier ones are fixed.
		fill(a, R.id.register_code, right, R.id.tuijian, "99");
		click(a, R.id.register_btn);
		waitFor(() -> "推荐人不存在".equals(toast()));
		// None of the three refusals may leave a record behind.
		assertNull(user(phone));

		// a code sent to one number does not sign up another
		String other = newPhone();
		RegisterAct c = Host.launch(RegisterAct.class, new Intent(app(), RegisterAct.class));
		// The code is requested for the first number, then the form switches to other before
		// submitting.
		type(c, R.id.login_name, phone);
		click(c, R.id.forget_get_captcha);
		waitFor(() -> "短信发送成功".equals(toast()));
		fill(c, R.id.login_name, other, R.id.login_pwd, "secret1", R.id.login_pwd2, "secret1", R.id.register_code, code(phone));
		click(c, R.id.register_btn);
		waitFor(() -> "验证码不正确".equals(toast()));
		assertNull(user(other));

		State.User taken = newUser("pw0002");
		synchronized (state) {
			// Gives an existing user a fresh number, so sign-up must refuse it at the code
			// request, before any password is typed.
			taken.phone = newPhone();
		}
		RegisterAct b = Host.launch(RegisterAct.class, new Intent(app(), RegisterAct.class));
		type(b, R.id.login_name, taken.phone);
		click(b, R.id.forget_get_captcha);
		waitFor(() -> "手机号码已被注册".equals(toast()));
	}

	@Test
	public void theTermsLinkShowsTheUserAgreement() {
		RegisterAct a = Host.launch(RegisterAct.class, new Intent(app(), RegisterAct.class));
		click(a, R.id.tiaokuan);
		// Host.follow gives the activity opened from a, checked below by type.
		Activity terms = Host.follow(a);
		assertTrue(terms instanceof CommonAgreementAct);
		assertEquals(a.getString(R.string.UserAgreement), text(terms, R.id.tv_content));
		assertEquals("用户协议", text(terms, R.id.headview_title));
	}

	@Test
	public void forgotPasswordResetsTheLoginPasswordThroughTheCaptchaAndAnSmsCode() {
		State.User u = userWithPhone();
		resetPassword(u.phone, "newpass1");
		assertEquals("newpass1", u.password);
	}

	@Test
	public void forgotPasswordRefusesAWrongCaptchaAWrongSmsCodeAndMismatchedPasswords() {
		State.User u = userWithPhone();
		ForgotPwdAct a = Host.launch(ForgotPwdAct.class, new Intent(app(), ForgotPwdAct.class).putExtra("type", 0));
		String first = captcha(a);
		type(a, R.id.phone, u.phone);
		// Always differs from the captcha shown: "1111" when it reads "0000", otherwise "0000".
		type(a, R.id.login_code, first.equals("0000") ? "1111" : "0000");
		click(a, R.id.forget_get_captcha);
		waitFor(() -> dialogText().contains("图形验证码错误"));
		// A wrong captcha must stop the SMS step, so no code exists for the number yet.
		assertNull(code(u.phone));
		type(a, R.id.login_code, captcha(a));
		click(a, R.id.forget_get_captcha);
		waitFor(() -> "短信发送成功".equals(toast()));
		fill(a, R.id.pwd, "newpass1", R.id.pwd2, "newpass2", R.id.register_code, code(u.phone));
		click(a, R.id.register_btn);
		assertEquals("两次密码输入不一致", toast());
		fill(a, R.id.pwd2, "newpass1", R.id.register_code, wrong(code(u.phone)));
		click(a, R.id.register_btn);
		waitFor(() -> "验证码错误或者已过期".equals(toast()));
		// Still the starting password after both refusals.
		assertEquals("pw0001", u.password);
	}

	@Test
	public void theFundPasswordIsSetAndThenSetAnew() {
		State.User u = signIn(userWithPhone());
		setFundPassword("111111");
		// tpass gives null for a matching fund password and an error code otherwise.
		assertNull(tpass(u, "111111"));
		setFundPassword("222222");
		assertNull(tpass(u, "222222"));
		// The second setting replaces the first, so the old password now fails.
		assertEquals("ERR_TPASS_WRONG", tpass(u, "111111"));
	}

	@Test
	public void theFundPasswordIsNotSetWithAWrongCode() {
		State.User u = signIn(userWithPhone());
		ForgotPayPwdAct a = Host.launch(ForgotPayPwdAct.class, new Intent(app(), ForgotPayPwdAct.class));
		click(a, R.id.forget_get_captcha);
		waitFor(() -> "短信发送成功".equals(toast()));
		fill(a, R.id.pwd, "111111", R.id.pwd2, "111111", R.id.register_code, wrong(code(u.phone)));
		click(a, R.id.register_btn);
		waitFor(() -> "验证码错误或者已过期".equals(toast()));
		// A wrong SMS code leaves the fund password unset, not just unchanged.
		assertEquals("TPASS_NOT_SET", tpass(u, "111111"));
	}

	@Test
	public void aUserBindsAPhone() {
		State.User u = signIn(newUser("pw0001"));
		String phone = newPhone();
		PhoneAuthAct a = Host.launch(PhoneAuthAct.class, new Intent(app(), PhoneAuthAct.class));
		// Waits for the default country before typing, as the screen fills it in later.
		waitFor(() -> text(a, R.id.country_name).equals("中国"));
		type(a, R.id.phone_mobile, phone);
		// The code button is clickable only after the number is entered, so the test waits for it.
		waitFor(() -> a.findViewById(R.id.phone_codep).isClickable());
		click(a, R.id.phone_codep);
		waitFor(() -> a.getString(R.string.ACCOUNTcSUCCESS_SENT).equals(toast()));
		type(a, R.id.phone_pcode, wrong(code(phone)));
		click(a, R.id.phone_btn);
		waitFor(() -> a.getString(R.string.CodeErro).equals(toast()));
		// A fresh user starts with an empty phone, which a wrong code must leave as it is.
		assertEquals("", u.phone);
		type(a, R.id.phone_pcode, code(phone));
		click(a, R.id.phone_btn);
		waitFor(a::isFinishing);
		assertEquals(a.getString(R.string.bindingSuccess), toast());
		assertEquals(phone, u.phone);
		// The app-side cached number must change along with the record.
		assertEquals(phone, F.USER_MOBILE_ALL);
	}

	@Test
	public void aUserMovesToANewPhoneWithCodesToBothAndTheFundPassword() {
		State.User u = signIn(userWithPhone());
		// Sets the fund password directly on the record instead of through the screen.
		u.tpass = "654321";
		String old = u.phone;
		String phone = newPhone();
		ChangePhoneAct a = changePhone(phone);
		assertEquals(old, text(a, R.id.old_phone));
		type(a, R.id.pwd, "654321");
		click(a, R.id.logingoole_btn);
		waitFor(a::isFinishing);
		assertEquals("更换手机号成功", toast());
		assertEquals(phone, u.phone);
		assertEquals(phone, F.USER_MOBILE_ALL);
		// The record is now found under the new number only.
		assertEquals(u, user(phone));
		assertNull(user(old));
	}

	@Test
	public void thePhoneStaysWithAWrongFundPassword() {
		State.User u = signIn(userWithPhone());
		u.tpass = "654321";
		String old = u.phone;
		ChangePhoneAct a = changePhone(newPhone());
		type(a, R.id.pwd, "123456");
		click(a, R.id.logingoole_btn);
		waitFor(() -> "资金密码错误".equals(toast()));
		// A wrong fund password leaves the number as it was.
		assertEquals(old, u.phone);
	}

	@Test
	public void setRowsOpenTheHelpPageAndTheSuggestionForm() {
		State.User u = signIn(newUser("pw0001"));
		SetAct set = Host.launch(SetAct.class, new Intent(app(), SetAct.class));
		click(set, R.id.set_help);
		Activity help = Host.follow(set);
		assertTrue(help instanceof HtmlAct);
		assertEquals("帮助中心", text(help, R.id.headview_title));
		// The help page must load exactly the configured help URL.
		assertEquals(AppUrl.help, shadowOf((WebView) help.findViewById(R.id.help_webview)).getLastLoadedUrl());
		click(set, R.id.set_news);
		assertTrue(Host.follow(set) instanceof NewMessageAct);
		click(set, R.id.set_opinion);
		Activity opinion = Host.follow(set);
		type(opinion, R.id.opinion_content, "希望增加夜间模式");
		click(opinion, R.id.opinion_btn);
		waitFor(opinion::isFinishing);
		assertEquals("提交成功", toast());
		// Opinions are kept per user id, in the order they are sent.
		assertEquals("希望增加夜间模式", AccountApi.opinions.get(u.id).get(0));
	}

	@Test
	public void webPagesShowTheirTitleAndPage() {
		String url = "http://help.example/detail.html?id=用户注册指南(APP)";
		WebviewAppAct web = Host.launch(WebviewAppAct.class,
				new Intent(app(), WebviewAppAct.class).putExtra("title", "用户注册指南").putExtra("url", url));
		assertEquals("用户注册指南", text(web, R.id.headview_title));
		// The URL, non-ASCII text included, must reach the WebView unchanged.
		assertEquals(url, shadowOf((WebView) web.findViewById(R.id.webapp_webview)).getLastLoadedUrl());
		HowToOSPAct how = Host.launch(HowToOSPAct.class, new Intent(app(), HowToOSPAct.class));
		// HowToOSPAct needs no extras; its title is fixed.
		assertEquals("如何获取打款凭证？", text(how, R.id.headview_title));
	}
}
