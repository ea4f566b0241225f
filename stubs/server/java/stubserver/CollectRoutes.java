// Part of the stub server that stands in for the app's hosts here: the paths of one area.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * TopicApi.collect: /store/collect?userid=&type=&action=&id= (action 1 collects, 2 removes).
 * The collections stay in state "collections" as {"userid","type","id"}, newest last.
 * UrlBuilder.getMyCollectionsPath: /store/mycollections?userid=&type=&page= lists one user's
 * collections of a type, newest first, as the objects they name (see {@link #item}), in Data.list
 * with Data.canReqMoreData.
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
                    JsonObject item = item(s, user, type, c.get("id").getAsString());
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

    /**
     * What a tab of 我的收藏 reads of one collection: type 1 a cornfield feed row (an article or a
     * subject, itemId and title), 2 an app (pkgName, name), 3 a good of the mall (id, name), 4 a hot
     * post as the hot list sends it, with its id as itemId; null when there is none.
     */
    static JsonObject item(StubServer s, String user, String type, String id) {
        switch (type) {
            case "1":
                return StubServer.findBy(CornfieldRoutes.toArray(CornfieldRoutes.feed(s.seedArray("cornfieldArticles"),
                        s.seedArray("cornfieldSubjects"))), "itemId", id);
            case "2":
                return StubServer.findBy(s.seedArray("apps"), "pkgName", id);
            case "3":
                return StubServer.findBy(s.seedArray("goods"), "id", id);
            case "4":
                JsonObject post = StubServer.findBy(s.seedArray("hotPosts"), "id", id);
                if (post == null) {
                    return null;
                }
                JsonObject o = CornfieldHotRoutes.info(s, post, user, s.state("hotPkVotes", HashMap::new),
                        s.state("hotPostVotes", HashMap::new));
                o.addProperty("itemId", id);
                return o;
            default:
                return null;
        }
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
