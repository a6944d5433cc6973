/*
 * Part of the HZT backend stand-in (see Backend): a company's cases (albums of pictures).
 */
package standin.backend;

class WorksApi {

    static void register(Backend b) {
    }
}
