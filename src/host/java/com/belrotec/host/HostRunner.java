package com.belrotec.host;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import exchange.ExchangeServer;

/**
 * Robolectric, the app's host, with the exchange stand-in beside it: the server starts once, before
 * any sandbox loads the app (LocalConfig reads its address from a system property when it loads),
 * and its classes stay outside the sandbox so that the app's requests and the host's or a test's
 * look-ups see one state.
 */
public class HostRunner extends RobolectricTestRunner {

	public HostRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
		// Started here, outside any sandbox, before the first sandbox loads LocalConfig, which
		// reads the server's address at that point.
		ExchangeServer.start();
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		// Classes under "exchange." come from the runner's class loader, not the sandbox's, so the
		// app and the test see the same static state.
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
				.doNotAcquirePackage("exchange.")
				.build();
	}
}
