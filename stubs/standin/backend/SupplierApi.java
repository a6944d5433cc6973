/*
 * Part of the HZT backend stand-in (see Backend): a supplier's customers, visits, orders and service staff.
 */
package standin.backend;

class SupplierApi {

    static void register(Backend b) {
    }
}
