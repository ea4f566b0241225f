// Part of the stub server that stands in for the app's hosts here: the paths of one area.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * App detail (UrlBuilder.getDetailUrl: /detail/PKG?userId=&imei=), its comments
 * (/comment/detailList?pkgname=&page=, /comment/add?pkgname=&userid=&content=) and the missions
 * that EventManager reports (/user/CompleteMission?userid=&missionid=).
 * Seed comments and posted ones stay in state "appComments" (newest first); completed missions in state
 * "missions" as {"userid","missionid","day"}.
 */
class AppDetailRoutes implements StubServer.Routes {

    static final int PAGE_SIZE = 10;

    @Override
    public void register(StubServer s) {
        JsonArray apps = s.seedArray("apps");
        JsonArray users = s.seedArray("users");
        // The seed comments (seed-AppDetailRoutes.json), then what is posted, newest first.
        List<JsonObject> comments = s.list("appComments");
        for (JsonElement e : s.seedArray("appComments")) {
            comments.add(e.getAsJsonObject());
        }

        // The app with the flag "isCollected" for the asking user (CollectRoutes, type 2).
        s.prefix("/detail/", r -> {
            JsonObject app = StubServer.findBy(apps, "pkgName", r.rest("/detail/"));
            if (app == null) {
                return s.result(0, null);
            }
            JsonObject data = app.deepCopy();
            data.addProperty("isCollected", CollectRoutes.isCollected(s, r.param("userId", ""), "2",
                    app.get("pkgName").getAsString()));
            return s.ok(data);
        });

        s.route("/comment/detailList", r -> {
            String pkg = r.param("pkgname", "");
            JsonArray all = StubServer.filter(toArray(comments),
                    c -> c.get("pkgname").getAsString().equals(pkg));
            int page = Math.max(1, r.intParam("page", 1));
            JsonObject data = new JsonObject();
            data.add("list", StubServer.page(all, page, PAGE_SIZE));
            data.addProperty("canReqMoreData", page * PAGE_SIZE < all.size() ? 1 : 0);
            return s.ok(data);
        });

        s.route("/comment/add", r -> {
            String pkg = r.param("pkgname", "");
            String content = r.param("content", "");
            JsonObject user = StubServer.findBy(users, "userID", r.param("userid", ""));
            if (pkg.isEmpty() || content.trim().isEmpty() || user == null) {
                return s.result(0, null);
            }
            JsonObject c = new JsonObject();
            c.addProperty("commentId", "c" + (comments.size() + 1));
            c.addProperty("pkgname", pkg);
            c.addProperty("username", user.get("nickname").getAsString());
            c.addProperty("iconUrl", user.get("avatarUrl").getAsString());
            c.addProperty("content", content);
            c.addProperty("date", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date()));
            c.addProperty("praiseCount", 0);
            c.addProperty("isPraise", false);
            comments.add(0, c);
            return s.ok(null);
        });

        // Once a day per mission: Data.coin = the mission's corn coins, Data.money = the new balance.
        s.route("/user/CompleteMission", r -> {
            JsonObject user = StubServer.findBy(users, "userID", r.param("userid", ""));
            String mission = r.param("missionid", "");
            int coin = coins(mission);
            if (user == null || coin == 0) {
                return s.result(0, null);
            }
            if (!completeMission(s, user, mission)) {
                return s.result(2, null);
            }
            JsonObject data = new JsonObject();
            data.addProperty("coin", coin);
            data.add("money", user.get("money"));
            return s.ok(data);
        });
    }

    /** Records the mission for the user today and adds its coins; false when today's is recorded already. */
    static boolean completeMission(StubServer s, JsonObject user, String mission) {
        String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        List<JsonObject> done = s.list("missions");
        for (JsonObject m : done) {
            if (m.get("userid").getAsString().equals(user.get("userID").getAsString())
                    && m.get("missionid").getAsString().equals(mission) && m.get("day").getAsString().equals(day)) {
                return false;
            }
        }
        JsonObject m = new JsonObject();
        m.addProperty("userid", user.get("userID").getAsString());
        m.addProperty("missionid", mission);
        m.addProperty("day", day);
        done.add(m);
        user.addProperty("money", (user.has("money") ? user.get("money").getAsInt() : 0) + coins(mission));
        return true;
    }

    /** The corn coins of each mission id (MissionType); 0 for an unknown id. */
    static int coins(String missionId) {
        switch (missionId) {
            case "1001": case "1003": case "1004": case "1005":
                return 3;
            case "1006":
                return 2;
            case "1007": case "1008": case "1009": case "1010":
                return 10;
            default:
                return 0;
        }
    }

    static JsonArray toArray(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        for (JsonObject o : list) {
            a.add(o);
        }
        return a;
    }
}
