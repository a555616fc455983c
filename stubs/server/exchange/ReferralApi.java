/*
 * Exchange stand-in module (issue 9): referral, commission and institutions.
 */
package exchange;

final class ReferralApi {
	private ReferralApi() {
	}

	static void register(ExchangeServer s) {
	}
}
