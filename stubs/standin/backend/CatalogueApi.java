/*
 * Part of the HZT backend stand-in (see Backend): a supplier's brands, products, categories and
 * company profile. A row of "brands": Id, CreatorId (the supplier's UserId), BrandName, CatId,
 * CategoryName, Logo, Description, CreateTime.
 */
package standin.backend;

import com.google.gson.JsonArray;

class CatalogueApi {

    static void register(Backend b) {
        b.route("Suppliers/BrandList", r -> {
            JsonArray out = new JsonArray();
            r.backend.table("brands").where("CreatorId", Table.str(r.user(), "UserId")).forEach(out::add);
            return Backend.ok(out);
        });
    }
}
