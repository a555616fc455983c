package com.belrotec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import exchange.AccountApi;
import exchange.State;

/** Sign-up, passwords, phone and security settings, help and web pages. */
public class AccountTest extends AppTestBase {
	private static int phones;

	@Test
	public void aNewUserRegistersWithAnSmsCodeAndAnInviter() {
		State.User inviter = newUser("pw0001");
		String phone = newPhone();
		RegisterAct a = Host.launch(RegisterAct.class, new Intent(app(), RegisterAct.class));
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
	public void signUpRefusesMismatchedPasswordsAWrongCodeAnUnknownInviterAnotherNumberAndATakenOne() {
		String phone = newPhone();
		RegisterAct a = Host.launch(RegisterAct.class, new Intent(app(), RegisterAct.class));
		type(a, R.id.login_name, phone);
		click(a, R.id.forget_get_captcha);
		waitFor(() -> "短信发送成功".equals(toast()));
		fill(a, R.id.login_pwd, "secret1", R.id.login_pwd2, "secret2", R.id.register_code, code(phone));
		click(a, R.id.register_btn);
		assertEquals("两次密码输入不一致", toast());
		String right = code(phone);
		fill(a, R.id.login_pwd2, "secret1", R.id.register_code, wrong(right));
		click(a, R.id.register_btn);
		waitFor(() -> "验证码错误或者已过期".equals(toast()));
		fill(a, R.id.register_code, right, R.id.tuijian, "99");
		click(a, R.id.register_btn);
		waitFor(() -> "推荐人不存在".equals(toast()));
		assertNull(user(phone));

		// a code sent to one number does not sign up another
		String other = newPhone();
		RegisterAct c = Host.launch(RegisterAct.class, new Intent(app(), RegisterAct.class));
		type(c, R.id.login_name, phone);
		click(c, R.id.forget_get_captcha);
		waitFor(() -> "短信发送成功".equals(toast()));
		fill(c, R.id.login_name, other, R.id.login_pwd, "secret1", R.id.login_pwd2, "secret1", R.id.register_code, code(phone));
		click(c, R.id.register_btn);
		waitFor(() -> "验证码不正确".equals(toast()));
		assertNull(user(other));

		State.User taken = newUser("pw0002");
		synchronized (state) {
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
		Activity terms = Host.follow(a);
		assertTrue(terms instanceof CommonAgreementAct);
		assertEquals(a.getString(R.string.UserAgreement), text(terms, R.id.tv_content));
		assertEquals("用户协议", text(terms, R.id.headview_title));
	}

	@Test
	public void forgotPasswordResetsTheLoginPasswordThroughTheCaptchaAndAnSmsCode() {
		State.User u = userWithPhone();
		ForgotPwdAct a = Host.launch(ForgotPwdAct.class, new Intent(app(), ForgotPwdAct.class).putExtra("type", 0));
		type(a, R.id.phone, u.phone);
		type(a, R.id.login_code, captcha(a));
		click(a, R.id.forget_get_captcha);
		waitFor(() -> "短信发送成功".equals(toast()));
		fill(a, R.id.pwd, "newpass1", R.id.pwd2, "newpass1", R.id.register_code, code(u.phone));
		click(a, R.id.register_btn);
		waitFor(a::isFinishing);
		assertEquals("重置登录密码成功", toast());
	}

	@Test
	public void forgotPasswordRefusesAWrongCaptchaAWrongSmsCodeAndMismatchedPasswords() {
		State.User u = userWithPhone();
		ForgotPwdAct a = Host.launch(ForgotPwdAct.class, new Intent(app(), ForgotPwdAct.class).putExtra("type", 0));
		String first = captcha(a);
		type(a, R.id.phone, u.phone);
		type(a, R.id.login_code, first.equals("0000") ? "1111" : "0000");
		click(a, R.id.forget_get_captcha);
		waitFor(() -> dialogText().contains("图形验证码错误"));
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
		assertEquals("pw0001", u.password);
	}

	@Test
	public void theFundPasswordIsSetAndThenSetAnew() {
		State.User u = signIn(userWithPhone());
		setFundPassword("111111");
		assertNull(tpass(u, "111111"));
		setFundPassword("222222");
		assertNull(tpass(u, "222222"));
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
		assertEquals("TPASS_NOT_SET", tpass(u, "111111"));
	}

	@Test
	public void aUserBindsAPhone() {
		State.User u = signIn(newUser("pw0001"));
		String phone = newPhone();
		PhoneAuthAct a = Host.launch(PhoneAuthAct.class, new Intent(app(), PhoneAuthAct.class));
		waitFor(() -> text(a, R.id.country_name).equals("中国"));
		type(a, R.id.phone_mobile, phone);
		waitFor(() -> a.findViewById(R.id.phone_codep).isClickable());
		click(a, R.id.phone_codep);
		waitFor(() -> a.getString(R.string.ACCOUNTcSUCCESS_SENT).equals(toast()));
		type(a, R.id.phone_pcode, wrong(code(phone)));
		click(a, R.id.phone_btn);
		waitFor(() -> a.getString(R.string.CodeErro).equals(toast()));
		assertEquals("", u.phone);
		type(a, R.id.phone_pcode, code(phone));
		click(a, R.id.phone_btn);
		waitFor(a::isFinishing);
		assertEquals(a.getString(R.string.bindingSuccess), toast());
		assertEquals(phone, u.phone);
		assertEquals(phone, F.USER_MOBILE_ALL);
	}

	@Test
	public void aUserMovesToANewPhoneWithCodesToBothAndTheFundPassword() {
		State.User u = signIn(userWithPhone());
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
		assertEquals(AppUrl.help, shadowOf((WebView) help.findViewById(R.id.help_webview)).getLastLoadedUrl());
		click(set, R.id.set_news);
		assertTrue(Host.follow(set) instanceof NewMessageAct);
		click(set, R.id.set_opinion);
		Activity opinion = Host.follow(set);
		type(opinion, R.id.opinion_content, "希望增加夜间模式");
		click(opinion, R.id.opinion_btn);
		waitFor(opinion::isFinishing);
		assertEquals("提交成功", toast());
		assertEquals("希望增加夜间模式", AccountApi.opinions.get(u.id).get(0));
	}

	@Test
	public void webPagesShowTheirTitleAndPage() {
		String url = "http://help.example/detail.html?id=用户注册指南(APP)";
		WebviewAppAct web = Host.launch(WebviewAppAct.class,
				new Intent(app(), WebviewAppAct.class).putExtra("title", "用户注册指南").putExtra("url", url));
		assertEquals("用户注册指南", text(web, R.id.headview_title));
		assertEquals(url, shadowOf((WebView) web.findViewById(R.id.webapp_webview)).getLastLoadedUrl());
		HowToOSPAct how = Host.launch(HowToOSPAct.class, new Intent(app(), HowToOSPAct.class));
		assertEquals("如何获取打款凭证？", text(how, R.id.headview_title));
	}

	// ---- helpers

	private void setFundPassword(String password) {
		ForgotPayPwdAct a = Host.launch(ForgotPayPwdAct.class, new Intent(app(), ForgotPayPwdAct.class));
		click(a, R.id.forget_get_captcha);
		waitFor(() -> "短信发送成功".equals(toast()));
		fill(a, R.id.pwd, password, R.id.pwd2, password, R.id.register_code, code(F.USER_MOBILE_ALL));
		click(a, R.id.register_btn);
		waitFor(a::isFinishing);
		assertEquals("重置资金密码成功", toast());
	}

	/** ChangePhoneAct with the codes sent to the old and the new phone typed in. */
	private ChangePhoneAct changePhone(String phone) {
		ChangePhoneAct a = Host.launch(ChangePhoneAct.class, new Intent(app(), ChangePhoneAct.class));
		click(a, R.id.register_codep);
		waitFor(() -> !a.findViewById(R.id.register_codep).isClickable());
		type(a, R.id.phone_mobile, phone);
		click(a, R.id.phone_codep);
		waitFor(() -> !a.findViewById(R.id.phone_codep).isClickable());
		fill(a, R.id.logingoole_goglecode, code(F.USER_MOBILE_ALL), R.id.phone_pcode, code(phone));
		return a;
	}

	/** A user whose phone the app knows, as SafeSetAct's load leaves it. */
	private State.User userWithPhone() {
		State.User u = newUser("pw0001");
		synchronized (state) {
			u.phone = newPhone();
		}
		F.USER_MOBILE_ALL = u.phone;
		return u;
	}

	/** The answer to the unanswered captcha that the screen shows (its image's address names its id). */
	private String captcha(ForgotPwdAct a) {
		View img = a.findViewById(R.id.login_code_img);
		String[] answer = {null};
		waitFor(() -> {
			String tag = (String) img.getTag();
			synchronized (state) {
				return tag != null && (answer[0] = state.captchas.get(tag.substring(tag.lastIndexOf('/') + 1))) != null;
			}
		});
		return answer[0];
	}

	private String tpass(State.User u, String tpass) {
		synchronized (state) {
			return state.checkTpass(u, tpass);
		}
	}

	private static String wrong(String code) {
		return code.startsWith("0") ? "1" + code.substring(1) : "0" + code.substring(1);
	}

	/** The texts of the dialogs on screen. */
	private static String dialogText() {
		StringBuilder b = new StringBuilder();
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing()) {
				collect(d.getWindow().getDecorView(), b);
			}
		}
		return b.toString();
	}

	private static void collect(View v, StringBuilder b) {
		if (v instanceof TextView) {
			b.append(((TextView) v).getText()).append('\n');
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), b);
			}
		}
	}

	private static Application app() {
		return RuntimeEnvironment.getApplication();
	}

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
