// Part of the stub server that stands in for the app's hosts here: the paths of one area.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The recommend tab and the app lists, all from the seed apps and categories: the home cards
 * (/app/GetHomeData), module and rank lists (/app/getapplist, /app/GetPageRankList,
 * /app/GetRankList, /app/GetGenderRankList), the rank comments and praise, the category pages
 * (/category/*), the ads (/promotion/*), the necessary apps (/entrance/essential), the subjects
 * (/category/GetDocumentModulesList) and the guess-you-like row (/discovery/guessyoulike).
 * Lists page by "page" (from 1) with 10 items and Data.canReqMoreData 1 while more follow.
 */
class RecommendRoutes implements StubServer.Routes {

    static final int PAGE_SIZE = 10;
    static final String GAME_CATEGORY = "1";

    /** Module ids of game lists that are no rank of the seed (the game page). */
    static final List<String> GAME_MODULES = java.util.Arrays.asList("8");

    @Override
    public void register(StubServer s) {
        JsonArray apps = s.seedArray("apps");
        JsonArray categories = s.seedArray("categories");
        JsonObject ranks = s.seed().getAsJsonObject("ranks");
        JsonObject subjectModules = s.seed().getAsJsonObject("subjectModules");

        // MainCardFragment through PagedListLoader: Data.list of MainCardInfo, type 1 soft, 2 game.
        s.route("/app/GetHomeData", r -> paged(s, homeCards(s, r.intParam("type", 1)), r));

        // AppListFragment / AppGridFragment (AppListParser): one module's apps, page by page.
        s.route("/app/getapplist", r -> paged(s, moduleApps(apps, ranks, r.param("modulesId", "")), r));

        // RankCardHolder's more link: the apps of one rank list.
        s.route("/app/GetPageRankList", r -> paged(s, rankApps(apps, r.param("listId", "")), r));

        // MainCardRankCommentActivity's header: Data.list of the rank's apps (one answer).
        s.route("/app/GetRankList", r -> {
            JsonArray list = rankApps(apps, r.param("listId", ""));
            if (list.size() == 0) {
                return s.result(0, null);
            }
            JsonObject data = new JsonObject();
            data.add("list", list);
            return s.ok(data);
        });

        // RankOtherCardItem (AppListResponseHandler): Data.entity.apps, by page type and gender.
        s.route("/app/GetGenderRankList", r -> {
            boolean game = r.intParam("type", 1) == 2;
            int gender = r.intParam("gender", 1);
            JsonArray own = StubServer.filter(apps, a -> game == isGame(a));
            JsonArray list = new JsonArray();
            // Gender 1 takes the even places of the list sorted by downloads, gender 2 the odd ones.
            JsonArray sorted = sortByDownloads(own);
            for (int i = gender == 1 ? 0 : 1; i < sorted.size() && list.size() < 3; i += 2) {
                list.add(sorted.get(i));
            }
            JsonObject entity = new JsonObject();
            entity.add("apps", list);
            JsonObject data = new JsonObject();
            data.add("entity", entity);
            return s.ok(data);
        });

        // Rank comments: a page of CommentInfo, newest first.
        s.route("/app/ShowRanklistComment", r -> {
            List<JsonObject> stored = comments(s, r.param("ranklistId", ""));
            JsonArray all = new JsonArray();
            for (int i = stored.size() - 1; i >= 0; i--) {
                all.add(stored.get(i));
            }
            return paged(s, all, r);
        });

        // Data.isSuccess; an empty (or only blank) comment is refused and nothing is stored.
        s.route("/app/AddRanklistComment", r -> {
            String content = r.param("content", "").trim();
            String listId = r.param("ranklistId", "");
            JsonObject data = new JsonObject();
            if (content.isEmpty() || listId.isEmpty()) {
                data.addProperty("isSuccess", false);
                return s.ok(data);
            }
            List<JsonObject> list = comments(s, listId);
            JsonObject c = new JsonObject();
            c.addProperty("commentId", listId + "-" + (list.size() + 1));
            String userId = r.param("userId", "");
            JsonObject user = StubServer.findBy(s.seedArray("users"), "userID", userId);
            c.addProperty("username", user != null ? user.get("nickname").getAsString() : "玉米用户");
            c.addProperty("content", content);
            c.addProperty("iconUrl", user != null ? user.get("avatarUrl").getAsString() : s.url("/files/avatar/default.png"));
            c.addProperty("date", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date()));
            c.addProperty("praiseCount", 0);
            c.addProperty("isPraise", false);
            list.add(c);
            data.addProperty("isSuccess", true);
            return s.ok(data);
        });

        // One praise (type 1) or dislike (other types) per user (or device when signed out).
        s.route("/app/RankListPraise", r -> {
            String listId = r.param("ranklistId", "");
            Map<String, Integer> votes = votes(s, listId);
            String voter = voter(r);
            JsonObject data = new JsonObject();
            boolean ok = !listId.isEmpty() && !votes.containsKey(voter);
            if (ok) {
                votes.put(voter, r.intParam("type", 1) == 1 ? 1 : 2);
            }
            data.addProperty("isSuccess", ok);
            data.addProperty("praiseType", votes.get(voter));
            data.addProperty("goodCount", count(votes, 1));
            data.addProperty("badCount", count(votes, 2));
            return s.ok(data);
        });

        // Praise counts and this voter's own vote (praiseType 0 = none yet).
        s.route("/app/RankListOtherData", r -> {
            Map<String, Integer> votes = votes(s, r.param("ranklistId", ""));
            Integer mine = votes.get(voter(r));
            JsonObject data = new JsonObject();
            data.addProperty("goodCount", count(votes, 1));
            data.addProperty("badCount", count(votes, 2));
            data.addProperty("praiseType", mine == null ? 0 : mine);
            data.addProperty("recordCount", comments(s, r.param("ranklistId", "")).size());
            return s.ok(data);
        });

        // CategoryFragment (CategoryResponseHandler): modules, game and app categories.
        s.route("/category/HomePageV3", r -> {
            JsonObject data = new JsonObject();
            JsonArray modules = new JsonArray();
            modules.add(module("61", "热搜榜", s.url("/files/category/module61.png")));
            modules.add(module("62", "飙升榜", s.url("/files/category/module62.png")));
            data.add("itemList", modules);
            data.add("gameCategory", StubServer.filter(categories, c -> GAME_CATEGORY.equals(c.get("id").getAsString())));
            data.add("appCategory", StubServer.filter(categories, c -> !GAME_CATEGORY.equals(c.get("id").getAsString())));
            return s.ok(data);
        });

        // AppCategoryActivity: the sub-lists of one category (Data.list of CategorySubInfo).
        s.route("/category/getClassifysubmenu", r -> {
            String id = r.param("categoryId", "");
            if (StubServer.findBy(categories, "id", id) == null) {
                return s.result(0, null);
            }
            JsonArray list = new JsonArray();
            list.add(submenu(id + "_hot", "热门", 0));
            list.add(submenu(id + "_new", "最新", 1));
            JsonObject data = new JsonObject();
            data.add("list", list);
            return s.ok(data);
        });

        // One sub-list: the category's apps, "hot" by downloads, "new" by update date.
        s.route("/category/submenuApplist", r -> {
            String sub = r.param("submenuId", "");
            int cut = sub.lastIndexOf('_');
            String category = cut < 0 ? sub : sub.substring(0, cut);
            JsonArray own = StubServer.filter(apps, a -> category.equals(a.get("categoryId").getAsString()));
            JsonArray list = sub.endsWith("_new") ? sortBy(own, Comparator.comparing(
                    (JsonObject a) -> a.get("updateDate").getAsString()).reversed()) : sortByDownloads(own);
            return paged(s, list, r);
        });

        // SubjectActivity: the subjects of a module (the seed's subjectModules name their categories);
        // each opens its apps as module "subject-N".
        s.route("/category/GetDocumentModulesList", r -> {
            JsonArray list = new JsonArray();
            JsonArray own = subjectModules.getAsJsonArray(r.param("modulesId", ""));
            int n = 0;
            for (JsonElement e : own == null ? new JsonArray() : own) {
                JsonObject c = StubServer.findBy(categories, "id", e.getAsString());
                n++;
                JsonObject subject = new JsonObject();
                subject.addProperty("modulesId", "subject-" + c.get("id").getAsString());
                subject.addProperty("coverImg", s.url("/files/subject/" + c.get("id").getAsString() + ".png"));
                subject.addProperty("name", c.get("name").getAsString() + "专题");
                subject.addProperty("description", "精选" + c.get("name").getAsString() + "应用");
                subject.addProperty("orderNum", String.valueOf(n));
                list.add(subject);
            }
            return paged(s, list, r);
        });

        // Ads over lists: Data.description and Data.list of AdInfo, for a page id or a sub-list.
        s.route("/promotion/getPromotionList", r -> promotions(s, apps, r.param("id", "")));
        s.route("/promotion/GetSubmenuImg", r -> promotions(s, apps, r.param("id", "")));

        // NecessaryAppManager / NecessaryAppActivity: the necessary apps, the most downloaded first.
        s.route("/entrance/essential", r -> paged(s, sortByDownloads(apps), r));

        // App detail: up to four other apps of the same category.
        s.route("/discovery/guessyoulike", r -> {
            String pkg = r.param("pkgName", "");
            String category = r.param("categoryId", "");
            JsonArray list = new JsonArray();
            for (JsonElement e : apps) {
                JsonObject a = e.getAsJsonObject();
                if (list.size() < 4 && category.equals(a.get("categoryId").getAsString())
                        && !pkg.equals(a.get("pkgName").getAsString())) {
                    list.add(a);
                }
            }
            JsonObject data = new JsonObject();
            data.add("list", list);
            return s.ok(data);
        });
    }

    // ---------------------------------------------------------------- lists

    static boolean isGame(JsonObject app) {
        return GAME_CATEGORY.equals(app.get("categoryId").getAsString());
    }

    static JsonArray sortBy(JsonArray all, Comparator<JsonObject> order) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : all) {
            list.add(e.getAsJsonObject());
        }
        list.sort(order);
        JsonArray out = new JsonArray();
        list.forEach(out::add);
        return out;
    }

    static JsonArray sortByDownloads(JsonArray all) {
        return sortBy(all, Comparator.comparingLong((JsonObject a) -> Long.parseLong(a.get("downloadCount").getAsString())).reversed());
    }

    /**
     * A module's apps: a rank module (57-63) lists the apps that the seed's ranks name for it, in
     * that order; other game modules list the games, the others the rest, in the seed order.
     */
    static JsonArray moduleApps(JsonArray apps, JsonObject ranks, String moduleId) {
        if (moduleId.isEmpty()) {
            return new JsonArray();
        }
        if (moduleId.startsWith("subject-")) {
            String category = moduleId.substring("subject-".length());
            return StubServer.filter(apps, a -> category.equals(a.get("categoryId").getAsString()));
        }
        if (ranks.has(moduleId)) {
            JsonArray list = new JsonArray();
            for (JsonElement pkg : ranks.getAsJsonArray(moduleId)) {
                list.add(StubServer.findBy(apps, "pkgName", pkg.getAsString()));
            }
            return list;
        }
        boolean game = GAME_MODULES.contains(moduleId);
        return StubServer.filter(apps, a -> game == isGame(a));
    }

    /**
     * Rank lists of the home cards: "soft-N"/"game-N" (N the card's place) list the page's apps by
     * downloads from the card's own three apps on (card N shows the three from {@link #start} on).
     */
    static JsonArray rankApps(JsonArray apps, String listId) {
        if (!listId.startsWith("soft-") && !listId.startsWith("game-")) {
            return new JsonArray();
        }
        int place;
        try {
            place = Integer.parseInt(listId.substring(5));
        } catch (NumberFormatException e) {
            return new JsonArray();
        }
        if (place < 1) {
            return new JsonArray();
        }
        boolean game = listId.startsWith("game-");
        JsonArray own = sortByDownloads(StubServer.filter(apps, a -> game == isGame(a)));
        JsonArray list = new JsonArray();
        for (int k = 0; k < own.size(); k++) {
            list.add(own.get((start(place, own.size()) + k) % own.size()));
        }
        return list;
    }

    /**
     * Where card N's order starts: 3(N-1), one further for each round through the pool when 3
     * divides its size (else a round would start where the first did), so the first cards, as many
     * as the pool has apps, each start elsewhere.
     */
    static int start(int place, int size) {
        int step = (place - 1) * 3;
        return (step + (size % 3 == 0 ? step / size : 0)) % size;
    }

    /** Data.list = one page, Data.canReqMoreData = 1 while pages follow. */
    static JsonObject paged(StubServer s, JsonArray all, StubServer.Req r) {
        int page = Math.max(1, r.intParam("page", 1));
        JsonObject data = new JsonObject();
        data.add("list", StubServer.page(all, page, PAGE_SIZE));
        data.addProperty("canReqMoreData", page * PAGE_SIZE < all.size() ? 1 : 0);
        return s.ok(data);
    }

    // ---------------------------------------------------------------- home cards

    /**
     * The cards of one page type (1 soft, 2 game), built from its apps: a rank card, an app card,
     * the editor's must-have, a module, a creative rank, a prize, a topic, an activity and the
     * gender rank, then one app card per further group of three apps.
     */
    static JsonArray homeCards(StubServer s, int type) {
        boolean game = type == 2;
        String prefix = game ? "game-" : "soft-";
        JsonArray own = sortByDownloads(StubServer.filter(s.seedArray("apps"), a -> game == isGame(a)));
        if (own.size() == 0) {
            return new JsonArray();
        }
        int[][] kinds = {{6, 1}, {1, 0}, {6, 5}, {5, 0}, {6, 6}, {2, 0}, {4, 0}, {3, 0}, {6, 4}};
        String[] titles = {"热门排行", "精品推荐", "小编必备", "精选模块", "创意榜单", "下载有奖", "编辑专题", "精彩活动", "男神女神榜"};
        JsonArray cards = new JsonArray();
        int groups = Math.max(kinds.length, (own.size() + 2) / 3);
        for (int i = 0; i < groups; i++) {
            int[] kind = i < kinds.length ? kinds[i] : new int[]{1, 0};
            JsonObject card = new JsonObject();
            card.addProperty("id", type * 100 + i + 1);
            card.addProperty("dataType", kind[0]);
            card.addProperty("listType", kind[1]);
            card.addProperty("title", i < titles.length ? titles[i] : "更多推荐 " + (i + 1));
            card.addProperty("description", (game ? "游戏" : "软件") + "推荐卡片 " + (i + 1));
            card.addProperty("author", "小编");
            // A topic card (data type 4) opens a cornfield article; the others name their rank list.
            JsonArray articles = s.seedArray("cornfieldArticles");
            card.addProperty("skipId", kind[0] == 4 && articles.size() > 0
                    ? articles.get(i % articles.size()).getAsJsonObject().get("id").getAsString() : prefix + (i + 1));
            card.addProperty("cornGrain", 10);
            card.addProperty("comCount", 0);
            card.addProperty("upCount", 0);
            JsonArray imgs = new JsonArray();
            for (int k = 1; k <= 3; k++) {
                imgs.add(s.url("/files/card/" + prefix + (i + 1) + "_" + k + ".png"));
            }
            card.add("imgList", imgs);
            JsonArray cardApps = new JsonArray();
            for (int k = 0; k < 3; k++) {
                cardApps.add(own.get((start(i + 1, own.size()) + k) % own.size()));
            }
            card.add("apps", cardApps);
            cards.add(card);
        }
        return cards;
    }

    // ---------------------------------------------------------------- ads, categories

    /** Three ads, each opening one app of the list's apps (detail type 1 = package name). */
    static JsonObject promotions(StubServer s, JsonArray apps, String id) {
        if (id.isEmpty()) {
            return s.result(0, null);
        }
        int cut = id.lastIndexOf('_');
        String category = cut < 0 ? null : id.substring(0, cut);
        JsonArray own = category == null ? sortByDownloads(apps)
                : StubServer.filter(apps, a -> category.equals(a.get("categoryId").getAsString()));
        JsonArray list = new JsonArray();
        for (int i = 0; i < own.size() && i < 3; i++) {
            JsonObject app = own.get(i).getAsJsonObject();
            JsonObject ad = new JsonObject();
            ad.addProperty("id", "promo-" + id + "-" + (i + 1));
            ad.addProperty("detailUrlOrId", app.get("pkgName").getAsString());
            ad.addProperty("detailType", "1");
            ad.addProperty("detailName", app.get("name").getAsString());
            ad.addProperty("imgUrl", s.url("/files/ad/promo-" + id + "-" + (i + 1) + ".png"));
            ad.addProperty("duration", 3000);
            ad.addProperty("callbackUrl", "");
            list.add(ad);
        }
        JsonObject data = new JsonObject();
        data.addProperty("description", list.size() > 0 ? "本周推荐" : "");
        data.add("list", list);
        return s.ok(data);
    }

    static JsonObject module(String id, String name, String icon) {
        JsonObject m = new JsonObject();
        m.addProperty("modulesId", id);
        m.addProperty("name", name);
        m.addProperty("iconUrl", icon);
        return m;
    }

    static JsonObject submenu(String id, String name, int displayType) {
        JsonObject m = new JsonObject();
        m.addProperty("submenuId", id);
        m.addProperty("submenuName", name);
        m.addProperty("displayType", displayType);
        return m;
    }

    // ---------------------------------------------------------------- comments and praise

    static List<JsonObject> comments(StubServer s, String listId) {
        return s.list("rankComments:" + listId);
    }

    static Map<String, Integer> votes(StubServer s, String listId) {
        return s.state("rankVotes:" + listId, HashMap::new);
    }

    static String voter(StubServer.Req r) {
        String user = r.param("userId", r.param("userid", ""));
        return user.isEmpty() ? "imei:" + r.param("imei", "") : user;
    }

    static int count(Map<String, Integer> votes, int type) {
        int n = 0;
        for (int v : votes.values()) {
            if (v == type) {
                n++;
            }
        }
        return n;
    }
}
