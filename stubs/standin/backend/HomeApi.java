/*
 * Part of the HZT backend stand-in (see Backend): the home tab's questions and answers, banner and help.
 */
package standin.backend;

class HomeApi {

    static void register(Backend b) {
    }
}
