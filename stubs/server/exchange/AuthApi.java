/*
 * Exchange stand-in module (issue 2): sign-in: captcha, token get/refresh/check, log-out.
 */
package exchange;

final class AuthApi {
	private AuthApi() {
	}

	static void register(ExchangeServer s) {
	}
}
