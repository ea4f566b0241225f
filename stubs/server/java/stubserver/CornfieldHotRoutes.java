// Part of the stub server that stands in for the app's hosts here: the paths of one area.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The hot posts of the cornfield tab (the 热门 feed): the feed (/cornfield/Postbar pages it, the
 * pinned posts come as "toplist" on page 1; /cornfield/PostbarRefresh gives the posts newer than
 * UnixTime), a post's detail, its comments, PK votes, post votes, coin rewards (support) with the
 * supporters list, new posts (/cornfield/UserAddpost) and /app/AppReward.
 *
 * Seed (seed-CornfieldHotRoutes.json): "hotPosts" — displayType 1 recommended post, 2 recommended
 * app (pkgName names the app in "apps"), 3 PK of two apps ("pk": package names, "pkCounts": the
 * votes they start with). State: "hotPkVotes" (post id to user to side 1/2), "hotPostVotes"
 * (post id to users), "hotRewards" ({postId,userId,cornGrain,addTime}), "hotComments",
 * "hotAppRewards" (user|id). Coins are the "money" of the seed's "users".
 */
class CornfieldHotRoutes implements StubServer.Routes {

    static final int PAGE_SIZE = 10;

    @Override
    public void register(StubServer s) {
        JsonArray posts = s.seedArray("hotPosts");
        Map<String, Map<String, Integer>> pkVotes = s.state("hotPkVotes", HashMap::new);
        Map<String, Set<String>> postVotes = s.state("hotPostVotes", HashMap::new);

        s.route("/cornfield/Postbar", r -> {
            String user = user(r);
            int page = r.intParam("page", 1);
            List<JsonObject> normal = new ArrayList<>();
            JsonArray top = new JsonArray();
            for (JsonObject p : sorted(posts)) {
                if (bool(p, "isTop")) {
                    top.add(info(s, p, user, pkVotes, postVotes));
                } else {
                    normal.add(p);
                }
            }
            JsonArray list = new JsonArray();
            for (int i = (page - 1) * PAGE_SIZE; i >= 0 && i < normal.size() && i < page * PAGE_SIZE; i++) {
                list.add(info(s, normal.get(i), user, pkVotes, postVotes));
            }
            JsonObject data = new JsonObject();
            data.addProperty("canReqMoreData", normal.size() > page * PAGE_SIZE ? 1 : 0);
            data.add("list", list);
            if (page == 1) {
                data.add("toplist", top);
            }
            return s.ok(data);
        });

        s.route("/cornfield/PostbarRefresh", r -> {
            String user = user(r);
            String since = r.param("UnixTime", "");
            long t = since.isEmpty() ? 0 : Long.parseLong(since);
            JsonArray list = new JsonArray();
            for (JsonObject p : sorted(posts)) {
                if (!bool(p, "isTop") && p.get("postTime").getAsLong() > t && (t > 0 || list.size() < PAGE_SIZE)) {
                    list.add(info(s, p, user, pkVotes, postVotes));
                }
            }
            JsonObject data = new JsonObject();
            data.add("list", list);
            return s.ok(data);
        });

        s.route("/cornfield/postdetail", r -> {
            JsonObject p = StubServer.findBy(posts, "id", r.param("postid", ""));
            if (p == null) {
                return s.result(0, null);
            }
            String user = user(r);
            JsonObject info = info(s, p, user, pkVotes, postVotes);
            JsonObject posting = new JsonObject();
            posting.add("id", p.get("id"));
            posting.add("title", p.get("title"));
            posting.add("content", p.get("content"));
            JsonArray imgs = new JsonArray(); // the detail's images are ImagListItemEntity objects
            for (JsonElement e : images(p)) {
                JsonObject img = new JsonObject();
                img.add("url", e);
                imgs.add(img);
            }
            posting.add("imglist", imgs);
            posting.add("app", info.get("app"));
            posting.add("nickName", info.get("userNickName"));
            posting.add("picUrl", info.get("userAvatar"));
            posting.addProperty("time", time(p.get("postTime").getAsLong()));
            posting.add("shareUrl", p.get("shareUrl"));
            posting.add("shareTitle", p.get("shareTitle"));
            for (String k : new String[] {"postVoteType", "postVoteCount", "hasVote", "hasReward", "rewardCount",
                    "supportCount", "commentCount", "isCollected"}) {
                posting.add(k, info.get(k));
            }
            JsonObject data = new JsonObject();
            data.add("posting", posting);
            return s.ok(data);
        });

        s.route("/cornfield/PostCommentList", r -> {
            List<JsonObject> list = commentsOf(s, r.param("postId", ""));
            int page = r.intParam("page", 1);
            JsonArray out = new JsonArray();
            for (int i = (page - 1) * PAGE_SIZE; i >= 0 && i < list.size() && i < page * PAGE_SIZE; i++) {
                JsonObject c = list.get(i);
                JsonObject u = userOf(s, c.get("userId").getAsString());
                JsonObject o = new JsonObject();
                o.add("commentId", c.get("commentId"));
                o.addProperty("username", u == null ? "" : u.get("nickname").getAsString());
                o.addProperty("iconUrl", u == null ? "" : u.get("avatarUrl").getAsString());
                o.add("content", c.get("content"));
                o.add("date", c.get("date"));
                o.addProperty("praiseCount", 0);
                o.addProperty("isPraise", false);
                out.add(o);
            }
            JsonObject data = new JsonObject();
            data.addProperty("canReqMoreData", list.size() > page * PAGE_SIZE ? 1 : 0);
            data.add("list", out);
            return s.ok(data);
        });

        s.route("/cornfield/AddPostComment", r -> {
            String postId = r.param("postId", "");
            String user = r.param("userId", "");
            String content = r.param("content", "");
            JsonObject data = new JsonObject();
            if (StubServer.findBy(posts, "id", postId) == null || user.isEmpty() || content.trim().isEmpty()) {
                data.addProperty("isSuccess", false);
                return s.ok(data);
            }
            List<JsonObject> all = s.list("hotComments");
            JsonObject c = new JsonObject();
            c.addProperty("commentId", "pc" + (all.size() + 1));
            c.addProperty("postId", postId);
            c.addProperty("userId", user);
            c.addProperty("content", content);
            c.addProperty("date", time(System.currentTimeMillis() / 1000));
            all.add(c);
            data.addProperty("isSuccess", true);
            data.addProperty("commentCount", String.valueOf(commentsOf(s, postId).size()));
            return s.ok(data);
        });

        // One vote per user and PK; Data is the result as a JSON string.
        s.route("/cornfield/PostPkVote", r -> {
            JsonObject p = StubServer.findBy(posts, "id", r.param("postId", ""));
            String user = r.param("userId", "");
            String side = r.param("pkvoteType", "");
            if (p == null || !p.has("pk") || user.isEmpty() || !(side.equals("1") || side.equals("2"))) {
                return s.result(0, null);
            }
            Map<String, Integer> votes = pkVotes.computeIfAbsent(p.get("id").getAsString(), k -> new LinkedHashMap<>());
            JsonObject back = new JsonObject();
            boolean first = !votes.containsKey(user) && !bool(p, "pkEnd");
            if (first) {
                votes.put(user, Integer.parseInt(side));
            }
            long[] counts = pkCounts(p, pkVotes);
            back.addProperty("isSuccess", first);
            back.addProperty("resultCode", first ? 1 : 2);
            back.addProperty("pkACount", counts[0]);
            back.addProperty("pkBCount", counts[1]);
            back.addProperty("pkVoteType", votes.containsKey(user) ? votes.get(user) : 0);
            back.addProperty("Msg", first ? "投票成功" : "已投过票");
            return s.ok(back.toString());
        });

        // A user votes once for a post (resultCode 4 after that).
        s.route("/cornfield/postvote", r -> {
            JsonObject p = StubServer.findBy(posts, "id", r.param("postId", ""));
            String user = r.param("userId", "");
            JsonObject data = new JsonObject();
            if (p == null || user.isEmpty()) {
                data.addProperty("isSuccess", false);
                data.addProperty("resultCode", 0);
                return s.ok(data);
            }
            Set<String> voters = postVotes.computeIfAbsent(p.get("id").getAsString(), k -> new HashSet<>());
            boolean first = voters.add(user);
            data.addProperty("isSuccess", first);
            data.addProperty("resultCode", first ? 1 : 4);
            data.addProperty("postVoteCount", voters.size());
            return s.ok(data);
        });

        // Supports a post with coins: not one's own post (resultCode 7), at least 1 coin and no more
        // than the user has (resultCode 3).
        s.route("/cornfield/PostReward", r -> {
            JsonObject p = StubServer.findBy(posts, "id", r.param("postId", ""));
            JsonObject u = userOf(s, r.param("userId", ""));
            int coins;
            try {
                coins = Integer.parseInt(r.param("cornGrain", ""));
            } catch (NumberFormatException e) {
                coins = 0;
            }
            JsonObject data = new JsonObject();
            if (p == null || u == null) {
                data.addProperty("isSuccess", false);
                data.addProperty("resultCode", 0);
                return s.ok(data);
            }
            String postId = p.get("id").getAsString();
            int money = u.get("money").getAsInt();
            int code = str(p, "userId").equals(u.get("userID").getAsString()) ? 7 : coins <= 0 || coins > money ? 3 : 1;
            if (code == 1) {
                u.addProperty("money", money - coins);
                JsonObject reward = new JsonObject();
                reward.addProperty("postId", postId);
                reward.addProperty("userId", u.get("userID").getAsString());
                reward.addProperty("cornGrain", coins);
                reward.addProperty("addTime", time(System.currentTimeMillis() / 1000));
                s.list("hotRewards").add(reward);
            }
            data.addProperty("isSuccess", code == 1);
            data.addProperty("resultCode", code);
            data.addProperty("userCornGrain", u.get("money").getAsInt());
            data.addProperty("rewardCount", String.valueOf(rewardCount(s, postId)));
            data.addProperty("supportCount", String.valueOf(supporters(s, postId).size()));
            return s.ok(data);
        });

        // The supporters of a post, newest first.
        s.route("/cornfield/rewardlist", r -> {
            String postId = r.param("postId", "");
            List<JsonObject> all = new ArrayList<>();
            for (JsonObject w : s.list("hotRewards")) {
                if (str(w, "postId").equals(postId)) {
                    all.add(0, w);
                }
            }
            int page = r.intParam("page", 1);
            JsonArray list = new JsonArray();
            for (int i = (page - 1) * PAGE_SIZE; i >= 0 && i < all.size() && i < page * PAGE_SIZE; i++) {
                JsonObject w = all.get(i);
                JsonObject u = userOf(s, str(w, "userId"));
                JsonObject o = new JsonObject();
                o.addProperty("nickName", u == null ? "" : u.get("nickname").getAsString());
                o.addProperty("iconUrl", u == null ? "" : u.get("avatarUrl").getAsString());
                o.addProperty("cornGrain", w.get("cornGrain").getAsString());
                o.add("addTime", w.get("addTime"));
                list.add(o);
            }
            JsonObject data = new JsonObject();
            data.addProperty("canReqMoreData", all.size() > page * PAGE_SIZE ? 1 : 0);
            data.add("list", list);
            return s.ok(data);
        });

        // A new post: type 1 recommends app 1, type 2 is a PK of app 1 and app 2 for some hours.
        s.route("/cornfield/UserAddpost", r -> {
            String user = r.param("userId", "");
            String type = r.param("type", "");
            String title = r.param("title", "");
            String pkg1 = r.param("pkgName1", "");
            String pkg2 = r.param("pkgName2", "");
            boolean pk = type.equals("2");
            if (userOf(s, user) == null || title.isEmpty() || pkg1.isEmpty() || !(type.equals("1") || pk)
                    || (pk && (pkg2.isEmpty() || pkg2.equals(pkg1) || r.param("hours", "").isEmpty()))) {
                return s.result(0, null);
            }
            long now = System.currentTimeMillis() / 1000;
            long id = 500;
            for (JsonElement e : posts) {
                id = Math.max(id, e.getAsJsonObject().get("id").getAsLong());
            }
            JsonObject p = new JsonObject();
            p.addProperty("id", id + 1);
            p.addProperty("userId", user);
            p.addProperty("fromType", 0);
            p.addProperty("title", title);
            p.addProperty("postTime", Math.max(now, latest(posts) + 1));
            if (pk) {
                p.addProperty("displayType", 3);
                p.addProperty("pkType", 1);
                p.addProperty("pkEnd", false);
                p.addProperty("pkEndTime", (now + 3600L * Long.parseLong(r.param("hours", "12"))) * 1000);
                JsonArray names = new JsonArray();
                names.add(pkg1);
                names.add(pkg2);
                p.add("pk", names);
            } else {
                p.addProperty("displayType", 2);
                p.addProperty("pkgName", pkg1);
                p.addProperty("content", "<p>" + title + "</p>");
                p.addProperty("hasReward", true);
            }
            posts.add(p);
            JsonObject data = new JsonObject();
            data.addProperty("id", id + 1);
            return s.ok(data);
        });

        // The reward for an app of an ad: once per user and id.
        s.route("/app/AppReward", r -> {
            String key = r.param("userId", "") + "|" + r.param("id", "");
            Set<String> given = s.state("hotAppRewards", HashSet::new);
            JsonObject data = new JsonObject();
            data.addProperty("isSuccess", !r.param("userId", "").isEmpty() && given.add(key));
            return s.ok(data);
        });
    }

