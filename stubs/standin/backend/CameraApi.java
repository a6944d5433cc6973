/*
 * Part of the HZT backend stand-in (see Backend): a site's cameras and install cards.
 *
 * "cameras": one row a camera device, under the names of CameraInfo (MyDeviceInfo): Id (CameraId);
 *   nDevID, nID, nPort, nAddType, nConfigID (numbers); strName, strServer, strUsername, strPassword,
 *   strDomain, strMacAddress; Creator (UserId); CreateTime. A bind stores it by nDevID, or updates it.
 * "cameraBinds": a camera bound to a site (Relation): ProjectId, CameraId, Des (the name it shows
 *   under, "" until set), CreateTime. A camera is bound to one site at a time.
 * "cameraCards": install cards: CardKey, CardSecret; ProjectId, UserId, ActivateTime once activated.
 *   The backend sells them; here none exists unless a test adds one (addCard).
 * Who may see a site's cameras or change them is the site's rule (SiteApi.site).
 */
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public class CameraApi {

    static final String[] NUMBERS = {"nID", "nDevID", "nPort", "nAddType", "nConfigID"};
    static final String[] TEXTS = {"strName", "strServer", "strUsername", "strPassword", "strDomain", "strMacAddress"};

    static void register(Backend b) {
        b.route("Camera/GetCameraList", r -> {
            JsonObject p = SiteApi.site(r, r.param("projectId"), false);
            JsonArray out = new JsonArray();
            for (JsonObject rel : r.backend.table("cameraBinds").where("ProjectId", Table.str(p, "Id"))) {
                JsonObject o = new JsonObject();
                o.add("CameraInfo", r.backend.table("cameras").get(Table.str(rel, "CameraId")));
                o.add("Relation", rel);
                out.add(o);
            }
            return Backend.ok(out);
        });
        b.route("Camera/CameraAndBindProject", r -> {
            String site = Table.str(SiteApi.site(r, r.param("projectId"), true), "Id");
            JsonObject c = r.backend.table("cameras").first("nDevID", r.param("nDevID"));
            if (c != null && r.backend.table("cameraBinds").first("CameraId", Table.str(c, "Id")) != null) {
                return Backend.fail("该摄像头已被绑定");
            }
            if (c == null) {
                c = new JsonObject();
                c.addProperty("Creator", Table.str(r.user(), "UserId"));
                c.addProperty("CreateTime", SiteApi.now());
                r.backend.table("cameras").add(c);
            }
            for (String f : NUMBERS) {
                c.addProperty(f, r.intParam(f, 0));
            }
            for (String f : TEXTS) {
                c.addProperty(f, r.param(f));
            }
            JsonObject rel = new JsonObject();
            rel.addProperty("ProjectId", site);
            rel.addProperty("CameraId", Table.str(c, "Id"));
            rel.addProperty("Des", r.param("des"));
            rel.addProperty("CreateTime", SiteApi.now());
            r.backend.table("cameraBinds").add(rel);
            return Backend.ok("绑定成功");
        });
        b.route("Camera/CameraRemoveBind", r -> {
            String site = Table.str(SiteApi.site(r, r.param("projectId"), true), "Id");
            for (JsonObject rel : r.backend.table("cameraBinds").where("ProjectId", site)) {
                if (Table.str(rel, "CameraId").equals(r.param("cameraId"))) {
                    r.backend.table("cameraBinds").remove(rel);
                    return Backend.ok("解绑成功");
                }
            }
            return Backend.fail("该工地没有这个摄像头");
        });
        b.route("Camera/SetDes", r -> {
            JsonObject rel = r.backend.table("cameraBinds").first("CameraId", r.param("cameraId"));
            if (rel == null) {
                return Backend.fail("摄像头不存在");
            }
            SiteApi.site(r, Table.str(rel, "ProjectId"), true);
            rel.addProperty("Des", r.param("des"));
            return Backend.ok("设置成功");
        });
        b.route("Camera/GetCamera", r -> {
            r.user();
            JsonObject c = r.backend.table("cameras").first("nDevID", r.param("nDevID"));
            return c == null ? Backend.fail("摄像头不存在") : Backend.ok(c);
        });
        b.route("Camera/GetCameraCardByProject", r -> {
            JsonObject p = SiteApi.site(r, r.param("projectId"), false);
            JsonArray out = new JsonArray();
            for (JsonObject card : r.backend.table("cameraCards").where("ProjectId", Table.str(p, "Id"))) {
                JsonObject o = card.deepCopy();
                o.remove("CardSecret");
                out.add(o);
            }
            return Backend.ok(out);
        });
        b.route("Camera/Activating", r -> {
            String site = Table.str(SiteApi.site(r, r.param("projectId"), true), "Id");
            JsonObject card = r.backend.table("cameraCards").first("CardKey", r.param("cardkey"));
            if (card == null || !Table.str(card, "CardSecret").equals(r.param("cardSecret"))) {
                return Backend.fail("卡号或密码错误");
            }
            if (!Table.str(card, "ProjectId").isEmpty()) {
                return Backend.fail("该安装卡已被使用");
            }
            card.addProperty("ProjectId", site);
            card.addProperty("UserId", Table.str(r.user(), "UserId"));
            card.addProperty("ActivateTime", SiteApi.now());
            return Backend.ok("安装卡激活成功");
        });
    }

    /** An install card that the backend holds, not yet activated (a test's way to have one). */
    public static JsonObject addCard(Backend b, String key, String secret) {
        JsonObject card = new JsonObject();
        card.addProperty("CardKey", key);
        card.addProperty("CardSecret", secret);
        return b.table("cameraCards").add(card);
    }
}
