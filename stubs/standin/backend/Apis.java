/*
 * Part of the HZT backend stand-in (see Backend): the list of the areas' endpoints, and the
 * endpoints that every area shares (the picture upload).
 */
package standin.backend;

import com.google.gson.JsonObject;

class Apis {

    static void register(Backend b) {
        DataApi.register(b);
        AccountApi.register(b);
        FriendApi.register(b);
        ProfileApi.register(b);
        HomeApi.register(b);
        SiteApi.register(b);
        FlowApi.register(b);
        WorksApi.register(b);
        SupplierApi.register(b);
        CatalogueApi.register(b);
        WalletApi.register(b);
        CameraApi.register(b);
        b.route("upload/process", Apis::upload);
    }

    /** The picture upload: keeps the file and answers the address it is served at. */
    private static JsonObject upload(Backend.Req r) {
        byte[] file = r.files.get("file");
        JsonObject o = new JsonObject();
        if (file == null || file.length == 0) {
            o.addProperty("originalUrl", "");
            return o;
        }
        String path;
        synchronized (r.backend) {
            path = "/files/" + (r.backend.files.size() + 1) + ".jpg";
            r.backend.files.put(path, file);
        }
        o.addProperty("originalUrl", r.backend.url() + path.substring(1));
        return o;
    }
}
