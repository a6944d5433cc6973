/*
 * Part of the HZT backend stand-in (see Backend): the reads of what the backend itself owns, from
 * data.json: regions, house types, styles and the app edition.
 */
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

class DataApi {

    static void register(Backend b) {
        b.route("Area/GetProvices", r -> Backend.ok(b.data.getAsJsonArray("provinces")));
        b.route("Area/GetCitys", r -> Backend.ok(children(b, "cities", "Provice_id", r.param("province_id"))));
        b.route("Area/GetCountys", r -> Backend.ok(children(b, "counties", "City_id", r.param("city_id"))));
        b.route("Project/GetHouseType", r -> Backend.ok(b.data.getAsJsonArray("houseTypes")));
        b.route("System/GetSysStyle", r -> Backend.ok(b.data.getAsJsonArray("styles")));
        // the newest edition released (rows of "editions": Edition), else data.json's
        b.route("System/GetAPPEdition", r -> {
            List<JsonObject> released = b.table("editions").all();
            JsonObject edition = (released.isEmpty() ? b.data.getAsJsonObject("edition")
                    : released.get(released.size() - 1)).deepCopy();
            edition.addProperty("Url", b.url() + "hzt.apk");
            return Backend.ok(edition);
        });
    }

    /** The rows of a data list whose parent field holds this id. */
    static JsonArray children(Backend b, String list, String parent, String id) {
        JsonArray out = new JsonArray();
        for (JsonElement e : b.data.getAsJsonArray(list)) {
            if (Table.str(e.getAsJsonObject(), parent).equals(id)) {
                out.add(e);
            }
        }
        return out;
    }
}
