/*
 * Exchange stand-in module (issue 3): charts: ticker detail, candles, minute line, depth, trades.
 */
package exchange;

final class ChartApi {
	private ChartApi() {
	}

	static void register(ExchangeServer s) {
	}
}
