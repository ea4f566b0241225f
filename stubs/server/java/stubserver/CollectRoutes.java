package stubserver;

import com.google.gson.JsonObject;

import java.util.Iterator;
import java.util.List;

/**
 * TopicApi.collect: /store/collect?userid=&type=&action=&id= (action 1 collects, 2 removes).
 * The collections stay in state "collections" as {"userid","type","id"}.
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
    }
}
