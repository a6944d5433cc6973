/*
 * Part of the HZT backend stand-in (see Backend): a user's own profile.
 */
package standin.backend;

class ProfileApi {

    static void register(Backend b) {
        b.route("user/GetUserInfo", r -> Backend.ok(Backend.publicUser(r.user())));
    }
}
