// Part of the stub server that stands in for the app's hosts here: the paths of one area.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Chat and system messages. MessageManager.sendChatMessage: /Message/recv?fromUid=&toUid=&Content=
 * stores a chat message in state "messages" as {"fromUid","toUid","content","time"}; the seed's
 * "chatMessages" are messages already held there. The seed's "systemMessages" ({"title","content",
 * "jump"}) are held for every user, and "chatUsers" names the service accounts ({"userID",
 * "userName","avatarUrl"}).
 *
 * A held message reaches the app as a JPush custom message: {@link #takePushes} gives the pushes
 * not yet handed out for a user, in the form the push service carries them (the text, and the
 * extra JSON that MessageManager.handlePushMessage reads), to be handed to the JPush stand-in.
 */
public class MessageRoutes implements StubServer.Routes {

    @Override
    public void register(StubServer s) {
        List<JsonObject> messages = s.list("messages");
        for (JsonElement e : s.seedArray("chatMessages")) {
            messages.add(e.getAsJsonObject().deepCopy());
        }

        s.route("/Message/recv", r -> {
            String from = r.param("fromUid", "");
            String to = r.param("toUid", "");
            String content = r.param("Content", "");
            if (from.isEmpty() || to.isEmpty() || content.isEmpty()) {
                return s.result(0, null);
            }
            JsonObject m = new JsonObject();
            m.addProperty("fromUid", from);
            m.addProperty("toUid", to);
            m.addProperty("content", content);
            m.addProperty("time", System.currentTimeMillis());
            messages.add(m);
            return s.ok(null);
        });
    }

    /**
     * The pushes held for uid that were not handed out before: the system messages first, then the
     * chat messages sent to uid, oldest first. Each is {message text, extra JSON}.
     */
    public static List<String[]> takePushes(StubServer s, String uid) {
        synchronized (s) {
            return pushesOf(s, uid);
        }
    }

    private static List<String[]> pushesOf(StubServer s, String uid) {
        Set<String> sent = s.state("pushed:" + uid, HashSet::new);
        List<String[]> out = new ArrayList<>();
        JsonArray system = s.seedArray("systemMessages");
        for (int i = 0; i < system.size(); i++) {
            JsonObject m = system.get(i).getAsJsonObject();
            if (sent.add("system:" + i)) {
                JsonObject extra = new JsonObject();
                extra.addProperty("userID", "system");
                extra.addProperty("title", m.get("title").getAsString());
                if (m.has("jump")) {
                    extra.addProperty("jump", m.get("jump").toString());
                }
                out.add(new String[] {m.get("content").getAsString(), extra.toString()});
            }
        }
        List<JsonObject> messages = s.list("messages");
        for (int i = 0; i < messages.size(); i++) {
            JsonObject m = messages.get(i);
            if (uid.equals(m.get("toUid").getAsString()) && sent.add("chat:" + i)) {
                String from = m.get("fromUid").getAsString();
                JsonObject extra = new JsonObject();
                extra.addProperty("userID", from);
                JsonObject user = StubServer.findBy(s.seedArray("chatUsers"), "userID", from);
                if (user != null) {
                    extra.addProperty("userName", user.get("userName").getAsString());
                    extra.addProperty("avatarUrl", user.get("avatarUrl").getAsString());
                }
                out.add(new String[] {m.get("content").getAsString(), extra.toString()});
            }
        }
        return out;
    }
}
