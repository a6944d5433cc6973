/*
 * Part of the HZT backend stand-in (see Backend): a company's or designer's cases (案例), albums of pictures.
 *
 * A row of "albums" is one case: Id; UserId (whose case); Name; Des; IsPublic ("1" shown to others);
 * StyleId; Cover (a picture's address: the first one's until Works/SettingCover sets another); CreateTime.
 * A row of "photos" is one picture of a case: Id; AlbumsId; Url; CreateTime.
 * Works/AlbumsAdd and PhotoAdd take the pictures as the upload leaves them (images, comma-separated)
 * and answer their Msg under Res.Success.Msg, where hz_my_create_case reads it.
 */
package standin.backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class WorksApi {

    static void register(Backend b) {
        b.route("Works/AlbumsList", r -> {
            String me = Table.str(r.user(), "UserId");
            List<JsonObject> rows = r.backend.table("albums").where(a -> is(a, "UserId", r.param("ownerId"))
                    && is(a, "StyleId", r.param("styleId")) && (me.equals(Table.str(a, "UserId")) || is(a, "IsPublic", "1")));
            Collections.reverse(rows);
            return Backend.ok(Backend.page(rows, r));
        });
        b.route("Works/AlbumsAdd", r -> {
            JsonObject a = new JsonObject();
            a.addProperty("UserId", Table.str(r.user(), "UserId"));
            if (r.param("name").trim().isEmpty()) {
                return Backend.fail("案例名称不能为空");
            }
            for (String[] f : new String[][]{{"Name", "name"}, {"Des", "des"}, {"IsPublic", "isPublic"}, {"StyleId", "styleId"}}) {
                a.addProperty(f[0], r.param(f[1]));
            }
            a.addProperty("Cover", "");
            a.addProperty("CreateTime", SiteApi.now());
            return photos(r, a, "创建成功");
        });
        b.route("Works/PhotoAdd", r -> photos(r, album(r, true), "添加成功"));
        b.route("Works/PhotoList", r -> {
            JsonObject a = album(r, false);
            JsonObject res = new JsonObject();
            res.add("Albums", a);
            res.add("Photos", Backend.page(r.backend.table("photos").where("AlbumsId", Table.str(a, "Id")), r));
            return Backend.ok(res);
        });
        b.route("Works/SettingCover", r -> {
            JsonObject a = album(r, true);
            JsonObject p = r.backend.table("photos").get(r.param("photoId"));
            if (p == null || !Table.str(p, "AlbumsId").equals(Table.str(a, "Id"))) {
                return Backend.fail("图片不存在");
            }
            a.addProperty("Cover", Table.str(p, "Url"));
            return Backend.ok("封面设置成功");
        });
    }

    /** A field that matches the filter, "" matching any. */
    private static boolean is(JsonObject row, String field, String filter) {
        return filter.isEmpty() || filter.equals(Table.str(row, field));
    }

    /** The case of albumsId that the user may see (its own, or a public one) or, when mine, change. */
    private static JsonObject album(Backend.Req r, boolean mine) {
        String me = Table.str(r.user(), "UserId");
        JsonObject a = r.backend.table("albums").get(r.param("albumsId"));
        if (a == null || !me.equals(Table.str(a, "UserId")) && (mine || !is(a, "IsPublic", "1"))) {
            throw new Backend.Fail("案例不存在");
        }
        return a;
    }

    /** Adds the request's pictures to the case (stored first when new), the first one its cover if it has none. */
    private static JsonObject photos(Backend.Req r, JsonObject a, String done) {
        List<String> urls = new ArrayList<>();
        for (String url : r.param("images").split(",")) {
            if (!url.trim().isEmpty()) {
                urls.add(url.trim());
            }
        }
        if (urls.isEmpty()) {
            return Backend.fail("图片不能为空");
        }
        if (!a.has("Id")) {
            r.backend.table("albums").add(a);
        }
        for (String url : urls) {
            JsonObject p = new JsonObject();
            p.addProperty("AlbumsId", Table.str(a, "Id"));
            p.addProperty("Url", url);
            p.addProperty("CreateTime", SiteApi.now());
            r.backend.table("photos").add(p);
        }
        if (Table.str(a, "Cover").isEmpty()) {
            a.addProperty("Cover", urls.get(0));
        }
        JsonObject success = new JsonObject();
        success.addProperty("Msg", done);
        JsonObject res = new JsonObject();
        res.add("Success", success);
        return Backend.ok(res);
    }
}
