/*
 * Exchange stand-in module (issue 11): block exchange, lock-up exchange and platform transfer.
 */
package exchange;

final class BlockApi {
	private BlockApi() {
	}

	static void register(ExchangeServer s) {
	}
}
