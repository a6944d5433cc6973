/*
 * Part of the HZT backend stand-in (see Backend): a supplier's customers, visits, orders and service staff.
 * A row of "customers" holds MyOnwerBean's fields: Creator (the supplier's UserId), Source (抢单客户 or
 * 自建客户), CustomerType ("0" 意向, "1" 签约, which the first order makes it), YanWuYuanId (the salesman's
 * UserId, "0" for none). "visits": CustomerId, Plan, Report, CreateTime. "orders": SignedBean's fields, the
 * salesman and the six service roles as UserIds ("0" for none), Images (URLs joined by commas).
 * "orderlogs": OrderId, Des, CreateTime. The steps of an order's flow are in supplier.json.
 */
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;

class SupplierApi {

    /** BindServicePersonal's parameters, the order's fields they set, and GetCustomerOrderDetails' names */
    private static final String[][] ROLES = {{"bossId", "BossId", "boss"}, {"genDanYuanId", "GenDanYuanId", "genDanYuan"},
            {"sheJiShiId", "SheJiShiId", "sheJiShi"}, {"songHuoYuanId", "SongHuoYuanId", "songHuoYuan"},
            {"daoGouId", "DaoGouId", "daoGou"}, {"dianZhangId", "DianZhangId", "dianZhang"}};

    static void register(Backend b) {
        JsonArray flows = Backend.json("supplier.json").getAsJsonArray("orderFlows");
        b.route("Suppliers/CustomerList", SupplierApi::customers);
        b.route("Suppliers/CustomerEdit", SupplierApi::editCustomer);
        b.route("Suppliers/GetCustomerDetails", r -> {
            JsonObject c = customer(r, r.param("customerId"));
            JsonObject res = new JsonObject();
            res.add("Customer", c);
            res.add("YeWuYuan", person(b, Table.str(c, "YanWuYuanId")));
            return Backend.ok(res);
        });
        b.route("Suppliers/GetCustomerVisitLogList", r -> Backend.ok(Backend.page(
                newest(b.table("visits").where("CustomerId", Table.str(customer(r, r.param("customerId")), "Id"))), r)));
        b.route("Suppliers/CustomerVisit", r -> {
            JsonObject v = new JsonObject();
            v.addProperty("CustomerId", Table.str(customer(r, r.param("customerId")), "Id"));
            v.addProperty("Plan", r.param("plan"));
            v.addProperty("Report", r.param("report"));
            v.addProperty("CreateTime", now());
            b.table("visits").add(v);
            return Backend.ok("添加成功");
        });
        b.route("Suppliers/CustomerOrderList", r -> Backend.ok(Backend.page(
                newest(b.table("orders").where("CustomerId", Table.str(customer(r, r.param("customerId")), "Id"))), r)));
        b.route("Suppliers/CustomerOrderEdit", r -> editOrder(r, flows));
        b.route("Suppliers/BindServicePersonal", r -> {
            JsonObject o = order(r, r.param("customerOrderId"));
            for (String[] role : ROLES) {
                o.addProperty(role[1], r.param(role[0]).isEmpty() ? "0" : r.param(role[0]));
            }
            log(b, o, "设置服务人员");
            return Backend.ok("保存成功");
        });
        b.route("Suppliers/GetCustomerOrderDetails", r -> details(r, flows));
        b.route("Suppliers/CustomerOrderLogList", r -> Backend.ok(Backend.page(
                newest(b.table("orderlogs").where("OrderId", Table.str(order(r, r.param("orderId")), "Id"))), r)));
    }

    /** The supplier's customers of one source and type, newest first; "value" finds names, phone or community. */
    private static JsonObject customers(Backend.Req r) {
        String me = Table.str(r.user(), "UserId");
        String source = r.param("source"), type = r.param("customerType"), key = r.param("value");
        List<JsonObject> rows = r.backend.table("customers").where(c -> Table.str(c, "Creator").equals(me)
                && (source.isEmpty() || Table.str(c, "Source").equals(source))
                && (type.isEmpty() || Table.str(c, "CustomerType").equals(type))
                && (key.isEmpty() || Table.str(c, "NikeName").contains(key) || Table.str(c, "TrueName").contains(key)
                || Table.str(c, "Tel").contains(key) || Table.str(c, "Community").contains(key)));
        return Backend.ok(Backend.page(newest(rows), r));
    }

    /** call = an AddOnwer: Id "0" makes a self-built intention customer, another Id edits the supplier's own. */
    private static JsonObject editCustomer(Backend.Req r) {
        JsonObject me = r.user();
        JsonObject call = JsonParser.parseString(r.param("call")).getAsJsonObject();
        String id = Table.str(call, "Id");
        boolean create = id.isEmpty() || id.equals("0");
        JsonObject c = create ? new JsonObject() : customer(r, id);
        call.remove("Id");
        for (String field : call.keySet()) {
            c.add(field, call.get(field));
        }
        if (Table.str(c, "YanWuYuanId").isEmpty()) {
            c.addProperty("YanWuYuanId", "0");
        }
        if (create) {
            c.addProperty("Creator", Table.str(me, "UserId"));
            c.addProperty("Source", "自建客户");
            c.addProperty("CustomerType", "0");
            c.addProperty("CreateTime", now());
            r.backend.table("customers").add(c);
        }
        return Backend.ok(create ? "创建成功" : "修改成功");
    }

