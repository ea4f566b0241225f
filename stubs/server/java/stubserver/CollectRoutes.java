// Part of the stub server that stands in for the app's hosts here: the paths of one area.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Iterator;
import java.util.List;

/**
 * TopicApi.collect: /store/collect?userid=&type=&action=&id= (action 1 collects, 2 removes).
 * The collections stay in state "collections" as {"userid","type","id"}, newest last.
 * UrlBuilder.getMyCollectionsPath: /store/mycollections?userid=&type=&page= lists one user's
 * collections of a type, newest first, as the seed objects they name (type 2: "apps" by pkgName,
 * type 1: "articles" by itemId), in Data.list with Data.canReqMoreData.
 */
class CollectRoutes implements StubServer.Routes {

    @Override
    public void register(StubServer s) {
        s.route("/store/collect", r -> {
            String user = r.param("userid", "");
            String type = r.param("type", "");
            String id = r.param("id", "");
            if (user.isEmpty() || id.isEmpty()) {
                return s.result(0, null);
            }
            List<JsonObject> all = s.list("collections");
            for (Iterator<JsonObject> it = all.iterator(); it.hasNext(); ) {
                JsonObject c = it.next();
                if (c.get("userid").getAsString().equals(user) && c.get("type").getAsString().equals(type)
                        && c.get("id").getAsString().equals(id)) {
                    it.remove();
                }
            }
            if (r.intParam("action", 1) == 1) {
                JsonObject c = new JsonObject();
                c.addProperty("userid", user);
                c.addProperty("type", type);
                c.addProperty("id", id);
                all.add(c);
            }
            return s.ok(null);
        });

        s.route("/store/mycollections", r -> {
            String user = r.param("userid", "");
            String type = r.param("type", "");
            JsonArray all = new JsonArray();
            List<JsonObject> collections = s.list("collections");
            for (int i = collections.size() - 1; i >= 0; i--) {
                JsonObject c = collections.get(i);
                if (c.get("userid").getAsString().equals(user) && c.get("type").getAsString().equals(type)) {
                    JsonObject item = "2".equals(type) ? StubServer.findBy(s.seedArray("apps"), "pkgName", c.get("id").getAsString())
                            : "1".equals(type) ? StubServer.findBy(s.seedArray("articles"), "itemId", c.get("id").getAsString())
                            : null;
                    if (item != null) {
                        JsonObject one = item.deepCopy();
                        one.addProperty("isCollected", true);
                        all.add(one);
                    }
                }
            }
            int page = Math.max(1, r.intParam("page", 1));
            JsonObject data = new JsonObject();
            data.add("list", StubServer.page(all, page, 10));
            data.addProperty("canReqMoreData", page * 10 < all.size() ? 1 : 0);
            return s.ok(data);
        });
    }

    static boolean isCollected(StubServer s, String user, String type, String id) {
        for (JsonObject c : s.list("collections")) {
            if (c.get("userid").getAsString().equals(user) && c.get("type").getAsString().equals(type)
                    && c.get("id").getAsString().equals(id)) {
                return true;
            }
        }
        return false;
    }
}
