// Part of the stub server that stands in for the app's hosts here: the paths of one area.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

/**
 * The mall host (StoreFragment.getHomeUrl()): the store home page ("/" and "/Home") lists the
 * seed's "goods"; "/Goods/Detail?id=N" shows one of them. The pages talk to the app through the
 * JavaScript interface "CornClient" (sign-in and user info, title, back, chat, screenshot upload)
 * and get the answers in onGetUserInfo(json) and UploadOk(url). The upload itself is
 * /thirdport/upload (AccountRoutes).
 */
class StoreRoutes implements StubServer.Routes {

    @Override
    public void register(StubServer s) {
        JsonArray goods = s.seedArray("goods");
        StubServer.Handler home = r -> html(homePage(goods));
        s.route("/", home);
        s.route("/Home", home);
        s.route("/Goods/Detail", r -> {
            JsonObject one = StubServer.findBy(goods, "id", r.param("id", ""));
            return one == null ? null : html(detailPage(one));
        });
    }

    static StubServer.Raw html(String page) {
        return new StubServer.Raw(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    static String homePage(JsonArray goods) {
        StringBuilder b = new StringBuilder(head("商城"));
        b.append("<div id=\"user\"><a href=\"javascript:CornClient.getUserInfo()\">登录</a></div>\n<ul>\n");
        for (JsonElement e : goods) {
            JsonObject g = e.getAsJsonObject();
            b.append("<li><a href=\"/Goods/Detail?id=").append(esc(str(g, "id"))).append("\">")
                    .append("<img src=\"").append(esc(str(g, "picture"))).append("\"/>")
                    .append(esc(str(g, "name"))).append(" ￥").append(esc(str(g, "price")))
                    .append("</a></li>\n");
        }
        b.append("</ul>\n<a href=\"javascript:CornClient.uploadScreenshot('3')\">上传截图</a>\n<div id=\"uploads\"></div>\n");
        return b.append(tail()).toString();
    }

    static String detailPage(JsonObject g) {
        StringBuilder b = new StringBuilder(head(str(g, "name")));
        b.append("<script>CornClient.sendTitle('").append(esc(str(g, "name"))).append("');CornClient.sendBack('/Home');</script>\n")
                .append("<img src=\"").append(esc(str(g, "picture"))).append("\"/>\n")
                .append("<p>").append(esc(str(g, "name"))).append(" ￥").append(esc(str(g, "price"))).append("</p>\n")
                .append("<a href=\"javascript:CornClient.startChat('").append(esc(str(g, "seller"))).append("','")
                .append(esc(str(g, "sellerName"))).append("','").append(esc(str(g, "name"))).append("')\">联系卖家</a>\n");
        return b.append(tail()).toString();
    }

    private static String head(String title) {
        return "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"/><title>" + esc(title) + "</title>\n"
                + "<script>\n"
                + "function onGetUserInfo(info){var u=info?JSON.parse(info):null;"
                + "document.getElementById('user').innerHTML=u?u.nickName:'未登录';}\n"
                + "function UploadOk(url){var i=document.createElement('img');i.src=url;"
                + "document.getElementById('uploads').appendChild(i);}\n"
                + "</script></head><body>\n";
    }

    private static String tail() {
        return "</body></html>\n";
    }

    private static String str(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }

    private static String esc(String v) {
        return v.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
    }
}
