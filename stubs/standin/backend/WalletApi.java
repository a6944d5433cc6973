/*
 * Part of the HZT backend stand-in (see Backend): balances, VIP, recharges, brand promotion, spending, coupons and marketing sites.
 */
package standin.backend;

class WalletApi {

    static void register(Backend b) {
    }
}