    static String user(StubServer.Req r) {
        return r.param("userid", r.param("userId", ""));
    }

    static boolean bool(JsonObject o, String k) {
        return o.has(k) && o.get(k).getAsBoolean();
    }

    static String str(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }

    static List<JsonObject> sorted(JsonArray posts) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : posts) {
            list.add(e.getAsJsonObject());
        }
        list.sort((a, b) -> Long.compare(b.get("postTime").getAsLong(), a.get("postTime").getAsLong()));
        return list;
    }

    static long latest(JsonArray posts) {
        long t = 0;
        for (JsonElement e : posts) {
            t = Math.max(t, e.getAsJsonObject().get("postTime").getAsLong());
        }
        return t;
    }

    static JsonObject userOf(StubServer s, String id) {
        return id.isEmpty() ? null : StubServer.findBy(s.seedArray("users"), "userID", id);
    }

    static JsonObject app(StubServer s, String pkg) {
        return StubServer.findBy(s.seedArray("apps"), "pkgName", pkg);
    }

    static JsonArray images(JsonObject p) {
        return p.has("imglist") ? p.getAsJsonArray("imglist") : new JsonArray();
    }

    static String time(long unix) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(unix * 1000));
    }

    static List<JsonObject> commentsOf(StubServer s, String postId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : s.list("hotComments")) {
            if (str(c, "postId").equals(postId)) {
                out.add(0, c);
            }
        }
        return out;
    }

    static long rewardCount(StubServer s, String postId) {
        long n = 0;
        for (JsonObject w : s.list("hotRewards")) {
            if (str(w, "postId").equals(postId)) {
                n += w.get("cornGrain").getAsLong();
            }
        }
        return n;
    }

    static Set<String> supporters(StubServer s, String postId) {
        Set<String> users = new HashSet<>();
        for (JsonObject w : s.list("hotRewards")) {
            if (str(w, "postId").equals(postId)) {
                users.add(str(w, "userId"));
            }
        }
        return users;
    }

    static long[] pkCounts(JsonObject p, Map<String, Map<String, Integer>> pkVotes) {
        long[] counts = new long[2];
        if (p.has("pkCounts")) {
            counts[0] = p.getAsJsonArray("pkCounts").get(0).getAsLong();
            counts[1] = p.getAsJsonArray("pkCounts").get(1).getAsLong();
        }
        Map<String, Integer> votes = pkVotes.get(p.get("id").getAsString());
        if (votes != null) {
            for (int side : votes.values()) {
                counts[side - 1]++;
            }
        }
        return counts;
    }

    /** A post as CornFieldHotInfo reads it, with the counts and this user's state. */
    static JsonObject info(StubServer s, JsonObject p, String user, Map<String, Map<String, Integer>> pkVotes,
            Map<String, Set<String>> postVotes) {
        String id = p.get("id").getAsString();
        JsonObject u = userOf(s, str(p, "userId"));
        JsonObject o = new JsonObject();
        o.add("id", p.get("id"));
        o.addProperty("userAvatar", u == null ? "" : u.get("avatarUrl").getAsString());
        o.addProperty("userNickName", u == null ? "" : u.get("nickname").getAsString());
        o.addProperty("isCollected", collected(s, user, id));
        o.add("fromType", p.get("fromType"));
        o.add("displayType", p.get("displayType"));
        o.add("title", p.get("title"));
        o.addProperty("commentCount", commentsOf(s, id).size());
        o.addProperty("hasReward", bool(p, "hasReward"));
        o.addProperty("rewardCount", rewardCount(s, id));
        o.addProperty("supportCount", supporters(s, id).size());
        if (p.has("pkgName")) {
            o.add("app", app(s, p.get("pkgName").getAsString()));
        }
        o.add("imglist", images(p));
        o.add("postTime", p.get("postTime"));
        Set<String> voters = postVotes.get(id);
        o.addProperty("postVoteType", p.has("postVoteType") ? p.get("postVoteType").getAsInt() : 0);
        o.addProperty("postVoteCount", voters == null ? 0 : voters.size());
        o.addProperty("hasVote", voters != null && voters.contains(user));
        o.addProperty("isTop", bool(p, "isTop"));
        if (p.has("pk")) {
            long[] counts = pkCounts(p, pkVotes);
            JsonArray base = new JsonArray();
            for (int i = 0; i < 2; i++) {
                String pkg = p.getAsJsonArray("pk").get(i).getAsString();
                JsonObject a = app(s, pkg);
                JsonObject side = new JsonObject();
                side.addProperty("dataId", i + 1);
                side.add("articleId", p.get("id"));
                side.addProperty("pkgName", pkg);
                side.addProperty("name", a == null ? pkg : a.get("name").getAsString());
                side.addProperty("iconUrl", a == null ? "" : a.get("iconUrl").getAsString());
                side.addProperty("voteCount", counts[i]);
                base.add(side);
            }
            o.add("pkbaselist", base);
            o.addProperty("pkType", p.get("pkType").getAsInt());
            o.addProperty("pkEnd", bool(p, "pkEnd"));
            o.add("pkEndTime", p.get("pkEndTime"));
            Map<String, Integer> votes = pkVotes.get(id);
            o.addProperty("pkVoteType", votes != null && votes.containsKey(user) ? votes.get(user) : 0);
        }
        return o;
    }

    /** Collected through /store/collect (CollectRoutes) with type 4, the type of hot posts. */
    static boolean collected(StubServer s, String user, String id) {
        for (JsonObject c : s.list("collections")) {
            if (str(c, "userid").equals(user) && str(c, "type").equals("4") && str(c, "id").equals(id)) {
                return true;
            }
        }
        return false;
    }
}
