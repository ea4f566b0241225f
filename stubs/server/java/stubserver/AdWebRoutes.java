// Part of the stub server that stands in for the app's hosts here: the paths of one area.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * The ad pages that AdWebActivity opens (an ad of detailType 0 names "{host}/web/NAME"): a small
 * HTML page per name whose shareInfo() hands its share list to the page's CornClient.getInfo, as
 * AdWebActivity asks once a page has loaded.
 */
class AdWebRoutes implements StubServer.Routes {

    @Override
    public void register(StubServer s) {
        s.prefix("/web/", r -> {
            String name = r.rest("/web/");
            if (name.isEmpty()) {
                return null;
            }
            String title = "玉米助手活动 " + name;
            JsonObject share = new JsonObject();
            share.addProperty("imageUrl", s.url("/files/ad/" + name + ".png"));
            share.addProperty("title", title);
            share.addProperty("contentText", "快来参加" + title);
            share.addProperty("shareType", "1");
            share.addProperty("resourceUrl", s.url("/web/" + name));
            JsonArray list = new JsonArray();
            list.add(share);
            JsonObject info = new JsonObject();
            info.add("shareInfo", list);
            String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title>"
                    + "<script>function shareInfo(){if(window.CornClient){CornClient.getInfo('"
                    + info.toString().replace("'", "\\'") + "');}}</script></head>"
                    + "<body><h1>" + title + "</h1><p>uid=" + r.param("uid", "") + "</p></body></html>";
            return new StubServer.Raw(200, "text/html; charset=utf-8", html.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        });
    }
}
