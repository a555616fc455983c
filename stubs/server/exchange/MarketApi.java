/*
 * Exchange stand-in module (issue 2): quotes: tickers, pairs, custom tickers, coin types, banners, notices, news.
 */
package exchange;

final class MarketApi {
	private MarketApi() {
	}

	static void register(ExchangeServer s) {
	}
}
