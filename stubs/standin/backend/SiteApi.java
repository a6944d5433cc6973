/*
 * Part of the HZT backend stand-in (see Backend): sites (工地): lists, create, change, detail, people,
 * friends, workers, recommended brands.
 *
 * A row of "projects" is one site, under the names that the screens read (hz_LocalParam,
 * HouseDetailBean, Res.Project of Project/GetProjectSingle); every field is text, "" when unset:
 *   Id; UserId (who created the site); OwnerId (业主); Province, City, County (region ids);
 *   Position (the region in words); Community (小区); Address (栋号); HouseType; StyleId; Area;
 *   Budget; ExpectTime (yyyy-MM-dd); the people, each a UserId: RenovationCompanyId (装修公司),
 *   ProjectManagerId (项目经理), DesignerId (设计师), Inspector (巡检员), SalesmanId (营销员),
 *   SupplierId; DesignerProtect, ProjectManagerProtect; Reserved; Longitude, Latitude; VideoId;
 *   State ("0" 洽谈中, "1" 施工中, "2" 已完工); CreateTime ("yyyy-MM-dd HH:mm:ss");
 *   Images (the pictures' addresses, comma-separated as the upload leaves them).
 * Project/ProjectAdd and ProjectUpdate take the row's fields by these names from their "call" JSON,
 * so any role's form fills the same row; a company's form names no company (the company is the one
 * creating it, see addSite) and sends OwnerId "0" for a site with no owner yet.
 * Project/ProjectList answers the sites of a company, manager or designer (its creator, or named as
 * RenovationCompanyId, ProjectManagerId or DesignerId), newest first, by state, paged, and searched
 * by Community with value. Project/GetProjectSingle's Res.FlowFlag is "1" once the site has a process
 * (see FlowApi); its Res.Style is the site's style {Id, Name} and Res.Company its company's name. Project/ProjectPersonsUpdate sets DesignerId, ProjectManagerId, Inspector and OwnerId
 * to those it is sent.
 * "projectFriends" (其他人员, who see the site as a friend's site): ProjectId, UserId.
 * "employees" (工作人员): ProjectId, UserId, RemarkName (the trade).
 * "spreads" (a brand promoted on a site; the marketing area's Consume/Spread fills it): ProjectId,
 * BrandId (an Id of "brands", see CatalogueApi). Project/GetProjectBrandList answers them grouped by
 * the brand's CategoryName as ClassName, each {CreatorId, Logo, BrandName, Tel, CompanyName,
 * CompanyId} with the supplier's account, nickname and UserId.
 */
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SiteApi {

    static final String[] FIELDS = {"UserId", "OwnerId", "Province", "City", "County", "Position", "Community",
            "Address", "HouseType", "StyleId", "Area", "Budget", "ExpectTime", "RenovationCompanyId",
            "ProjectManagerId", "DesignerId", "Inspector", "SalesmanId", "SupplierId", "DesignerProtect",
            "ProjectManagerProtect", "Reserved", "Longitude", "Latitude", "VideoId", "State", "CreateTime", "Images"};
    /** The people of a site and the role each shows under, owner first. */
    static final String[][] ROLES = {{"OwnerId", "业主"}, {"RenovationCompanyId", "装修公司"},
            {"ProjectManagerId", "项目经理"}, {"DesignerId", "设计师"}, {"Inspector", "巡检员"}};
    /** Whose sites Project/ProjectList answers. */
    static final String[] MINE = {"UserId", "RenovationCompanyId", "ProjectManagerId", "DesignerId"};

    static void register(Backend b) {
        b.route("Project/UProjectList", r -> {
            String me = Table.str(r.user(), "UserId");
            return Backend.ok(array(newestFirst(r.backend.table("projects").where(p ->
                    me.equals(Table.str(p, "OwnerId")) && state(p, r)))));
        });
        b.route("Project/ProjectList", r -> {
            String me = Table.str(r.user(), "UserId");
            return Backend.ok(Backend.page(newestFirst(r.backend.table("projects").where(p -> state(p, r)
                    && Table.str(p, "Community").contains(r.param("value"))
                    && Arrays.stream(MINE).anyMatch(f -> me.equals(Table.str(p, f))))), r));
        });
        b.route("Project/ProjectPersonsUpdate", r -> {
            JsonObject p = site(r, r.param("projectId"), true);
            for (String f : new String[]{"DesignerId", "ProjectManagerId", "Inspector", "OwnerId"}) {
                if (r.params.containsKey(f)) {
                    p.addProperty(f, r.param(f));
                }
            }
            return Backend.ok("修改成功");
        });
        b.route("Project/GetFriendProjectList", r -> {
            String me = Table.str(r.user(), "UserId");
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject f : r.backend.table("projectFriends").where("UserId", me)) {
                JsonObject p = r.backend.table("projects").get(Table.str(f, "ProjectId"));
                if (p != null) {
                    mine.add(p);
                }
            }
            if (mine.isEmpty()) {
                JsonObject o = Backend.ok("暂无好友工地");
                o.add("Res", new JsonArray());
                return o;
            }
            mine.removeIf(p -> !state(p, r) || !Table.str(p, "Community").contains(r.param("value")));
            return Backend.ok(Backend.page(newestFirst(mine), r));
        });
        b.route("Project/ProjectAdd", SiteApi::add);
        b.route("Project/ProjectUpdate", r -> {
            JsonObject call = JsonParser.parseString(r.param("call")).getAsJsonObject();
            JsonObject p = site(r, Table.str(call, "Id"), true);
            for (Map.Entry<String, JsonElement> e : call.entrySet()) {
                if (!e.getKey().equals("Id")) {
                    p.addProperty(e.getKey(), Table.str(call, e.getKey()));
                }
            }
            p.addProperty("ExpectTime", day(Table.str(p, "ExpectTime")));
            return Backend.ok("修改成功");
        });
        b.route("Project/ProjectDelete", r -> {
            JsonObject p = site(r, r.param("projectId"), false);
            String me = Table.str(r.user(), "UserId");
            if (!me.equals(Table.str(p, "OwnerId")) && !me.equals(Table.str(p, "UserId"))) {
                return Backend.fail("无权删除该工地");
            }
            r.backend.table("projects").remove(p);
            return Backend.ok("删除成功");
        });
        b.route("Project/GetProjectSingle", SiteApi::single);
        b.route("Project/ProjectUser", r -> {
            JsonObject p = site(r, r.param("projectId"), false);
            JsonArray out = new JsonArray();
            for (String[] role : ROLES) {
                JsonObject u = r.backend.user(Table.str(p, role[0]));
                if (u != null) {
                    JsonObject m = new JsonObject();
                    m.addProperty("Id", Table.str(u, "UserId"));
                    m.addProperty("Role", role[1]);
                    m.addProperty("NickName", Table.str(u, "NikeName"));
                    for (String f : new String[]{"Account", "Portrait", "Gender", "Signature", "Area"}) {
                        m.addProperty(f, Table.str(u, f));
                    }
                    out.add(m);
                }
            }
            return Backend.ok(out);
        });
        b.route("Project/GetProjectBrandList", r -> {
            Map<String, JsonArray> byClass = new LinkedHashMap<>();
            for (JsonObject brand : brands(r, site(r, r.param("projectId"), false))) {
                byClass.computeIfAbsent(Table.str(brand, "ClassName"), c -> new JsonArray()).add(brand);
            }
            JsonArray out = new JsonArray();
            byClass.forEach((name, list) -> {
                JsonObject c = new JsonObject();
                c.addProperty("ClassName", name);
                c.add("List", list);
                out.add(c);
            });
            JsonObject o = Backend.ok("成功");
            o.add("BannerList", out);
            return o;
        });
        b.route("Project/ProjectFriendList", r -> Backend.ok(people(r, "projectFriends")));
        b.route("Project/ProjectFriendAdd", r -> join(r, "projectFriends", r.param("userid"), "该好友已在工地中", "邀请成功"));
        b.route("Project/ProjectFriendDelete", r -> leave(r, "projectFriends", r.param("userid")));
        b.route("Project/GetProjectEmployeeList", r -> Backend.ok(people(r, "employees")));
        b.route("Project/ProjectEmployeeAdd", r -> join(r, "employees", r.param("employeeId"), "该工作人员已添加", "添加成功"));
        b.route("Project/ProjectEmployeeDelete", r -> leave(r, "employees", r.param("employeeId")));
    }

    private static JsonObject add(Backend.Req r) {
        JsonObject call = JsonParser.parseString(r.param("call")).getAsJsonObject();
        call.addProperty("Images", r.param("images"));
        call.addProperty("State", "0");
        addSite(r.backend, r.user(), call);
        return Backend.ok("创建成功");
    }

    /**
     * A new site as Project/ProjectAdd stores one (also a test's way to set one up): the row's
     * fields from call, created by creator, who owns it unless call names an OwnerId, and is its
     * company when creator is a company (UserType "2") and call names none.
     */
    public static JsonObject addSite(Backend b, JsonObject creator, JsonObject call) {
        JsonObject p = new JsonObject();
        for (String f : FIELDS) {
            p.addProperty(f, Table.str(call, f));
        }
        p.addProperty("UserId", Table.str(creator, "UserId"));
        if (Table.str(p, "OwnerId").isEmpty()) {
            p.addProperty("OwnerId", Table.str(creator, "UserId"));
        }
        if (Table.str(p, "RenovationCompanyId").isEmpty() && Table.str(creator, "UserType").equals("2")) {
            p.addProperty("RenovationCompanyId", Table.str(creator, "UserId"));
        }
        p.addProperty("ExpectTime", day(Table.str(p, "ExpectTime")));
        p.addProperty("CreateTime", now());
        return b.table("projects").add(p);
    }

    /** The site with its pictures, and the logos of the brands promoted on it. */
    private static JsonObject single(Backend.Req r) {
        JsonObject p = site(r, r.param("projectid"), false);
        JsonArray images = new JsonArray();
        for (String url : Table.str(p, "Images").split(",")) {
            if (!url.isEmpty()) {
                JsonObject i = new JsonObject();
                i.addProperty("Url", url);
                images.add(i);
            }
        }
        JsonObject res = new JsonObject();
        res.add("Project", p);
        res.add("Images", images);
        res.addProperty("FlowFlag", r.backend.table("flows").where("ProjectId", Table.str(p, "Id")).isEmpty() ? "0" : "1");
        JsonObject style = new JsonObject();
        for (JsonElement e : r.backend.data.getAsJsonArray("styles")) {
            if (Table.str(e.getAsJsonObject(), "Id").equals(Table.str(p, "StyleId"))) {
                style = e.getAsJsonObject();
            }
        }
        res.add("Style", style);
        res.addProperty("Company", Table.str(r.backend.user(Table.str(p, "RenovationCompanyId")), "NikeName"));
        JsonObject o = Backend.ok(res);
        o.add("BannerList", array(brands(r, p)));
        return o;
    }

    /**
     * The site of this Id that the request's user may see (one of its people, a friend it was
     * opened to, or a VIP, who may see every site) or, when write, may change (one of its people).
     */
    static JsonObject site(Backend.Req r, String id, boolean write) {
        String me = Table.str(r.user(), "UserId");
        JsonObject p = r.backend.table("projects").get(id);
        if (p == null) {
            throw new Backend.Fail("工地不存在");
        }
        boolean person = me.equals(Table.str(p, "UserId"));
        for (String[] role : ROLES) {
            person |= me.equals(Table.str(p, role[0]));
        }
        boolean vip = Table.str(r.user(), "IsVip").equals("1");
        if (!person && (write || (member(r.backend, "projectFriends", id, me) == null && !vip))) {
            throw new Backend.Fail(write ? "无权修改该工地" : "无权查看该工地");
        }
        return p;
    }

    private static boolean state(JsonObject p, Backend.Req r) {
        return r.param("state").isEmpty() || r.param("state").equals(Table.str(p, "State"));
    }

    private static List<JsonObject> newestFirst(List<JsonObject> rows) {
        Collections.reverse(rows);
        return rows;
    }

    private static JsonArray array(List<JsonObject> rows) {
        JsonArray out = new JsonArray();
        rows.forEach(out::add);
        return out;
    }

    private static JsonObject member(Backend b, String table, String projectId, String userId) {
        for (JsonObject m : b.table(table).where("ProjectId", projectId)) {
            if (Table.str(m, "UserId").equals(userId)) {
                return m;
            }
        }
        return null;
    }

    /** The site's friends or workers as contact rows (hz_Contacts). */
    private static JsonArray people(Backend.Req r, String table) {
        JsonObject p = site(r, r.param("projectId"), false);
        JsonArray out = new JsonArray();
        for (JsonObject m : r.backend.table(table).where("ProjectId", Table.str(p, "Id"))) {
            JsonObject u = r.backend.user(Table.str(m, "UserId"));
            JsonObject c = new JsonObject();
            c.addProperty("UserId", Table.str(m, "UserId"));
            c.addProperty("NikeName", Table.str(u, "NikeName"));
            c.addProperty("Portrait", Table.str(u, "Portrait"));
            c.addProperty("Type", Table.str(u, "UserType"));
            c.addProperty("RemarkName", Table.str(m, "RemarkName"));
            out.add(c);
        }
        return out;
    }

    private static JsonObject join(Backend.Req r, String table, String userId, String twice, String done) {
        String id = Table.str(site(r, r.param("projectId"), true), "Id");
        if (r.backend.user(userId) == null) {
            return Backend.fail("用户不存在");
        }
        if (member(r.backend, table, id, userId) != null) {
            return Backend.fail(twice);
        }
        JsonObject m = new JsonObject();
        m.addProperty("ProjectId", id);
        m.addProperty("UserId", userId);
        m.addProperty("RemarkName", r.param("remarkName"));
        r.backend.table(table).add(m);
        return Backend.ok(done);
    }

    private static JsonObject leave(Backend.Req r, String table, String userId) {
        JsonObject m = member(r.backend, table, Table.str(site(r, r.param("projectId"), true), "Id"), userId);
        if (m == null) {
            return Backend.fail("该人员不在工地中");
        }
        r.backend.table(table).remove(m);
        return Backend.ok("删除成功");
    }

    /** The brands promoted on the site, each with its category as ClassName and its supplier. */
    private static List<JsonObject> brands(Backend.Req r, JsonObject p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject s : r.backend.table("spreads").where("ProjectId", Table.str(p, "Id"))) {
            JsonObject brand = r.backend.table("brands").get(Table.str(s, "BrandId"));
            if (brand != null) {
                JsonObject u = r.backend.user(Table.str(brand, "CreatorId"));
                JsonObject e = new JsonObject();
                e.addProperty("ClassName", Table.str(brand, "CategoryName"));
                e.addProperty("CreatorId", Table.str(brand, "CreatorId"));
                e.addProperty("Logo", Table.str(brand, "Logo"));
                e.addProperty("BrandName", Table.str(brand, "BrandName"));
                e.addProperty("Tel", Table.str(u, "Account"));
                e.addProperty("CompanyName", Table.str(u, "NikeName"));
                e.addProperty("CompanyId", Table.str(brand, "CreatorId"));
                out.add(e);
            }
        }
        return out;
    }

    /** A date as the form sends it (y-M-d), kept as yyyy-MM-dd. */
    private static String day(String ymd) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd").format(new SimpleDateFormat("y-M-d").parse(ymd));
        } catch (ParseException e) {
            return ymd;
        }
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
