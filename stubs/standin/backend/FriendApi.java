/*
 * Part of the HZT backend stand-in (see Backend): friends. A row of "friends" is one side of a
 * friendship: Owner (the 惠装号 whose list it is), UserId (the friend's 惠装号), RemarkName.
 * A row of "applies" is a friend request waiting for its target: SourceId (who asks), TargetId
 * (who is asked), ApplyStr (the message); passing or rejecting it removes it.
 */
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FriendApi {

    /** The role labels of UserType 1..5. */
    static final String[] ROLES = {"", "普通用户", "装修公司", "项目经理", "设计师", "材料商"};

    static void register(Backend b) {
        b.route("user/GetMyFriends", r -> Backend.ok(friends(r, "")));
        b.route("user/GetMyFriendsByType", r -> Backend.ok(friends(r, r.param("type"))));
        b.route("user/Search", FriendApi::search);
        b.route("user/ApplyFriend", FriendApi::apply);
        b.route("user/GetApplyMyUsers", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject a : r.backend.table("applies").where("TargetId", Table.str(r.user(), "UserId"))) {
                JsonObject from = r.backend.user(Table.str(a, "SourceId"));
                JsonObject row = a.deepCopy();
                row.addProperty("NickName", Table.str(from, "NikeName"));
                row.addProperty("Portrait", Table.str(from, "Portrait"));
                out.add(row);
            }
            return Backend.ok(out);
        });
        b.route("user/PassApply", r -> {
            JsonObject a = myApply(r);
            JsonObject from = r.backend.user(Table.str(a, "SourceId"));
            if (mine(r.backend, Table.str(a, "TargetId"), Table.str(from, "UserId")) == null) {
                befriend(r.backend, r.user(), from);
            }
            return Backend.ok("添加成功");
        });
        b.route("user/RejectApply", r -> {
            myApply(r);
            return Backend.ok("已拒绝该好友申请");
        });
        b.route("User/FriendsRemark", r -> {
            myFriend(r).addProperty("RemarkName", r.param("remarkName"));
            return Backend.ok("备注修改成功");
        });
        b.route("user/DeleteFriends", r -> {
            JsonObject f = myFriend(r);
            Table friends = r.backend.table("friends");
            friends.remove(f);
            friends.remove(mine(r.backend, Table.str(f, "UserId"), Table.str(f, "Owner")));
            return Backend.ok("删除好友成功");
        });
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

    /** Other users whose name holds "value", or whose 惠装号 or phone is it, newest first, paged;
     * a row's Id is the 惠装号 that ApplyFriend takes as targetid. */
    private static JsonObject search(Backend.Req r) {
        String me = Table.str(r.user(), "UserId");
        String key = r.param("value");
        List<JsonObject> users = r.backend.table("users").where(u -> !Table.str(u, "UserId").equals(me)
                && (Table.str(u, "NikeName").contains(key) || Table.str(u, "UserId").equals(key)
                || Table.str(u, "Account").equals(key)));
        Collections.reverse(users);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject u : users) {
            JsonObject row = new JsonObject();
            row.addProperty("Id", Table.str(u, "UserId"));
            for (String field : new String[]{"UserId", "NikeName", "Portrait"}) {
                row.addProperty(field, Table.str(u, field));
            }
            row.addProperty("Role", ROLES[Integer.parseInt(Table.str(u, "UserType"))]);
            rows.add(row);
        }
        return Backend.ok(Backend.page(rows, r));
    }

    /** targetid (惠装号) + applystr: a request to that user, replacing an earlier one still waiting. */
    private static JsonObject apply(Backend.Req r) {
        String me = Table.str(r.user(), "UserId");
        String target = r.param("targetid");
        if (r.backend.user(target) == null) {
            return Backend.fail("该用户不存在");
        }
        if (target.equals(me)) {
            return Backend.fail("不能添加自己为好友");
        }
        if (mine(r.backend, me, target) != null) {
            return Backend.fail("对方已经是您的好友");
        }
        Table applies = r.backend.table("applies");
        applies.where(a -> Table.str(a, "SourceId").equals(me) && Table.str(a, "TargetId").equals(target))
                .forEach(applies::remove);
        JsonObject a = new JsonObject();
        a.addProperty("SourceId", me);
        a.addProperty("TargetId", target);
        a.addProperty("ApplyStr", r.param("applystr"));
        applies.add(a);
        return Backend.ok("好友申请已发送");
    }

    /** The request "id" made to the user, taken out of the waiting list. */
    private static JsonObject myApply(Backend.Req r) {
        JsonObject a = r.backend.table("applies").get(r.param("id"));
        if (a == null || !Table.str(a, "TargetId").equals(Table.str(r.user(), "UserId"))) {
            throw new Backend.Fail("该申请不存在");
        }
        r.backend.table("applies").remove(a);
        return a;
    }

    /** The user's friendship "id". */
    private static JsonObject myFriend(Backend.Req r) {
        JsonObject f = r.backend.table("friends").get(r.param("id"));
        if (f == null || !Table.str(f, "Owner").equals(Table.str(r.user(), "UserId"))) {
            throw new Backend.Fail("该好友不存在");
        }
        return f;
    }

    /** owner's friendship with friend, or null. */
    private static JsonObject mine(Backend b, String owner, String friend) {
        for (JsonObject f : b.table("friends").where("Owner", owner)) {
            if (Table.str(f, "UserId").equals(friend)) {
                return f;
            }
        }
        return null;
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