    /** A new order (no id) for the supplier's customer, who becomes 签约, or an edit of the supplier's order. */
    private static JsonObject editOrder(Backend.Req r, JsonArray flows) {
        Backend b = r.backend;
        for (String money : new String[]{"money", "fee"}) {
            try {
                Double.parseDouble(r.param(money));
            } catch (NumberFormatException e) {
                throw new Backend.Fail("请输入正确的金额");
            }
        }
        boolean create = r.param("id").isEmpty();
        JsonObject o;
        if (create) {
            JsonObject c = customer(r, r.param("customerId"));
            c.addProperty("CustomerType", "1");
            o = new JsonObject();
            o.addProperty("CustomerId", Table.str(c, "Id"));
            o.addProperty("Creator", Table.str(c, "Creator"));
            o.addProperty("YanWuYuanId", Table.str(c, "YanWuYuanId"));
            o.addProperty("OrderFlowId", Table.str(flows.get(0).getAsJsonObject(), "Id"));
            o.addProperty("IsAccepting", "0");
            o.addProperty("AcceptingResult", "");
            for (String[] role : ROLES) {
                o.addProperty(role[1], "0");
            }
            o.addProperty("CreateTime", now());
            b.table("orders").add(o);
            o.addProperty("OrderNo", new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%04d",
                    Integer.parseInt(Table.str(o, "Id"))));
        } else {
            o = order(r, r.param("id"));
        }
        String[][] fields = {{"subject", "Subject"}, {"additional", "Additional"}, {"money", "Money"}, {"fee", "Fee"},
                {"projectId", "ProjectId"}, {"category", "Category"}, {"beiHuoTime", "BeiHuoTime"},
                {"songHuoTime", "SongHuoTime"}, {"images", "Images"}};
        for (String[] f : fields) {
            o.addProperty(f[1], r.param(f[0]));
        }
        log(b, o, (create ? "创建订单：" : "修改订单：") + r.param("subject"));
        JsonObject answer = Backend.ok(create ? "下单成功" : "修改成功");
        answer.addProperty("Res", Table.str(o, "Id"));
        return answer;
    }

    /** The order as one view with its customer, its pictures, the flow's steps and its people. */
    private static JsonObject details(Backend.Req r, JsonArray flows) {
        Backend b = r.backend;
        JsonObject o = order(r, r.param("orderId"));
        JsonObject c = b.table("customers").get(Table.str(o, "CustomerId"));
        JsonObject vw = new JsonObject();
        for (String f : new String[]{"Id", "No", "Subject", "Additional", "Money", "Fee", "FlowId", "IsAccepting",
                "AcceptingResult", "ProjectId", "Creator", "CreateTime"}) {
            vw.addProperty("Order" + f, Table.str(o, f.equals("No") || f.equals("FlowId") ? "Order" + f : f));
        }
        for (JsonElement step : flows) {
            if (Table.str(step.getAsJsonObject(), "Id").equals(Table.str(o, "OrderFlowId"))) {
                vw.addProperty("OrderFlowTxt", Table.str(step.getAsJsonObject(), "Name"));
            }
        }
        for (String f : new String[]{"Id", "HztNo", "NikeName", "TrueName", "Tel", "Community", "Address"}) {
            vw.addProperty("Customer" + f, Table.str(c, f));
        }
        for (String f : new String[]{"SongHuoTime", "BeiHuoTime", "Category"}) {
            vw.addProperty(f, Table.str(o, f));
        }
        JsonArray images = new JsonArray();
        for (String url : Table.str(o, "Images").split(",")) {
            if (!url.isEmpty()) {
                JsonObject image = new JsonObject();
                image.addProperty("Url", url);
                images.add(image);
            }
        }
        JsonObject people = new JsonObject();
        for (String[] role : ROLES) {
            people.add(role[2], person(b, Table.str(o, role[1])));
        }
        people.add("yanWuYuan", person(b, Table.str(c, "YanWuYuanId")));
        JsonObject res = new JsonObject();
        res.add("VwOrder", vw);
        res.add("OrderImages", images);
        res.add("Flows", flows);
        res.add("ServicePersonal", people);
        return Backend.ok(res);
    }

    /** The request's user's own customer with this Id. */
    private static JsonObject customer(Backend.Req r, String id) {
        JsonObject c = r.backend.table("customers").get(id);
        if (c == null || !Table.str(c, "Creator").equals(Table.str(r.user(), "UserId"))) {
            throw new Backend.Fail("客户不存在");
        }
        return c;
    }

    /** The request's user's own order with this Id. */
    private static JsonObject order(Backend.Req r, String id) {
        JsonObject o = r.backend.table("orders").get(id);
        if (o == null || !Table.str(o, "Creator").equals(Table.str(r.user(), "UserId"))) {
            throw new Backend.Fail("订单不存在");
        }
        return o;
    }

    /** A user as the service and salesman blocks read one, or null for "0" or no such user. */
    private static JsonElement person(Backend b, String userId) {
        JsonObject u = b.user(userId);
        if (u == null) {
            return JsonNull.INSTANCE;
        }
        JsonObject p = new JsonObject();
        for (String f : new String[]{"Id", "UserId", "NikeName", "Portrait"}) {
            p.addProperty(f, Table.str(u, f));
        }
        return p;
    }

    private static void log(Backend b, JsonObject order, String des) {
        JsonObject l = new JsonObject();
        l.addProperty("OrderId", Table.str(order, "Id"));
        l.addProperty("Des", des);
        l.addProperty("CreateTime", now());
        b.table("orderlogs").add(l);
    }

    private static List<JsonObject> newest(List<JsonObject> rows) {
        Collections.reverse(rows);
        return rows;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
