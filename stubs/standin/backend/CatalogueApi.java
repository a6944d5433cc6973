/*
 * Part of the HZT backend stand-in (see Backend): a supplier's brands, products, categories and
 * company profile. A row of "brands": Id, CreatorId (the supplier's UserId), BrandName, CatId,
 * CategoryName, Logo, Description, CreateTime. A row of "products": the fields of the ProductAdd
 * call with CatId (the category the app sends as UnitId), Brand (its name), SoftDel, UserId,
 * CompanyId, CreateTime. A row of "companies": Id, UserId, Name, Summary, Tel, Area, Adress,
 * CustomerId (the service person's UserId, "0" for none); its page (Supplier/H5/Index?companyId=
 * the supplier's UserId, as the brand lists name it) shows the first five. The categories come
 * from catalogue.json: first-level ones have ParentId "0", second-level ones their parent's Id.
 */
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Collections;
import java.util.List;

class CatalogueApi {

    private static final JsonArray CATEGORIES = Backend.json("catalogue.json").getAsJsonArray("categories");
    private static final String[] COMPANY = {"Name", "Summary", "Tel", "Area", "Adress", "CustomerId"};

    static void register(Backend b) {
        b.route("Suppliers/BrandList", r -> {
            JsonArray out = new JsonArray();
            r.backend.table("brands").where("CreatorId", me(r)).forEach(out::add);
            return Backend.ok(out);
        });
        b.route("Suppliers/BrandEdit", CatalogueApi::brandAdd);
        b.route("Suppliers/BrandDelete", r -> delete(r, "brands", "CreatorId", r.param("id"), "品牌不存在"));
        b.route("Suppliers/GetCurrentUserProductList", CatalogueApi::products);
        b.route("Suppliers/ProductAdd", CatalogueApi::productAdd);
        b.route("Suppliers/ProductDelete", r -> delete(r, "products", "UserId", r.param("productId"), "产品不存在"));
        b.route("System/GetSysOneCategory", r -> categories(r, "0"));
        b.route("System/GetSysTwoCategory", r -> categories(r, r.param("id")));
        b.route("Company/CompanyDataDetailSelf", r -> {
            JsonObject c = company(r);
            return c == null ? Backend.fail("暂无公司信息") : Backend.ok(c);
        });
        b.route("Company/CompanyDataAdd", r -> {
            if (company(r) != null) {
                return Backend.fail("公司信息已存在");
            }
            JsonObject c = new JsonObject();
            c.addProperty("UserId", me(r));
            return saveCompany(r.backend.table("companies").add(c), call(r));
        });
        b.route("Company/CompanyDataUpdate", r -> {
            JsonObject c = company(r);
            JsonObject call = call(r);
            if (c == null || !Table.str(c, "Id").equals(Table.str(call, "Id"))) {
                return Backend.fail("公司信息不存在");
            }
            return saveCompany(c, call);
        });
        b.page("/Supplier/H5/Index", r -> {
            JsonObject c = r.backend.table("companies").first("UserId", r.param("companyId"));
            return c == null ? null : Backend.html(Table.str(c, "Name"), Table.str(c, "Summary"),
                    "电话：" + Table.str(c, "Tel"), "地区：" + Table.str(c, "Area"), "地址：" + Table.str(c, "Adress"));
        });
    }

    /** The 惠装号 of the request's logged-in user. */
    private static String me(Backend.Req r) {
        return Table.str(r.user(), "UserId");
    }

    /** The JSON object the app posts as "call". */
    private static JsonObject call(Backend.Req r) {
        return JsonParser.parseString(r.param("call")).getAsJsonObject();
    }

    private static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss"));
    }

    private static JsonObject categories(Backend.Req r, String parent) {
        r.user();
        JsonArray out = new JsonArray();
        for (JsonElement e : CATEGORIES) {
            if (Table.str(e.getAsJsonObject(), "ParentId").equals(parent)) {
                out.add(e);
            }
        }
        return Backend.ok(out);
    }

    /** A second-level category by Id, or null. */
    private static JsonObject category(String id) {
        for (JsonElement e : CATEGORIES) {
            JsonObject c = e.getAsJsonObject();
            if (Table.str(c, "Id").equals(id) && !Table.str(c, "ParentId").equals("0")) {
                return c;
            }
        }
        return null;
    }

    /** call: CatId, BrandName, Description, Logo. */
    private static JsonObject brandAdd(Backend.Req r) {
        String me = me(r);
        JsonObject call = call(r);
        JsonObject cat = category(Table.str(call, "CatId"));
        if (cat == null) {
            return Backend.fail("请选择品牌类别");
        }
        JsonObject brand = new JsonObject();
        brand.addProperty("CreatorId", me);
        brand.addProperty("BrandName", Table.str(call, "BrandName"));
        brand.addProperty("CatId", Table.str(cat, "Id"));
        brand.addProperty("CategoryName", Table.str(cat, "Name"));
        brand.addProperty("Logo", Table.str(call, "Logo"));
        brand.addProperty("Description", Table.str(call, "Description"));
        brand.addProperty("CreateTime", now());
        r.backend.table("brands").add(brand);
        return Backend.ok("添加成功");
    }

    /** The user's products, newest first, of one category and brand when catId / brandId are sent. */
    private static JsonObject products(Backend.Req r) {
        String me = me(r);
        String cat = r.param("catId");
        String brand = r.param("brandId");
        List<JsonObject> rows = r.backend.table("products").where(p -> Table.str(p, "UserId").equals(me)
                && (cat.isEmpty() || Table.str(p, "CatId").equals(cat))
                && (brand.isEmpty() || Table.str(p, "BrandId").equals(brand)));
        Collections.reverse(rows);
        return Backend.ok(Backend.page(rows, r));
    }

    /** call: BrandId, Name, UnitId (the category), Cover, Des, YuanJia, ShouJia, YouHuiJia,
     * YouHuiBeginDate, YouHuiEndDate, XingHao, Specification. */
    private static JsonObject productAdd(Backend.Req r) {
        String me = me(r);
        JsonObject p = call(r);
        JsonObject brand = r.backend.table("brands").get(Table.str(p, "BrandId"));
        if (brand == null || !Table.str(brand, "CreatorId").equals(me)) {
            return Backend.fail("请选择产品品牌");
        }
        if (category(Table.str(p, "UnitId")) == null) {
            return Backend.fail("请选择产品类别");
        }
        p.remove("Id");
        p.addProperty("CatId", Table.str(p, "UnitId"));
        p.addProperty("Brand", Table.str(brand, "BrandName"));
        p.addProperty("SoftDel", "0");
        p.addProperty("UserId", me);
        p.addProperty("CompanyId", Table.str(company(r), "Id"));
        p.addProperty("CreateTime", now());
        r.backend.table("products").add(p);
        return Backend.ok("添加成功");
    }

    /** Deletes the user's own row of a table; msg when there is no such row of theirs. */
    private static JsonObject delete(Backend.Req r, String table, String owner, String id, String msg) {
        String me = me(r);
        JsonObject row = r.backend.table(table).get(id);
        if (row == null || !Table.str(row, owner).equals(me)) {
            return Backend.fail(msg);
        }
        r.backend.table(table).remove(row);
        return Backend.ok("删除成功");
    }

    /** The logged-in user's company profile, or null. */
    private static JsonObject company(Backend.Req r) {
        return r.backend.table("companies").first("UserId", me(r));
    }

    private static JsonObject saveCompany(JsonObject c, JsonObject call) {
        for (String field : COMPANY) {
            c.addProperty(field, Table.str(call, field));
        }
        return Backend.ok("保存成功");
    }
}
