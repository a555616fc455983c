/*
 * Exchange stand-in module (issue 6): bank cards and the personal bank account.
 */
package exchange;

final class BankApi {
	private BankApi() {
	}

	static void register(ExchangeServer s) {
	}
}
