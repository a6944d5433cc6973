/*
 * Part of the HZT backend stand-in (see Backend): sites (工地): lists, create, change, detail, people, friends, workers.
 */
package standin.backend;

class SiteApi {

    static void register(Backend b) {
    }
}
