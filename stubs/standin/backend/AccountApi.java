/*
 * Part of the HZT backend stand-in (see Backend): accounts and sessions, registration, the SMS
 * code login and the password reset. The stand-in sends no SMS: it keeps the code that it issued
 * for a phone ("codes": Account, Use login/register/findpwd, Code, Uuid, Verified) and prints it to
 * its log; smsCode reads it back. "devices" holds the uuids that each account has logged in from.
 */
package standin.backend;

import com.google.gson.JsonObject;

import java.util.Random;

public class AccountApi {

    private static final Random RANDOM = new Random();

    static void register(Backend b) {
        b.route("user/Login", AccountApi::login);
        b.route("user/LoginCode", AccountApi::loginCode);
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
        b.route("user/LogOut", r -> {
            synchronized (r.backend) {
                r.backend.sessions.remove(r.param("uuid"));
            }
            return Backend.ok("退出成功");
        });
        b.route("user/RegisteredFirst", r -> {
            if (r.backend.account(r.param("account")) != null) {
                return Backend.fail("该手机号已注册");
            }
            issue(r.backend, r.param("account"), "register", "");
            return Backend.ok("验证码发送成功");
        });
        b.route("user/RegisteredTwo", r -> {
            check(r, "register").addProperty("Verified", "1");
            return Backend.ok("验证成功");
        });
        b.route("user/RegisteredThree", AccountApi::registerUser);
        b.route("user/FindPwdFirst", r -> {
            if (r.backend.account(r.param("account")) == null) {
                return Backend.fail("该手机号未注册");
            }
            issue(r.backend, r.param("account"), "findpwd", r.param("uuid"));
            return Backend.ok("验证码发送成功");
        });
        b.route("user/FindPwdTwo", r -> {
            JsonObject code = check(r, "findpwd");
            r.backend.account(r.param("account")).addProperty("Pwd", r.param("pass"));
            r.backend.table("codes").remove(code);
            return Backend.ok("密码重设成功");
        });
    }

    /**
     * account + pwd: a known pair opens a session for the request's uuid (CodeFlag "0"), unless the
     * account has logged in before from other devices only: then a code goes to the phone and
     * the answer is CodeFlag "1" (user/LoginCode finishes the login).
     */
    private static JsonObject login(Backend.Req r) {
        JsonObject user = r.backend.account(r.param("account"));
        if (user == null || !Table.str(user, "Pwd").equals(r.param("pwd"))) {
            return Backend.fail("账号或密码错误");
        }
        String uuid = r.param("uuid");
        if (!r.backend.table("devices").where("UserId", Table.str(user, "UserId")).isEmpty()
                && device(r.backend, user, uuid) == null) {
            issue(r.backend, Table.str(user, "Account"), "login", uuid);
            JsonObject o = Backend.ok("新设备登录，验证码已发送");
            o.addProperty("CodeFlag", "1");
            return o;
        }
        return loggedIn(r.backend, user, uuid);
    }

    /** code + uuid: the code sent for this device's login opens its session. */
    private static JsonObject loginCode(Backend.Req r) {
        JsonObject code = r.backend.table("codes").first("Uuid", r.param("uuid"));
        if (code == null || !Table.str(code, "Use").equals("login")
                || !Table.str(code, "Code").equals(r.param("code"))) {
            return Backend.fail("验证码错误");
        }
        r.backend.table("codes").remove(code);
        return loggedIn(r.backend, r.backend.account(Table.str(code, "Account")), r.param("uuid"));
    }

    private static JsonObject loggedIn(Backend b, JsonObject user, String uuid) {
        session(b, user, uuid);
        JsonObject o = Backend.ok("登录成功");
        o.addProperty("CodeFlag", "0");
        o.add("User", Backend.publicUser(user));
        return o;
    }

    /** The last step: a phone whose code was verified gets its account; Res is the 惠装号. */
    private static JsonObject registerUser(Backend.Req r) {
        String phone = r.param("account");
        JsonObject code = r.backend.table("codes").first("Account", phone);
        if (code == null || !Table.str(code, "Use").equals("register") || !Table.str(code, "Verified").equals("1")) {
            return Backend.fail("请先验证手机号");
        }
        if (!r.param("type").matches("[1-5]")) {
            return Backend.fail("请选择身份");
        }
        if (!r.param("pwd1").equals(r.param("pwd2"))) {
            return Backend.fail("两次输入密码不一致");
        }
        r.backend.table("codes").remove(code);
        JsonObject u = addUser(r.backend, phone, r.param("pwd1"), r.param("type"), r.param("nikeName"));
        JsonObject o = Backend.ok("注册成功");
        o.addProperty("Res", Table.str(u, "UserId"));
        return o;
    }

    /** Sends (prints) a new code for the phone, replacing the one it had. */
    private static void issue(Backend b, String phone, String use, String uuid) {
        Table codes = b.table("codes");
        JsonObject old = codes.first("Account", phone);
        if (old != null) {
            codes.remove(old);
        }
        JsonObject c = new JsonObject();
        c.addProperty("Account", phone);
        c.addProperty("Use", use);
        c.addProperty("Code", String.format("%06d", RANDOM.nextInt(1000000)));
        c.addProperty("Uuid", uuid);
        codes.add(c);
        System.out.println("[backend] SMS to " + phone + ": 验证码 " + Table.str(c, "Code"));
    }

    /** The phone's code for this use, matching the request's code; else answers 验证码错误. */
    private static JsonObject check(Backend.Req r, String use) {
        JsonObject code = r.backend.table("codes").first("Account", r.param("account"));
        if (code == null || !Table.str(code, "Use").equals(use) || !Table.str(code, "Code").equals(r.param("code"))) {
            throw new Backend.Fail("验证码错误");
        }
        return code;
    }

    /** The SMS code that the stand-in sent last to this phone and still holds, or null. */
    public static String smsCode(Backend b, String phone) {
        JsonObject c = b.table("codes").first("Account", phone);
        return c == null ? null : Table.str(c, "Code");
    }

    /** Opens a session for the user on this device's uuid, as a login does. */
    public static void session(Backend b, JsonObject user, String uuid) {
        synchronized (b) {
            b.sessions.put(uuid, Table.str(user, "UserId"));
        }
        if (device(b, user, uuid) == null) {
            JsonObject d = new JsonObject();
            d.addProperty("UserId", Table.str(user, "UserId"));
            d.addProperty("Uuid", uuid);
            b.table("devices").add(d);
        }
    }

    /** The user's row in "devices" for this uuid, or null when the account never logged in from it. */
    private static JsonObject device(Backend b, JsonObject user, String uuid) {
        for (JsonObject d : b.table("devices").where("UserId", Table.str(user, "UserId"))) {
            if (Table.str(d, "Uuid").equals(uuid)) {
                return d;
            }
        }
        return null;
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
