/*
 * Exchange stand-in module (issue 5): assets and funds: balances, deposits, withdrawals, records.
 */
package exchange;

final class FundApi {
	private FundApi() {
	}

	static void register(ExchangeServer s) {
	}
}
