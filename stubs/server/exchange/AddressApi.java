/*
 * Exchange stand-in module (issue 8): delivery addresses and goods pick-up.
 */
package exchange;

final class AddressApi {
	private AddressApi() {
	}

	static void register(ExchangeServer s) {
	}
}
