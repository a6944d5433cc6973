/*
 * Part of the HZT backend stand-in (see Backend): site processes (流程): system flows, a site's flows and steps, reports, ratings, replies, standards, cases.
 */
package standin.backend;

class FlowApi {

    static void register(Backend b) {
    }
}
