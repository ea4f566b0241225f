// Part of the stub server that stands in for the app's hosts here: the paths of one area.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The account host (AccountUrls) and the uploads: register, sign-in, SMS codes, phone and code
 * checks, password reset, nickname, avatar upload, corn coin balance; plus /thirdport/upload
 * (screenshots of the store page) and /feedback. Accounts live in the seed's "users" list, which
 * registrations add to. Codes the SMS would carry are kept in state "securityCodes" (phone to code).
 * A sign-in or a registration records the day's sign-in mission (AppDetailRoutes.completeMission).
 *
 * Result codes the app reads: 1 ok, 100100 wrong code, 100101 phone already registered, 100102
 * phone not registered, 100103 wrong password, 100108 nickname taken, 100110 too many code requests.
 */
class AccountRoutes implements StubServer.Routes {

    /** Codes one phone may ask for before it is refused. */
    static final int MAX_CODES = 5;

    /** The mission id of the daily sign-in (MissionType.SIGN_IN). */
    static final String SIGN_IN = "1001";

    @Override
    public void register(StubServer s) {
        JsonArray users = s.seedArray("users");
        Map<String, String> codes = s.state("securityCodes", HashMap::new);
        Map<String, Integer> codeCounts = s.state("securityCodeCounts", HashMap::new);
        Map<String, byte[]> uploads = s.state("uploads", HashMap::new);

        s.route("/Account/Login", r -> {
            JsonObject user = StubServer.findBy(users, "phonenum", r.param("phonenum", ""));
            if (user == null) {
                return s.result(100102, null);
            }
            if (!user.get("password").getAsString().equalsIgnoreCase(r.param("password", ""))) {
                return s.result(100103, null);
            }
            user.addProperty("accessToken", UUID.randomUUID().toString());
            AppDetailRoutes.completeMission(s, user, SIGN_IN);
            return s.ok(publicInfo(user));
        });

        s.route("/Account/Register", r -> {
            String phone = r.param("phonenum", "");
            if (StubServer.findBy(users, "phonenum", phone) != null) {
                return s.result(100101, null);
            }
            if (!codeMatches(codes, phone, r.param("verifyCode"))) {
                return s.result(100100, null);
            }
            codes.remove(phone);
            JsonObject user = new JsonObject();
            user.addProperty("userID", "u" + (2000 + users.size()));
            user.addProperty("nickname", "玉米" + phone.substring(Math.max(0, phone.length() - 4)));
            user.addProperty("phonenum", phone);
            user.addProperty("password", r.param("password", ""));
            user.addProperty("avatarUrl", "");
            user.addProperty("accessToken", UUID.randomUUID().toString());
            user.addProperty("money", 0);
            users.add(user);
            AppDetailRoutes.completeMission(s, user, SIGN_IN);
            return s.ok(publicInfo(user));
        });

        // type 1: for registering (the phone must be free); type 2: for a reset (it must be registered).
        s.route("/Account/SecurityCode", r -> {
            String phone = r.param("phonenum", "");
            boolean registered = StubServer.findBy(users, "phonenum", phone) != null;
            if ("1".equals(r.param("type")) && registered) {
                return s.result(100101, null);
            }
            if ("2".equals(r.param("type")) && !registered) {
                return s.result(100102, null);
            }
            int count = codeCounts.containsKey(phone) ? codeCounts.get(phone) : 0;
            if (count >= MAX_CODES) {
                return s.result(100110, null);
            }
            codeCounts.put(phone, count + 1);
            codes.put(phone, String.format("%06d", new java.util.Random().nextInt(1000000)));
            return s.ok(null);
        });

        // 100102: the number is free; 100101: it is registered already.
        s.route("/Verify/CheckPhonenum", r -> {
            String phone = r.param("phoneNum", r.param("phonenum", ""));
            return s.result(StubServer.findBy(users, "phonenum", phone) != null ? 100101 : 100102, null);
        });

        s.route("/Verify/CheckVerifyCode", r ->
                s.result(codeMatches(codes, r.param("phonenum", ""), r.param("verifyCode")) ? 1 : 0, null));

        s.route("/Account/ResetPassword", r -> {
            String phone = r.param("phonenum", "");
            JsonObject user = StubServer.findBy(users, "phonenum", phone);
            if (user == null) {
                return s.result(100102, null);
            }
            if (!codeMatches(codes, phone, r.param("verifyCode"))) {
                return s.result(100100, null);
            }
            codes.remove(phone);
            user.addProperty("password", r.param("password", ""));
            return s.ok(null);
        });

        s.route("/Account/ChangeNickName", r -> {
            JsonObject user = StubServer.findBy(users, "userID", r.param("userID", ""));
            String nickname = r.param("nickname", "").trim();
            if (user == null || nickname.isEmpty() || !r.param("token", "").equals(str(user, "accessToken"))) {
                return s.result(0, null);
            }
            JsonObject other = StubServer.findBy(users, "nickname", nickname);
            if (other != null && other != user) {
                return s.result(100108, null);
            }
            user.addProperty("nickname", nickname);
            return s.ok(null);
        });

        // A multipart POST with the picture in "userAvatar"; it is then served under /c/avatar/.
        s.route("/Account/ChangeUserAvatar", r -> {
            JsonObject user = StubServer.findBy(users, "userID", r.param("userID", ""));
            byte[] picture = r.files.get("userAvatar");
            if (user == null || picture == null || picture.length == 0) {
                return s.result(0, null);
            }
            String path = "/c/avatar/" + str(user, "userID") + "-" + (uploads.size() + 1) + ".png";
            uploads.put(path.toLowerCase(), picture);
            user.addProperty("avatarUrl", s.url(path));
            JsonObject data = new JsonObject();
            data.addProperty("avatarUrl", s.url(path));
            return s.ok(data);
        });

        // The store page's screenshot upload: the answer is the picture's URL as plain text.
        s.route("/thirdport/upload", r -> {
            byte[] picture = r.files.isEmpty() ? null : r.files.values().iterator().next();
            if (picture == null || picture.length == 0) {
                return new StubServer.Raw(400, "text/plain; charset=utf-8", new byte[0]);
            }
            String path = "/c/upload/" + (uploads.size() + 1) + ".png";
            uploads.put(path, picture);
            return s.url(path);
        });

        s.prefix("/c/", r -> {
            byte[] picture = uploads.get(r.path.replaceAll("/{2,}", "/").toLowerCase());
            return picture == null ? null : new StubServer.Raw(200, "image/png", picture);
        });

        s.route("/user/CornMoney", r -> {
            JsonObject user = StubServer.findBy(users, "userID", r.param("userid", ""));
            if (user == null) {
                return s.result(0, null);
            }
            JsonObject data = new JsonObject();
            data.add("money", user.get("money"));
            return s.ok(data);
        });

        // UrlBuilder.getFeedbackUrl: content and a contact address; kept in state "feedback".
        s.route("/feedback", r -> {
            JsonObject one = new JsonObject();
            one.addProperty("content", r.param("content", ""));
            one.addProperty("address", r.param("address", ""));
            if (one.get("content").getAsString().trim().isEmpty()) {
                return s.result(0, null);
            }
            s.list("feedback").add(one);
            return s.ok(null);
        });
    }

    static boolean codeMatches(Map<String, String> codes, String phone, String code) {
        return code != null && code.equals(codes.get(phone));
    }

    static String str(JsonObject o, String field) {
        return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : "";
    }

    /** What UserInfo reads from Data: the account without its password. */
    static JsonObject publicInfo(JsonObject user) {
        JsonObject info = user.deepCopy();
        info.remove("password");
        return info;
    }
}
