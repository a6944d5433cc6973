/*
 * Part of the HZT backend stand-in (see Backend): a supplier's brands, products, categories and company profile.
 */
package standin.backend;

class CatalogueApi {

    static void register(Backend b) {
    }
}
