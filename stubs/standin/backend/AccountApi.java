/*
 * Part of the HZT backend stand-in (see Backend): accounts and sessions.
 */
package standin.backend;

import com.google.gson.JsonObject;

public class AccountApi {

    static void register(Backend b) {
        b.route("user/Login", AccountApi::login);
        b.route("user/GetUser", r -> {
            JsonObject u = r.backend.userOf(r.param("uuid"));
            if (u == null) {
                return Backend.fail("登录已失效");
            }
            JsonObject o = Backend.ok("成功");
            o.addProperty("IsVip", Table.str(u, "IsVip"));
            return o;
        });
        b.route("user/RecordjPushId", r -> {
            r.user().addProperty("JPushId", r.param("jPushId"));
            return Backend.ok("成功");
        });
    }

    /** account + pwd: a known pair opens a session for the request's uuid. */
    private static JsonObject login(Backend.Req r) {
        JsonObject user = r.backend.account(r.param("account"));
        if (user == null || !Table.str(user, "Pwd").equals(r.param("pwd"))) {
            return Backend.fail("账号或密码错误");
        }
        session(r.backend, user, r.param("uuid"));
        JsonObject o = Backend.ok("登录成功");
        o.addProperty("CodeFlag", "0");
        o.add("User", Backend.publicUser(user));
        return o;
    }

    /** Opens a session for the user on this device's uuid, as a login does. */
    public static void session(Backend b, JsonObject user, String uuid) {
        synchronized (b) {
            b.sessions.put(uuid, Table.str(user, "UserId"));
        }
    }

    /**
     * A registered user, as registration leaves one: UserId is the 惠装号, UserType 1..5
     * (普通用户, 装修公司, 项目经理, 设计师, 材料商).
     */
    public static JsonObject addUser(Backend b, String phone, String pwd, String type, String nickname) {
        Table users = b.table("users");
        JsonObject u = new JsonObject();
        u.addProperty("Account", phone);
        u.addProperty("Pwd", pwd);
        u.addProperty("UserType", type);
        u.addProperty("NikeName", nickname);
        u.addProperty("IsVip", "0");
        u.addProperty("Portrait", "");
        u.addProperty("Gender", "1");
        u.addProperty("Signature", "");
        u.addProperty("Area", "");
        users.add(u);
        u.addProperty("UserId", String.valueOf(100000 + Integer.parseInt(Table.str(u, "Id"))));
        return u;
    }
}
