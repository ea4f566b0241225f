/*
 * Sends collect or uncollect requests for the logged-in user. Each outcome goes first to the
 * requester's callback, then to every callback registered through addCollectCallback. Those
 * registered callbacks are static state shared by all callers.
 */
package unnamed;

import android.content.Context;

import com.mitanor.cornassit.main.data.UserInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 收藏/取消收藏. type: 1 文章, 2 应用, 4 玉米地帖子; action: 1 收藏, 2 取消收藏.
 * 结果交给请求方的回调和所有注册的回调.
 */
public class TopicApi {

    /**
     * notifyResult iterates a copy, so a callback may unregister while it is being notified.
     */
    private static final List<CollectResultCallback> callbacks = new ArrayList<CollectResultCallback>();

    public static void addCollectCallback(CollectResultCallback callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public static void removeCollectCallback(CollectResultCallback callback) {
        callbacks.remove(callback);
    }

    /**
     * 未登录时转到登录界面, 不发送请求
     *
     * @return 请求已发送时为 true
     */
    public static boolean collect(Context context, final int type, final int action, final String id,
                                  final CollectResultCallback callback) {
        // Short-circuit: the login check runs only for a non-empty id.
        if (StringUtils.isEmpty(id) || !AccountManager.getHandler().ensureLogin(context)) {
            return false;
        }
        UserInfo userInfo = AccountManager.getHandler().getUserInfo();
        String url;
        try {
            // Only the id is URL-encoded: type 4, action 1 and id "a b" give
            // "...&type=4&action=1&id=a+b".
            url = UrlBuilder.getBaseUrl() + "/store/collect?userid=" + userInfo.userID
                    + "&type=" + type + "&action=" + action
                    + "&id=" + java.net.URLEncoder.encode(id, "utf-8");
        } catch (Exception e) {
            // An encoding failure also returns false, so false does not always mean the login
            // screen was shown.
            return false;
        }
        JsonRequest request = new JsonRequest(url, null, new ResponseListener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Success means ResultCode equals 1; a missing ResultCode reads as 0 and counts as
                // failure.
                notifyResult(callback, type, action, id, response.optInt("ResultCode") == 1);
            }
        }, new ErrorListener() {
            @Override
            public void onError(RequestError error) {
                // A request error is reported as a failure with the same arguments, so listeners
                // see one result for each sent request.
                notifyResult(callback, type, action, id, false);
            }
        });
        RequestQueue.getInstance().add(request);
        return true;
    }

    static void notifyResult(CollectResultCallback callback, int type, int action, String id, boolean success) {
        if (callback != null) {
            callback.onCollectResult(type, action, id, success);
        }
        for (CollectResultCallback c : new ArrayList<CollectResultCallback>(callbacks)) {
            // Skips the requester's callback when it is also registered, so it is called once, not
            // twice.
            if (c != callback) {
                c.onCollectResult(type, action, id, success);
            }
        }
    }
}
