/*
 * Part of the HZT backend stand-in (see Backend): a user's own profile. A field that was never
 * set answers "".
 */
package standin.backend;

import com.google.gson.JsonObject;

class ProfileApi {

    /** What user/UserInfo sets, by its parameter and the user's field. */
    private static final String[][] FIELDS = {{"nikename", "NikeName"}, {"age", "Age"}, {"gender", "Gender"},
            {"area", "Area"}, {"signature", "Signature"}, {"portrait", "Portrait"}, {"provice", "Provice"},
            {"city", "City"}, {"county", "County"}};

    static void register(Backend b) {
        b.route("user/GetUserInfo", r -> {
            JsonObject u = Backend.publicUser(r.user());
            for (String field : new String[]{"Age", "Provice", "City", "County", "Area", "Signature", "CreateTime"}) {
                u.addProperty(field, Table.str(u, field));
            }
            return Backend.ok(u);
        });
        b.route("user/UserInfo", r -> {
            JsonObject u = r.user();
            for (String[] f : FIELDS) {
                u.addProperty(f[1], r.param(f[0]));
            }
            return Backend.ok("修改成功");
        });
    }
}
