// Part of the stub server that stands in for the app's hosts here: the paths of one area.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The cornfield tab: the article feed (/cornfield/newsdisplay pages it, /cornfield/refresh gives
 * what is newer than the newest item a device was given), article detail, praise and collect
 * state, comments (list, hot, add, praise, count) and subjects (/cornfield/topic).
 *
 * Seed (seed-CornfieldRoutes.json): "cornfieldArticles" (the article with its app package names
 * and counts), "cornfieldSubjects" (a subject with its article ids), "cornfieldComments". Posted
 * comments go into "cornfieldComments"; article votes stay in state "cornfieldVotes" (article id
 * to voter to type). A voter is the user id, or the imei when no one is signed in.
 */
class CornfieldRoutes implements StubServer.Routes {

    static final int PAGE_SIZE = 10;

    @Override
    public void register(StubServer s) {
        JsonArray articles = s.seedArray("cornfieldArticles");
        JsonArray subjects = s.seedArray("cornfieldSubjects");
        JsonArray comments = s.seedArray("cornfieldComments");
        // imei -> the newest addtime this device was given
        Map<String, String> newestSeen = s.state("cornfieldNewestSeen", HashMap::new);
        // article id -> voter -> praise type (1 up, 2 down)
        Map<String, Map<String, Integer>> votes = s.state("cornfieldVotes", HashMap::new);

        s.route("/cornfield/newsdisplay", r -> {
            List<JsonObject> feed = feed(articles, subjects);
            int page = r.intParam("page", 1);
            JsonArray list = StubServer.page(toArray(feed), page, PAGE_SIZE);
            remember(newestSeen, r.param("imei", ""), list);
            return pagedData(s, list, feed.size() > page * PAGE_SIZE);
        });

        s.route("/cornfield/refresh", r -> {
            String imei = r.param("imei", "");
            String seen = newestSeen.get(imei);
            JsonArray list = new JsonArray();
            for (JsonObject item : feed(articles, subjects)) {
                if (seen == null ? list.size() < PAGE_SIZE : item.get("addtime").getAsString().compareTo(seen) > 0) {
                    list.add(item);
                }
            }
            remember(newestSeen, imei, list);
            return pagedData(s, list, false);
        });

        s.route("/cornfield/detail", r -> {
            JsonObject a = StubServer.findBy(articles, "id", r.param("id", ""));
            if (a == null) {
                return s.result(0, null);
            }
            JsonObject news = new JsonObject();
            for (String k : new String[] {"id", "title", "source", "addtime", "content", "imgList", "goodCount", "badCount"}) {
                news.add(k, a.get(k));
            }
            news.addProperty("sourceUrl", s.url("/cornfield/page/" + a.get("id").getAsString()));
            JsonArray apps = new JsonArray();
            for (JsonElement p : a.getAsJsonArray("apps")) {
                JsonObject app = StubServer.findBy(s.seedArray("apps"), "pkgName", p.getAsString());
                if (app != null) {
                    apps.add(app);
                }
            }
            news.add("appList", apps);
            String voter = voter(r);
            news.addProperty("praiseType", typeOf(votes, a, voter));
            news.addProperty("isCollected", collected(s, r.param("userId", ""), a.get("id").getAsString()));
            JsonObject data = new JsonObject();
            data.add("news", news);
            return s.ok(data);
        });

        // The article as a page of its own (its sourceUrl).
        s.prefix("/cornfield/page", r -> {
            JsonObject a = StubServer.findBy(articles, "id", r.rest("/cornfield/page/"));
            if (a == null) {
                return null;
            }
            String html = "<html><head><meta charset=\"utf-8\"><title>" + a.get("title").getAsString() + "</title></head><body>"
                    + "<h1>" + a.get("title").getAsString() + "</h1><p>" + a.get("source").getAsString() + " "
                    + a.get("addtime").getAsString() + "</p>" + a.get("content").getAsString() + "</body></html>";
            return new StubServer.Raw(200, "text/html; charset=utf-8", html.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        });

        s.route("/cornfield/ArticleOtherData", r -> {
            JsonObject a = StubServer.findBy(articles, "id", r.param("articleId", ""));
            if (a == null) {
                return s.result(0, null);
            }
            JsonObject data = new JsonObject();
            data.add("goodCount", a.get("goodCount"));
            data.add("badCount", a.get("badCount"));
            data.addProperty("praiseType", typeOf(votes, a, voter(r)));
            data.addProperty("isCollected", collected(s, r.param("userid", ""), a.get("id").getAsString()));
            return s.ok(data);
        });

        s.route("/cornfield/articlepraise", r -> {
            JsonObject a = StubServer.findBy(articles, "id", r.param("articleId", ""));
            int type = r.intParam("type", 0);
            String voter = voter(r);
            JsonObject data = new JsonObject();
            boolean ok = a != null && (type == 1 || type == 2) && !voter.isEmpty() && typeOf(votes, a, voter) == 0;
            if (ok) {
                votes.computeIfAbsent(a.get("id").getAsString(), k -> new HashMap<>()).put(voter, type);
                String field = type == 1 ? "goodCount" : "badCount";
                a.addProperty(field, a.get(field).getAsLong() + 1);
            }
            data.addProperty("isSuccess", ok);
            if (a != null) {
                data.add("goodCount", a.get("goodCount"));
                data.add("badCount", a.get("badCount"));
            }
            return s.ok(data);
        });

        s.route("/cornfield/Commentlist", r -> {
            List<JsonObject> list = commentsOf(comments, r.param("articleId", ""));
            int page = r.intParam("page", 1);
            JsonArray out = new JsonArray();
            for (JsonElement c : StubServer.page(toArray(list), page, PAGE_SIZE)) {
                out.add(commentInfo(s, c.getAsJsonObject(), voter(r)));
            }
            return pagedData(s, out, list.size() > page * PAGE_SIZE);
        });

        // The most praised comments of an article (those praised at least once), at most three.
        s.route("/cornfield/hotcomment", r -> {
            List<JsonObject> list = commentsOf(comments, r.param("articleId", ""));
            list.removeIf(c -> c.getAsJsonArray("praisedBy").size() == 0);
            list.sort((x, y) -> y.getAsJsonArray("praisedBy").size() - x.getAsJsonArray("praisedBy").size());
            JsonArray out = new JsonArray();
            for (int i = 0; i < list.size() && i < 3; i++) {
                out.add(commentInfo(s, list.get(i), voter(r)));
            }
            return pagedData(s, out, false);
        });

        s.route("/cornfield/addComment", r -> {
            String user = r.param("userId", "");
            String content = r.param("content", "").trim();
            JsonObject a = StubServer.findBy(articles, "id", r.param("articleId", ""));
            boolean ok = a != null && !content.isEmpty() && StubServer.findBy(s.seedArray("users"), "userID", user) != null;
            if (ok) {
                JsonObject c = new JsonObject();
                c.addProperty("commentId", "c" + (comments.size() + 1) + "-" + System.nanoTime());
                c.addProperty("articleId", a.get("id").getAsString());
                c.addProperty("userId", user);
                c.addProperty("content", r.param("content"));
                c.addProperty("date", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
                c.add("praisedBy", new JsonArray());
                comments.add(c);
            }
            JsonObject data = new JsonObject();
            data.addProperty("isSuccess", ok);
            return s.ok(data);
        });

        s.route("/cornfield/CommentPraise", r -> {
            JsonObject c = StubServer.findBy(comments, "commentId", r.param("commentId", ""));
            String voter = voter(r);
            JsonObject data = new JsonObject();
            boolean ok = c != null && c.get("articleId").getAsString().equals(r.param("articleId", ""))
                    && !voter.isEmpty() && !contains(c.getAsJsonArray("praisedBy"), voter);
            if (ok) {
                c.getAsJsonArray("praisedBy").add(voter);
            }
            data.addProperty("isSuccess", ok);
            data.addProperty("nnCount", c == null ? 0 : c.getAsJsonArray("praisedBy").size());
            return s.ok(data);
        });

        s.route("/cornField/ArticleCommentCount", r -> {
            JsonObject data = new JsonObject();
            data.addProperty("recordCount", commentsOf(comments, r.param("articleId", "")).size());
            return s.ok(data);
        });

        s.route("/cornfield/topic", r -> {
            JsonObject sub = StubServer.findBy(subjects, "id", r.param("id", ""));
            if (sub == null) {
                return s.result(0, null);
            }
            List<JsonObject> items = new ArrayList<>();
            for (JsonElement id : sub.getAsJsonArray("articles")) {
                JsonObject a = StubServer.findBy(articles, "id", id.getAsString());
                if (a != null) {
                    items.add(articleItem(a));
                }
            }
            int page = r.intParam("page", 1);
            JsonObject data = pagedData(s, StubServer.page(toArray(items), page, PAGE_SIZE),
                    items.size() > page * PAGE_SIZE).getAsJsonObject("Data");
            JsonObject topic = new JsonObject();
            topic.add("title", sub.get("title"));
            topic.add("imgUrl", sub.get("imgUrl"));
            topic.addProperty("isCollected", collected(s, r.param("userid", ""), sub.get("itemId").getAsString()));
            data.add("topic", topic);
            return s.ok(data);
        });
    }

    /** Feed rows (CornFieldInfo), articles and subjects, newest first. */
    static List<JsonObject> feed(JsonArray articles, JsonArray subjects) {
        List<JsonObject> feed = new ArrayList<>();
        for (JsonElement e : articles) {
            feed.add(articleItem(e.getAsJsonObject()));
        }
        for (JsonElement e : subjects) {
            JsonObject sub = e.getAsJsonObject();
            JsonObject item = row(sub.get("itemId").getAsString(), sub.get("title").getAsString(), sub.get("from").getAsString(),
                    1, 0, false, sub.get("tagName").getAsString(), sub.getAsJsonArray("coverUrl"), sub.get("id").getAsString());
            item.add("addtime", sub.get("addtime"));
            feed.add(item);
        }
        feed.sort((x, y) -> y.get("addtime").getAsString().compareTo(x.get("addtime").getAsString()));
        return feed;
    }

    static JsonObject articleItem(JsonObject a) {
        JsonObject item = row(a.get("id").getAsString(), a.get("title").getAsString(), a.get("source").getAsString(), 0,
                a.get("displayType").getAsInt(), a.get("hasVideo").getAsBoolean(), a.get("tagName").getAsString(),
                a.getAsJsonArray("coverUrl"), a.get("id").getAsString());
        item.add("addtime", a.get("addtime"));
        return item;
    }

    static JsonObject row(String itemId, String title, String from, int relateType, int displayType, boolean hasVideo,
            String tagName, JsonArray covers, String addition) {
        JsonObject o = new JsonObject();
        o.addProperty("itemId", itemId);
        o.addProperty("title", title);
        o.addProperty("from", from);
        o.addProperty("relateType", relateType);
        o.addProperty("relateName", title);
        o.addProperty("displayType", displayType);
        o.addProperty("hasVideo", hasVideo);
        o.addProperty("tagName", tagName);
        JsonObject tag = new JsonObject();
        tag.addProperty("tagname", tagName);
        o.add("tag", tag);
        o.add("coverUrl", covers);
        o.addProperty("addition", addition);
        return o;
    }

    static void remember(Map<String, String> newestSeen, String imei, JsonArray list) {
        for (JsonElement e : list) {
            String t = e.getAsJsonObject().get("addtime").getAsString();
            String seen = newestSeen.get(imei);
            if (seen == null || t.compareTo(seen) > 0) {
                newestSeen.put(imei, t);
            }
        }
    }

    static JsonObject pagedData(StubServer s, JsonArray list, boolean more) {
        JsonObject data = new JsonObject();
        data.addProperty("canReqMoreData", more ? 1 : 0);
        data.add("list", list);
        return s.ok(data);
    }

    static JsonArray toArray(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        for (JsonObject o : list) {
            a.add(o);
        }
        return a;
    }

    static String voter(StubServer.Req r) {
        String user = r.param("userId", r.param("userid", ""));
        return user.isEmpty() ? r.param("imei", "") : user;
    }

    static int typeOf(Map<String, Map<String, Integer>> votes, JsonObject article, String voter) {
        Map<String, Integer> v = votes.get(article.get("id").getAsString());
        Integer t = v == null || voter.isEmpty() ? null : v.get(voter);
        return t == null ? 0 : t;
    }

    /** Collected through /store/collect (CollectRoutes) with type 1. */
    static boolean collected(StubServer s, String user, String id) {
        for (JsonObject c : s.list("collections")) {
            if (c.get("userid").getAsString().equals(user) && c.get("type").getAsString().equals("1")
                    && c.get("id").getAsString().equals(id)) {
                return true;
            }
        }
        return false;
    }

    /** The comments of an article, newest first. */
    static List<JsonObject> commentsOf(JsonArray comments, String articleId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : comments) {
            if (e.getAsJsonObject().get("articleId").getAsString().equals(articleId)) {
                list.add(0, e.getAsJsonObject());
            }
        }
        return list;
    }

    /** CommentInfo as the app reads it. */
    static JsonObject commentInfo(StubServer s, JsonObject c, String voter) {
        JsonObject user = StubServer.findBy(s.seedArray("users"), "userID", c.get("userId").getAsString());
        JsonObject o = new JsonObject();
        o.add("commentId", c.get("commentId"));
        o.addProperty("username", user == null ? "" : user.get("nickname").getAsString());
        o.addProperty("iconUrl", user == null ? "" : user.get("avatarUrl").getAsString());
        o.add("content", c.get("content"));
        o.add("date", c.get("date"));
        o.addProperty("praiseCount", c.getAsJsonArray("praisedBy").size());
        o.addProperty("isPraise", !voter.isEmpty() && contains(c.getAsJsonArray("praisedBy"), voter));
        return o;
    }

    static boolean contains(JsonArray a, String v) {
        for (JsonElement e : a) {
            if (e.getAsString().equals(v)) {
                return true;
            }
        }
        return false;
    }
}
