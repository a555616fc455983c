/*
 * Exchange stand-in module (issue 4): trading: orders, entrusts, positions, commission.
 */
package exchange;

final class TradeApi {
	private TradeApi() {
	}

	static void register(ExchangeServer s) {
	}
}
