/*
 * Exchange stand-in module (issue 10): new-issue purchases and rations.
 */
package exchange;

final class BeatApi {
	private BeatApi() {
	}

	static void register(ExchangeServer s) {
	}
}
