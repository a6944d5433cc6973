/*
 * Part of the HZT backend stand-in (see Backend): friends. A row of "friends" is one side of a
 * friendship: Owner (the 惠装号 whose list it is), UserId (the friend's 惠装号), RemarkName.
 */
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public class FriendApi {

    static void register(Backend b) {
        b.route("user/GetMyFriends", r -> Backend.ok(friends(r, "")));
        b.route("user/GetMyFriendsByType", r -> Backend.ok(friends(r, r.param("type"))));
    }

    /** The user's friends as the screens read them (hz_Contacts), of one type unless type is "";
     * "value" filters by name, remark or 惠装号. */
    static JsonArray friends(Backend.Req r, String type) {
        JsonObject me = r.user();
        String key = r.param("value");
        JsonArray out = new JsonArray();
        for (JsonObject f : r.backend.table("friends").where("Owner", Table.str(me, "UserId"))) {
            JsonObject row = contact(r.backend, f);
            if ((type.isEmpty() || Table.str(row, "Type").equals(type))
                    && (key.isEmpty() || Table.str(row, "NikeName").contains(key)
                    || Table.str(row, "RemarkName").contains(key) || Table.str(row, "UserId").equals(key))) {
                out.add(row);
            }
        }
        return out;
    }

    /** One friend row: the friendship's Id and remark with the friend's own details. */
    static JsonObject contact(Backend b, JsonObject friendship) {
        JsonObject u = b.user(Table.str(friendship, "UserId"));
        JsonObject row = new JsonObject();
        row.addProperty("Id", Table.str(friendship, "Id"));
        row.addProperty("RemarkName", Table.str(friendship, "RemarkName"));
        for (String field : new String[]{"UserId", "NikeName", "Portrait", "Signature", "Gender", "Account", "Area"}) {
            row.addProperty(field, Table.str(u, field));
        }
        row.addProperty("Type", Table.str(u, "UserType"));
        return row;
    }

    /** Makes two users friends of each other, as an accepted request does. */
    public static void befriend(Backend b, JsonObject one, JsonObject other) {
        for (JsonObject[] pair : new JsonObject[][]{{one, other}, {other, one}}) {
            JsonObject f = new JsonObject();
            f.addProperty("Owner", Table.str(pair[0], "UserId"));
            f.addProperty("UserId", Table.str(pair[1], "UserId"));
            f.addProperty("RemarkName", "");
            b.table("friends").add(f);
        }
    }
}
