// Part of the stub server that stands in for the app's hosts here: the paths of one area.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Search and voice search, from the seed apps: the results (/search/?keyword=, also the voice
 * search's query) and the tag lists (/search/tag?words=) page by page as Data.list, the typing
 * suggestions (/search/smarttips?keywords=, Data = [{word}]), and the three config files that
 * SearchDataManager downloads with its local version (/search/wordscollection, /search/firstreply,
 * /search/noresultreply): Data is the file's JSON, or left out when the version is already current.
 * An app matches a keyword when its name or one of its tags holds it (case ignored).
 */
class SearchRoutes implements StubServer.Routes {

    static final String CONFIG_VERSION = "1";

    @Override
    public void register(StubServer s) {
        JsonArray apps = s.seedArray("apps");

        // SearchActivity's result list (AppListFragment) and VoiceSearchActivity's query.
        s.route("/search", r -> RecommendRoutes.paged(s, matching(apps, r.param("keyword", "")), r));

        // TagAdapter: the apps carrying one tag.
        s.route("/search/tag", r -> {
            String tag = r.param("words", "").trim();
            return RecommendRoutes.paged(s, StubServer.filter(apps, a -> tags(a).contains(tag)), r);
        });

        // The suggestions while typing: the names of the matching apps.
        s.route("/search/smarttips", r -> {
            Set<String> names = new LinkedHashSet<>();
            for (JsonElement e : matching(apps, r.param("keywords", ""))) {
                names.add(e.getAsJsonObject().get("name").getAsString());
            }
            JsonArray words = new JsonArray();
            for (String name : names) {
                JsonObject word = new JsonObject();
                word.addProperty("word", name);
                words.add(word);
            }
            return s.ok(StubServer.page(words, r));
        });

        // search_word_collection.txt: the hot words (the seed's), the box words and the ad words.
        s.route("/search/wordscollection", r -> {
            JsonObject file = new JsonObject();
            file.addProperty("version", CONFIG_VERSION);
            file.add("hotwords", s.seedArray("hotwords"));
            file.add("searchwords", s.seedArray("searchwords"));
            file.add("adwords", s.seedArray("adwords"));
            return config(s, r, file);
        });
        s.route("/search/firstreply", r -> config(s, r, s.seed().getAsJsonObject("voiceFirstReply")));
        s.route("/search/noresultreply", r -> config(s, r, s.seed().getAsJsonObject("voiceNoResultReply")));
    }

    /** The file when the caller's version differs from the file's, else no Data (the file is kept). */
    static JsonObject config(StubServer s, StubServer.Req r, JsonObject file) {
        String version = file.has("version") ? file.get("version").getAsString() : "";
        return version.equals(r.param("version", "0")) ? s.ok(null) : s.ok(file);
    }

    static JsonArray matching(JsonArray apps, String keyword) {
        String key = keyword.trim().toLowerCase(Locale.ROOT);
        if (key.isEmpty()) {
            return new JsonArray();
        }
        return StubServer.filter(apps, a -> {
            if (a.get("name").getAsString().toLowerCase(Locale.ROOT).contains(key)) {
                return true;
            }
            for (String tag : tags(a)) {
                if (tag.toLowerCase(Locale.ROOT).contains(key)) {
                    return true;
                }
            }
            return false;
        });
    }

    static Set<String> tags(JsonObject app) {
        Set<String> out = new LinkedHashSet<>();
        JsonObject detail = app.getAsJsonObject("detail");
        if (detail != null && detail.has("tag")) {
            for (JsonElement t : detail.getAsJsonArray("tag")) {
                out.add(t.getAsJsonObject().get("tagname").getAsString());
            }
        }
        return out;
    }
}
