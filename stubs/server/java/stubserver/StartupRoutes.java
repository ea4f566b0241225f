// Part of the stub server that stands in for the app's hosts here: the paths of one area.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The startup calls: the welcome screen's config and ad (/entrance/init), the stat host's id list
 * (/assistant/init) and reports (/assistant/report), the self upgrade check (/Upgrade/self) and
 * the popup ads (/popup/index).
 */
class StartupRoutes implements StubServer.Routes {

    @Override
    public void register(StubServer s) {
        JsonObject startup = s.seed().getAsJsonObject("startup");

        // WelcomeActivity: Data.isTradeOn and Data.startUpPic (an AdInfo).
        s.route("/entrance/init", r -> {
            JsonObject data = new JsonObject();
            data.add("isTradeOn", startup.get("isTradeOn"));
            data.add("startUpPic", startup.get("startUpPic"));
            return s.ok(data);
        });

        // DefineManager: top-level "ids" [{"id":...}]; a client that already has the version gets none.
        s.route("/assistant/init", r -> {
            JsonObject o = new JsonObject();
            int version = startup.get("defineVersion").getAsInt();
            o.addProperty("version", version);
            JsonArray ids = new JsonArray();
            if (r.intParam("version", -1) != version) {
                for (JsonElement id : startup.getAsJsonArray("defineIds")) {
                    JsonObject one = new JsonObject();
                    one.add("id", id);
                    ids.add(one);
                }
            }
            o.add("ids", ids);
            return o;
        });

        // StatReporter posts its records as JSON; they are kept in state "reports".
        s.route("/assistant/report", r -> {
            s.list("reports").add(r.json());
            return s.ok(null);
        });

        // SelfUpgradeManager2: Data.hasHigherVersion (1 = newer) and Data.upgradeInfo (SelfUpgradeInfo).
        s.route("/Upgrade/self", r -> {
            JsonObject info = startup.getAsJsonObject("selfUpgrade");
            boolean higher = info.get("versionCode").getAsInt() > r.intParam("versionCode", 0);
            JsonObject data = new JsonObject();
            data.addProperty("hasHigherVersion", higher ? 1 : 0);
            if (higher) {
                data.add("upgradeInfo", info);
            }
            return s.ok(data);
        });

        // PopupAdManager: Data.list of AdInfo.
        s.route("/popup/index", r -> {
            JsonObject data = new JsonObject();
            data.add("list", startup.getAsJsonArray("popups"));
            return s.ok(data);
        });
    }
}
