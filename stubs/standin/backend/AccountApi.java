/*
 * Part of the HZT backend stand-in (see Backend): accounts and sessions.
 */
package standin.backend;

import com.google.gson.JsonObject;

public class AccountApi {

    static void register(Backend b) {
        b.route("user/Login", AccountApi::login);
    }

    /** account + pwd: a known pair opens a session for the request's uuid. */
    private static JsonObject login(Backend.Req r) {
        JsonObject user = r.backend.account(r.param("account"));
        if (user == null || !Table.str(user, "Pwd").equals(r.param("pwd"))) {
            return Backend.fail("账号或密码错误");
        }
        synchronized (r.backend) {
            r.backend.sessions.put(r.param("uuid"), Table.str(user, "Id"));
        }
        JsonObject o = Backend.ok("登录成功");
        o.addProperty("CodeFlag", "0");
        o.add("User", Backend.publicUser(user));
        return o;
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
