// Part of the stub server that stands in for the app's hosts here: the paths of one area.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The mine tab: gifts, missions, game accounts, app upgrades.
 * <ul>
 * <li>GiftManager: /package/giftlist?userId=&type=&page= (type 1 most taken first, 0 newest first; Data.list of
 * GiftWrap {app, giftList}), /package/appgift?userId=&pkgName= (Data.list of GiftInfo),
 * /package/giftDetail?userId=&giftId= (Data.giftDetail), /package/receive?userId=&giftId= (Data.isSuccess,
 * msg, takenCount, cornCoinCount = the new balance when the gift costs corn coins; once per user),
 * /package/mygiftList?userId=&page= (the user's gifts with their codes, newest first). Taken gifts stay in
 * state "takenGifts" as {"userId","giftId","keyCode"}.</li>
 * <li>EventManager.getMissionUrl: /user/Mission?userid= (Data.completed = today's mission ids from
 * /user/CompleteMission and the sign-ins, Data.money).</li>
 * <li>AccountUrls.buildGameInfoUrl: /Account/MySDKGameInfo?userID=&token= (Data.gameAmount, allGuessPrice).</li>
 * <li>The mall's game account pages (MyGameAccountActivity, TradeHeaderFragment): /interface/OneAccountTrade and
 * /interface/OneAccountProxy (Data.accountTrades / accountProxys, newest first, pageSize), /AccountTrade and
 * /AccountProxy (lists), their /Detail?id= pages, /AccountTrade/Publish and /AccountProxy/Publish (a form for
 * the signed-in user, asked of the app as the user's lists do; a POST with title, price, appName, serverInfo[,
 * proxyTime] and userid adds one as the user's), /AccountTrade/MyPublishAccount and
 * /User/MyProxy (the user's as "seller"), /MyDetail/AccountTrade (as "buyer"), /MyDetail/AccountProxy (as
 * "taker"), the other /User/* pages.</li>
 * <li>AppUpgradeCheckTask: POST /Upgrade with apps = [{pkgName, versionCode}] (URL-encoded JSON) answers
 * Data.apps: the seed apps with a higher versionCode.</li>
 * <li>UrlBuilder.getUninstallUrl: /web/uninstall?imei= (a page; the imeis stay in state "uninstalls").</li>
 * </ul>
 */
class MineRoutes implements StubServer.Routes {

    @Override
    public void register(StubServer s) {
        JsonArray gifts = s.seedArray("gifts");
        JsonArray apps = s.seedArray("apps");
        JsonArray users = s.seedArray("users");
        JsonArray trades = s.seedArray("accountTrades");
        JsonArray proxys = s.seedArray("accountProxys");

        // ------------------------------------------------------------ gifts
        s.route("/package/giftlist", r -> {
            String user = r.param("userId", "");
            List<JsonObject> sorted = new ArrayList<>();
            for (JsonElement e : gifts) {
                sorted.add(e.getAsJsonObject());
            }
            if ("1".equals(r.param("type", "1"))) {
                sorted.sort((a, b) -> b.get("takenCount").getAsInt() - a.get("takenCount").getAsInt());
            } else {
                sorted.sort((a, b) -> b.get("startDate").getAsString().compareTo(a.get("startDate").getAsString()));
            }
            // One GiftWrap per app, in the order of its first gift.
            Map<String, JsonObject> wraps = new LinkedHashMap<>();
            for (JsonObject g : sorted) {
                String pkg = g.get("pkgName").getAsString();
                JsonObject wrap = wraps.get(pkg);
                if (wrap == null) {
                    JsonObject app = StubServer.findBy(apps, "pkgName", pkg);
                    if (app == null) {
                        continue;
                    }
                    wrap = new JsonObject();
                    wrap.add("app", app);
                    wrap.add("giftList", new JsonArray());
                    wraps.put(pkg, wrap);
                }
                wrap.getAsJsonArray("giftList").add(forUser(s, g, user));
            }
            JsonArray all = new JsonArray();
            wraps.values().forEach(all::add);
            return pageData(s, all, r);
        });

        s.route("/package/appgift", r -> {
            String user = r.param("userId", "");
            JsonArray list = new JsonArray();
            for (JsonObject g : filter(gifts, "pkgName", r.param("pkgName", ""))) {
                list.add(forUser(s, g, user));
            }
            JsonObject data = new JsonObject();
            data.add("list", list);
            return s.ok(data);
        });

        s.route("/package/giftDetail", r -> {
            JsonObject g = StubServer.findBy(gifts, "giftBagId", r.param("giftId", ""));
            if (g == null) {
                return s.result(0, null);
            }
            JsonObject data = new JsonObject();
            data.add("giftDetail", forUser(s, g, r.param("userId", "")));
            return s.ok(data);
        });

        s.route("/package/receive", r -> {
            String user = r.param("userId", "");
            JsonObject u = StubServer.findBy(users, "userID", user);
            JsonObject g = StubServer.findBy(gifts, "giftBagId", r.param("giftId", ""));
            JsonObject data = new JsonObject();
            if (u == null || g == null) {
                return refused(s, data, "领取失败");
            }
            if (taken(s, user, g.get("giftBagId").getAsString()) != null) {
                return refused(s, data, "您已领取过该礼包");
            }
            int taken = g.get("takenCount").getAsInt();
            if (taken >= g.get("total").getAsInt()) {
                return refused(s, data, "礼包已领完");
            }
            int cost = g.get("cornCoinCount").getAsInt();
            int money = u.has("money") ? u.get("money").getAsInt() : 0;
            if (cost > money) {
                return refused(s, data, "玉米粒不足");
            }
            if (cost > 0) {
                u.addProperty("money", money - cost);
                data.addProperty("cornCoinCount", money - cost);
            }
            List<JsonObject> all = s.list("takenGifts");
            JsonObject t = new JsonObject();
            t.addProperty("userId", user);
            t.addProperty("giftId", g.get("giftBagId").getAsString());
            t.addProperty("keyCode", "CORN-" + g.get("giftBagId").getAsString() + "-" + (1000 + all.size() + 1));
            all.add(t);
            g.addProperty("takenCount", taken + 1);
            data.addProperty("isSuccess", true);
            data.addProperty("takenCount", taken + 1);
            return s.ok(data);
        });

        s.route("/package/mygiftList", r -> {
            String user = r.param("userId", "");
            JsonArray all = new JsonArray();
            List<JsonObject> taken = s.list("takenGifts");
            for (int i = taken.size() - 1; i >= 0; i--) {
                JsonObject t = taken.get(i);
                JsonObject g = StubServer.findBy(gifts, "giftBagId", t.get("giftId").getAsString());
                if (t.get("userId").getAsString().equals(user) && g != null) {
                    all.add(forUser(s, g, user));
                }
            }
            return pageData(s, all, r);
        });

        // ------------------------------------------------------------ missions
        s.route("/user/Mission", r -> {
            JsonObject u = StubServer.findBy(users, "userID", r.param("userid", ""));
            if (u == null) {
                return s.result(0, null);
            }
            String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
            JsonArray completed = new JsonArray();
            for (JsonObject m : s.list("missions")) {
                if (m.get("userid").getAsString().equals(u.get("userID").getAsString())
                        && m.get("day").getAsString().equals(day)) {
                    completed.add(m.get("missionid").getAsString());
                }
            }
            JsonObject data = new JsonObject();
            data.add("completed", completed);
            data.addProperty("money", u.has("money") ? u.get("money").getAsInt() : 0);
            return s.ok(data);
        });

        // ------------------------------------------------------------ game accounts
        s.route("/Account/MySDKGameInfo", r -> {
            String user = r.param("userID", "");
            if (StubServer.findBy(users, "userID", user) == null) {
                return s.result(0, null);
            }
            JsonArray mine = StubServer.filter(trades, t -> t.has("seller") && t.get("seller").getAsString().equals(user));
            double total = 0;
            for (JsonElement e : mine) {
                total += Double.parseDouble(e.getAsJsonObject().get("price").getAsString());
            }
            JsonObject data = new JsonObject();
            data.addProperty("gameAmount", String.valueOf(mine.size()));
            data.addProperty("allGuessPrice", String.format(Locale.US, "%.2f", total));
            return s.ok(data);
        });
        s.route("/interface/OneAccountTrade", r -> newest(s, trades, "accountTrades", "/AccountTrade/Detail", r));
        s.route("/interface/OneAccountProxy", r -> newest(s, proxys, "accountProxys", "/AccountProxy/Detail", r));

        s.route("/AccountTrade", r -> StoreRoutes.html(listPage("账号交易", trades, "/AccountTrade/Detail", null, null)));
        s.route("/AccountProxy", r -> StoreRoutes.html(listPage("游戏代练", proxys, "/AccountProxy/Detail", null, null)));
        s.route("/AccountTrade/Detail", r -> detail(trades, r.param("id", "")));
        s.route("/AccountProxy/Detail", r -> detail(proxys, r.param("id", "")));
        s.route("/AccountTrade/Publish", r -> publish(s, trades, "t", false, r));
        s.route("/AccountProxy/Publish", r -> publish(s, proxys, "p", true, r));
        s.route("/AccountTrade/MyPublishAccount", r -> StoreRoutes.html(listPage("我发布的账号", trades,
                "/AccountTrade/Detail", "seller", r.param("userid"))));
        s.route("/User/MyProxy", r -> StoreRoutes.html(listPage("我发布的代练", proxys,
                "/AccountProxy/Detail", "seller", r.param("userid"))));
        s.route("/MyDetail/AccountTrade", r -> StoreRoutes.html(listPage("我购买的账号", trades,
                "/AccountTrade/Detail", "buyer", r.param("userid"))));
        s.route("/MyDetail/AccountProxy", r -> StoreRoutes.html(listPage("我接的代练", proxys,
                "/AccountProxy/Detail", "taker", r.param("userid"))));
        for (String[] page : new String[][] {{"/User/GameAccountManage", "游戏账号管理"},
                {"/User/MyReceiveMoneyAccount", "收款账号管理"}, {"/User/MyDetail", "我的订单"},
                {"/User/MyFoot", "我的足迹"}, {"/User/UserAddrList", "收货地址"}}) {
            s.route(page[0], r -> StoreRoutes.html(page(page[1], "<p>" + page[1] + "</p>\n")));
        }

        // ------------------------------------------------------------ upgrades and uninstall
        s.route("/Upgrade", r -> {
            String param = r.param("apps", "[]");
            try {
                if (param.startsWith("%")) {
                    param = URLDecoder.decode(param, "UTF-8");
                }
            } catch (Exception e) {
                return s.result(0, null);
            }
            JsonArray out = new JsonArray();
            for (JsonElement e : JsonParser.parseString(param).getAsJsonArray()) {
                JsonObject asked = e.getAsJsonObject();
                JsonObject app = StubServer.findBy(apps, "pkgName", asked.get("pkgName").getAsString());
                if (app != null && app.get("versionCode").getAsInt() > asked.get("versionCode").getAsInt()) {
                    out.add(app);
                }
            }
            JsonObject data = new JsonObject();
            data.add("apps", out);
            return s.ok(data);
        });
        s.route("/web/uninstall", r -> {
            JsonObject u = new JsonObject();
            u.addProperty("imei", r.param("imei", ""));
            s.list("uninstalls").add(u);
            return StoreRoutes.html(page("玉米助手", "<p>感谢您使用玉米助手，期待再次相见。</p>\n"));
        });
    }

    /** A copy of the gift with hasTaken and keyCode for this user. */
    static JsonObject forUser(StubServer s, JsonObject gift, String user) {
        JsonObject g = gift.deepCopy();
        JsonObject t = taken(s, user, gift.get("giftBagId").getAsString());
        g.addProperty("hasTaken", t != null);
        g.addProperty("keyCode", t != null ? t.get("keyCode").getAsString() : "");
        return g;
    }

    static JsonObject taken(StubServer s, String user, String giftId) {
        for (JsonObject t : s.list("takenGifts")) {
            if (t.get("userId").getAsString().equals(user) && t.get("giftId").getAsString().equals(giftId)) {
                return t;
            }
        }
        return null;
    }

    static JsonObject refused(StubServer s, JsonObject data, String msg) {
        data.addProperty("isSuccess", false);
        data.addProperty("msg", msg);
        return s.ok(data);
    }

    static JsonObject pageData(StubServer s, JsonArray all, StubServer.Req r) {
        int page = Math.max(1, r.intParam("page", 1));
        JsonObject data = new JsonObject();
        data.add("list", StubServer.page(all, page, 10));
        data.addProperty("canReqMoreData", page * 10 < all.size() ? 1 : 0);
        return s.ok(data);
    }

    static List<JsonObject> filter(JsonArray all, String field, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : all) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(field) && o.get(field).getAsString().equals(value)) {
                out.add(o);
            }
        }
        return out;
    }

    /** The newest entries (the last added first), pageSize of them, each with its detailUrl. */
    static JsonObject newest(StubServer s, JsonArray all, String key, String detailPath, StubServer.Req r) {
        JsonArray out = new JsonArray();
        int size = Math.max(1, r.intParam("pageSize", 1));
        for (int i = all.size() - 1; i >= 0 && out.size() < size; i--) {
            JsonObject o = all.get(i).getAsJsonObject().deepCopy();
            o.addProperty("detailUrl", detailPath + "?id=" + o.get("id").getAsString());
            out.add(o);
        }
        JsonObject data = new JsonObject();
        data.add(key, out);
        return s.ok(data);
    }

    static Object detail(JsonArray all, String id) {
        JsonObject o = StubServer.findBy(all, "id", id);
        if (o == null) {
            return null;
        }
        StringBuilder b = new StringBuilder();
        b.append("<p>").append(esc(str(o, "title"))).append("</p>\n")
                .append("<p>").append(esc(str(o, "appName"))).append("/").append(esc(str(o, "serverInfo"))).append("</p>\n")
                .append("<p>￥").append(esc(str(o, "price"))).append("</p>\n");
        if (o.has("proxyTime")) {
            b.append("<p>代练时间：").append(esc(str(o, "proxyTime"))).append("</p>\n");
        }
        return StoreRoutes.html(page(str(o, "title"), b.toString()));
    }

    static Object publish(StubServer s, JsonArray all, String idPrefix, boolean proxy, StubServer.Req r) {
        String title = r.param("title", "");
        if (!"POST".equalsIgnoreCase(r.method) || title.trim().isEmpty()) {
            if (r.param("userid", "").isEmpty()) {
                return StoreRoutes.html(askUser(proxy ? "发布代练" : "发布账号"));
            }
            StringBuilder b = new StringBuilder("<form method=\"post\">\n")
                    .append("<input name=\"title\" placeholder=\"标题\"/>\n<input name=\"appName\" placeholder=\"游戏\"/>\n")
                    .append("<input name=\"serverInfo\" placeholder=\"区服\"/>\n<input name=\"price\" placeholder=\"价格\"/>\n");
            if (proxy) {
                b.append("<input name=\"proxyTime\" placeholder=\"代练时间\"/>\n");
            }
            b.append("<input type=\"hidden\" name=\"userid\" value=\"").append(esc(r.param("userid", ""))).append("\"/>\n")
                    .append("<button type=\"submit\">发布</button>\n</form>\n");
            return StoreRoutes.html(page(proxy ? "发布代练" : "发布账号", b.toString()));
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", idPrefix + (all.size() + 1));
        o.addProperty("title", title);
        o.addProperty("tradeImgUrl", s.url("/files/placeholder.png"));
        o.addProperty("price", r.param("price", "0"));
        o.addProperty("appName", r.param("appName", ""));
        o.addProperty("serverInfo", r.param("serverInfo", ""));
        o.addProperty("level", r.param("level", ""));
        if (proxy) {
            o.addProperty("proxyTime", r.param("proxyTime", ""));
        }
        o.addProperty("seller", r.param("userid", ""));
        all.add(o);
        return StoreRoutes.html(page("发布成功", "<p>发布成功</p>\n<a href=\"" + (proxy ? "/AccountProxy" : "/AccountTrade")
                + "/Detail?id=" + o.get("id").getAsString() + "\">" + esc(title) + "</a>\n"));
    }

    /**
     * The entries, newest first; with a field, only the user's own (field = userid). The app opens
     * such a page without userid: see {@link #askUser}.
     */
    static String listPage(String title, JsonArray all, String detailPath, String field, String user) {
        if (field != null && (user == null || user.isEmpty())) {
            return askUser(title);
        }
        StringBuilder b = new StringBuilder("<ul>\n");
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject o = all.get(i).getAsJsonObject();
            if (field != null && !user.equals(str(o, field))) {
                continue;
            }
            b.append("<li><a href=\"").append(detailPath).append("?id=").append(esc(str(o, "id"))).append("\">")
                    .append(esc(str(o, "title"))).append(" ￥").append(esc(str(o, "price"))).append("</a></li>\n");
        }
        return page(title, b.append("</ul>\n").toString());
    }

    /** A page that asks the app who is signed in (CornClient.getUserInfo) and loads itself again with ?userid= from onGetUserInfo. */
    static String askUser(String title) {
        return page(title, "<script>\nfunction onGetUserInfo(info){if(info){"
                + "location.href='?userid='+encodeURIComponent(JSON.parse(info).userID);}}\n"
                + "CornClient.getUserInfo();\n</script>\n");
    }

    static String page(String title, String body) {
        return "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"/><title>" + esc(title) + "</title></head><body>\n"
                + "<h1>" + esc(title) + "</h1>\n" + body + "</body></html>\n";
    }

    static String str(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }

    static String esc(String v) {
        return v.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
