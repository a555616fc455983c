/*
 * Exchange stand-in module (issue 7): sign-up, passwords, phone and security settings.
 */
package exchange;

final class AccountApi {
	private AccountApi() {
	}

	static void register(ExchangeServer s) {
	}
}
