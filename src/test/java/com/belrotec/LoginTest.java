/*
 * Signs in through LoginAct with a fresh user's right password, a wrong password and an unknown
 * name, and checks F.TOKEN and the activity started next. A wrong password makes the captcha row
 * appear. The next tries must then carry the digits that the shared `state` stores for the captcha
 * id found at the end of the image's tag, and a wrong answer replaces the image. Outcomes are read
 * from the error dialog's message view, polled by waitForDialog().
 */
package com.belrotec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrotec.act.LoginAct;
import com.belrotec.act.MainAct;
import com.belrotec.host.Host;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import exchange.State;

/** LoginAct against the stand-in: the right password, a wrong one, an unknown name, the captcha after a failure. */
public class LoginTest extends AppTestBase {
	private LoginAct login;
	private State.User user;

	@Before
	public void open() {
		user = newUser("pw123456");
		// Each test starts from a new user and a fresh LoginAct, so one test's failed attempts do
		// not carry over to the next.
		login = Host.launch(LoginAct.class, new Intent());
	}

	/** Waits until an error dialog shows the message. */
	private void waitForDialog(String message) {
		// Scans every dialog shown so far, not just the latest, and counts only those still
		// showing with exactly this message.
		waitFor(() -> {
			for (Dialog d : ShadowDialog.getShownDialogs()) {
				TextView msg = d.findViewById(R.id.dia_erromsg_msg);
				if (d.isShowing() && msg != null && message.equals(msg.getText().toString())) {
					return true;
				}
			}
			return false;
		});
	}

	@Test
	public void theRightPasswordSignsInAndKeepsTheToken() {
		slideToSignIn(login, user.username, "pw123456", "");
		waitFor(() -> login.isFinishing());
		assertEquals(user.token, F.TOKEN);
		assertEquals(MainAct.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		// Clearing the token and reloading it with getLoginData shows that the token and user name
		// were saved, not only held in memory.
		F.TOKEN = "";
		F.getLoginData(RuntimeEnvironment.getApplication());
		assertEquals(user.token, F.TOKEN);
		assertEquals(user.username, F.USER_Name);
	}

	@Test
	public void aWrongPasswordIsRefusedAndTheNextTryNeedsTheCaptcha() {
		slideToSignIn(login, user.username, "wrong999", "");
		waitForDialog("密码错误");
		assertEquals("", F.TOKEN);
		assertEquals(View.VISIBLE, login.findViewById(R.id.login_code_layout).getVisibility());

		// the captcha image shows its digits; a wrong answer is refused and a new one shown
		ImageView image = login.findViewById(R.id.login_code_img);
		waitFor(() -> image.getDrawable() instanceof BitmapDrawable);
		String first = captchaId(image);
		// A right password without a captcha is refused once the captcha is required.
		slideToSignIn(login, user.username, "pw123456", "");
		waitForDialog("请输入图形验证码");
		slideToSignIn(login, user.username, "pw123456", wrong(answer(first)));
		waitForDialog("图形验证码错误");
		// The refused answer makes the screen load a new image, whose id must differ from the
		// first one before the correct answer is read.
		waitFor(() -> !first.equals(captchaId(image)));

		slideToSignIn(login, user.username, "pw123456", answer(captchaId(image)));
		waitFor(() -> login.isFinishing());
		assertEquals(user.token, F.TOKEN);
	}

	@Test
	public void anUnknownNameIsRefused() {
		// The nanoTime suffix makes a name that no created user has.
		slideToSignIn(login, "nobody" + System.nanoTime(), "pw123456", "");
		waitForDialog("用户不存在");
		assertEquals("", F.TOKEN);
		assertTrue(!login.isFinishing());
	}

	/** The captcha's id, the last part of the image's address. */
	private static String captchaId(ImageView image) {
		// If the tag holds no '/', lastIndexOf returns -1 and the whole string is taken as the id.
		String url = String.valueOf(image.getTag());
		return url.substring(url.lastIndexOf('/') + 1);
	}

	private String answer(String id) {
		synchronized (state) {
			return state.captchas.get(id);
		}
	}

	/**
	 * Returns an answer that always differs from the given one: "1111" when the answer is "0000",
	 * otherwise "0000".
	 */
	private static String wrong(String answer) {
		return answer.equals("0000") ? "1111" : "0000";
	}
}
