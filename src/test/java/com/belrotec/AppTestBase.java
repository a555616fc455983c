package com.belrotec;

import static org.junit.Assert.assertTrue;

import com.belrotec.dialog.DialogErro;
import com.belrotec.dialog.DialogLoading;
import com.belrotec.host.Host;
import com.belrotec.host.HostRunner;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

import exchange.ExchangeServer;
import exchange.State;

/** The tests' base: the app under its host, against the exchange stand-in's state. */
@RunWith(HostRunner.class)
public abstract class AppTestBase {
	protected final State state = ExchangeServer.start().state;
	private static int users;

	/** Each test starts signed out: F's session lives in statics that outlast a test. */
	@Before
	public void signedOut() {
		F.TOKEN = "";
		F.USER_ID = "";
		F.USER_Name = "";
		F.USER_PWD = "";
		// nor with the loading or error dialog an earlier test's screen left open (also statics)
		ReflectionHelpers.setStaticField(DialogLoading.class, "processDia", null);
		ReflectionHelpers.setStaticField(DialogErro.class, "erroDia", null);
	}

	/** A new user of the stand-in with the given password. */
	protected State.User newUser(String password) {
		synchronized (state) {
			return state.addUser("user" + System.nanoTime() % 1_000_000 + "x" + (++users), password);
		}
	}

	/** Signs the user in as the app keeps a sign-in: the stand-in's token in F and in preferences. */
	protected State.User signIn(State.User user) {
		synchronized (state) {
			F.TOKEN = state.signIn(user);
		}
		F.USER_Name = user.username;
		F.USER_PWD = user.password;
		F.USER_ID = String.valueOf(user.id);
		F.setLoginData(RuntimeEnvironment.getApplication());
		F.setMobile(RuntimeEnvironment.getApplication());
		return user;
	}

	/** Runs the app until the condition holds, and fails the test if it does not. */
	protected static void waitFor(BooleanSupplier condition) {
		assertTrue("timed out waiting", Host.waitFor(condition));
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}
}
