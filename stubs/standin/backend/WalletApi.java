/*
 * Part of the HZT backend stand-in (see Backend): balances, VIP, recharges, brand promotion,
 * spending, coupons and marketing sites.
 *
 * A user's balance (元) is "Balance" of its row in "users" ("0" when unset); user/OpenVip takes the
 * VIP price from it and sets IsVip "1". Money comes in only by payment: Coin/Recharge, and a
 * Consume/Spread paid another way than the balance, make a row of "orders" (OrderNo, UserId, Kind
 * "recharge" or "spread", Money, ProjectId, BrandId, State "0" unpaid / "1" paid, CreateTime), which
 * takes effect when Alipay notifies the backend that it is paid (paid()). Nothing in the app tells
 * the backend, and the Alipay stand-in pays nothing, so only a test's own call does it.
 * A paid promotion adds a row of "spreads" (ProjectId, BrandId; see SiteApi) and one of "consumes",
 * the spending history (UserId, ProjectId, Community, BrandId, Money, Des, CreateTime).
 * "coupons" (UserId, Money, EndDate): the platform issues them; nothing in the app does.
 * The marketing sites are the rows of "projects" (see SiteApi), each with its creator's NikeName.
 * The recharge terms page (terms/recharge.html) is terms.json's.
 */
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WalletApi {

    /** The prices that the code names: RechargeConfirmActivity's 3000, PayActvity's 50. */
    static final BigDecimal VIP_PRICE = new BigDecimal(3000), SPREAD_PRICE = new BigDecimal(50);

    static void register(Backend b) {
        JsonObject terms = Backend.json("terms.json");
        b.page("/terms/recharge.html", r -> Backend.html(Table.str(terms, "Name"), Table.str(terms, "Text")));
        b.route("Coin/GetUserBalance", r -> Backend.ok(new JsonPrimitive(balance(r.user()).toPlainString())));
        b.route("user/OpenVip", r -> {
            JsonObject u = r.user();
            if (Table.str(u, "IsVip").equals("1")) {
                return Backend.fail("您已是VIP");
            }
            if (!take(u, VIP_PRICE)) {
                return Backend.fail("余额不足");
            }
            u.addProperty("IsVip", "1");
            return Backend.ok("开通成功");
        });
        b.route("Coin/Recharge", r -> {
            JsonObject u = r.user();
            BigDecimal money;
            try {
                money = new BigDecimal(r.param("money").trim());
            } catch (NumberFormatException e) {
                money = BigDecimal.ZERO;
            }
            if (money.signum() <= 0) {
                return Backend.fail("请输入正确的充值金额");
            }
            return order(r.backend, u, "recharge", money, "", "");
        });
        b.route("Consume/Spread", WalletApi::spread);
        b.route("Consume/ConsumeRecordList", r -> Backend.ok(Backend.page(newestFirst(
                r.backend.table("consumes").where("UserId", Table.str(r.user(), "UserId"))), r)));
        b.route("Coupon/GetCoupon", r -> {
            JsonArray out = new JsonArray();
            r.backend.table("coupons").where("UserId", Table.str(r.user(), "UserId")).forEach(out::add);
            return Backend.ok(out);
        });
        b.route("Project/GetProjectPlusList", WalletApi::sites);
    }

    /** projectId, brandId (one of mine), payType "0" from the balance, else an order to pay by Alipay. */
    private static JsonObject spread(Backend.Req r) {
        JsonObject u = r.user();
        JsonObject p = r.backend.table("projects").get(r.param("projectId"));
        JsonObject brand = r.backend.table("brands").get(r.param("brandId"));
        if (p == null) {
            return Backend.fail("工地不存在");
        }
        if (brand == null || !Table.str(brand, "CreatorId").equals(Table.str(u, "UserId"))) {
            return Backend.fail("请选择您的品牌");
        }
        for (JsonObject s : r.backend.table("spreads").where("ProjectId", r.param("projectId"))) {
            if (Table.str(s, "BrandId").equals(r.param("brandId"))) {
                return Backend.fail("该品牌已在此工地推广");
            }
        }
        if (!r.param("payType").equals("0")) {
            return order(r.backend, u, "spread", SPREAD_PRICE, r.param("projectId"), r.param("brandId"));
        }
        if (!take(u, SPREAD_PRICE)) {
            return Backend.fail("余额不足，请选择其他支付方式");
        }
        promote(r.backend, u, p, brand, SPREAD_PRICE);
        return Backend.ok("推广成功");
    }

    /** The marketing sites, newest first, as the screen filters them: value (小区), region (省市区 in
     * words), area ("min,max" or "min" 平方), houseTypeId, styleId; paged. */
    private static JsonObject sites(Backend.Req r) {
        r.user();
        String[] area = r.param("area").isEmpty() ? new String[0] : r.param("area").split(",");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject p : r.backend.table("projects").all()) {
            double a = number(Table.str(p, "Area"));
            if (Table.str(p, "Community").contains(r.param("value"))
                    && Table.str(p, "Position").startsWith(r.param("region"))
                    && (r.param("houseTypeId").isEmpty() || r.param("houseTypeId").equals(Table.str(p, "HouseType")))
                    && (r.param("styleId").isEmpty() || r.param("styleId").equals(Table.str(p, "StyleId")))
                    && (area.length == 0 || a >= number(area[0]) && (area.length == 1 || a < number(area[1])))) {
                JsonObject row = p.deepCopy();
                row.addProperty("NikeName", Table.str(r.backend.user(Table.str(p, "UserId")), "NikeName"));
                rows.add(row);
            }
        }
        return Backend.ok(Backend.page(newestFirst(rows), r));
    }

    private static double number(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static List<JsonObject> newestFirst(List<JsonObject> rows) {
        Collections.reverse(rows);
        return rows;
    }

    private static BigDecimal balance(JsonObject u) {
        return new BigDecimal(Table.str(u, "Balance").isEmpty() ? "0" : Table.str(u, "Balance"));
    }

    /** Takes money from the balance when it covers it. */
    private static boolean take(JsonObject u, BigDecimal money) {
        if (balance(u).compareTo(money) < 0) {
            return false;
        }
        u.addProperty("Balance", balance(u).subtract(money).stripTrailingZeros().toPlainString());
        return true;
    }

    /** An unpaid order; Res {OrderNo} for AliPay. */
    private static JsonObject order(Backend b, JsonObject u, String kind, BigDecimal money, String projectId, String brandId) {
        JsonObject o = new JsonObject();
        o.addProperty("UserId", Table.str(u, "UserId"));
        o.addProperty("Kind", kind);
        o.addProperty("Money", money.toPlainString());
        o.addProperty("ProjectId", projectId);
        o.addProperty("BrandId", brandId);
        o.addProperty("State", "0");
        o.addProperty("CreateTime", SiteApi.now());
        b.table("orders").add(o);
        o.addProperty("OrderNo", SiteApi.now().replaceAll("\\D", "") + Table.str(o, "Id"));
        JsonObject res = new JsonObject();
        res.addProperty("OrderNo", Table.str(o, "OrderNo"));
        JsonObject answer = Backend.ok(res);
        answer.addProperty("Msg", "订单已生成");
        return answer;
    }

    private static void promote(Backend b, JsonObject u, JsonObject p, JsonObject brand, BigDecimal money) {
        JsonObject s = new JsonObject();
        s.addProperty("ProjectId", Table.str(p, "Id"));
        s.addProperty("BrandId", Table.str(brand, "Id"));
        b.table("spreads").add(s);
        JsonObject c = s.deepCopy();
        c.addProperty("UserId", Table.str(u, "UserId"));
        c.addProperty("Community", Table.str(p, "Community"));
        c.addProperty("Money", money.toPlainString());
        c.addProperty("Des", "贴广告扣款");
        c.addProperty("CreateTime", SiteApi.now());
        b.table("consumes").add(c);
    }

    /* ---------- what only a test's own call may do ---------- */

    /** Alipay's notice that an order is paid: a recharge grows the balance, a promotion takes effect. */
    public static void paid(Backend b, String orderNo) {
        synchronized (b) {
            JsonObject o = b.table("orders").first("OrderNo", orderNo);
            if (o == null || Table.str(o, "State").equals("1")) {
                return;
            }
            o.addProperty("State", "1");
            JsonObject u = b.user(Table.str(o, "UserId"));
            BigDecimal money = new BigDecimal(Table.str(o, "Money"));
            if (Table.str(o, "Kind").equals("recharge")) {
                credit(b, u, money);
            } else {
                promote(b, u, b.table("projects").get(Table.str(o, "ProjectId")),
                        b.table("brands").get(Table.str(o, "BrandId")), money);
            }
        }
    }

    /** Adds money to the user's balance. */
    public static void credit(Backend b, JsonObject user, BigDecimal money) {
        synchronized (b) {
            user.addProperty("Balance", balance(user).add(money).stripTrailingZeros().toPlainString());
        }
    }

    /** Makes the user VIP, as a paid OpenVip does. */
    public static void makeVip(Backend b, JsonObject user) {
        synchronized (b) {
            user.addProperty("IsVip", "1");
        }
    }
}
