/*
 * Part of the HZT backend stand-in (see Backend): a site's cameras and install cards.
 */
package standin.backend;

class CameraApi {

    static void register(Backend b) {
    }
}
