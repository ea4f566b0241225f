/*
 * Holds a lazily created single instance that builds gift-related request URLs and carries out
 * gift taking. receiveGift requires a login and queues a JsonRequest to the receive URL;
 * GiftReceiveCallback routes the reply to handleReceiveResponse, which shows a toast, may update
 * the account's coin count and tells each registered GiftTakenListener. Listeners are kept in a
 * list without duplicates, and every URL embeds the current user's id, or nothing when it is null.
 */
package unnamed;

import android.content.Context;

import com.mitanor.cornassit.R;
import com.mitanor.cornassit.main.data.UserInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 礼品管理器。提供礼品相关地址，同时进行礼品领取处理
 */
public class GiftManager {

    private static GiftManager instance;

    /**
     * Notified in registration order by notifyGiftTaken.
     */
    private List<GiftTakenListener> listeners = new ArrayList<GiftTakenListener>();

    private GiftManager() {
    }

    public static GiftManager getInstance() {
        if (instance == null) {
            instance = new GiftManager();
        }
        return instance;
    }

    /**
     * 领取礼品
     *
     * @param context  上下文
     * @param giftId   礼品ID
     * @param position 被点击的礼品视图所属的位置数据，会传给监听器
     */
    public void receiveGift(Context context, String giftId, int position) {
        // When ensureLogin returns false nothing is sent and listeners hear nothing.
        if (AccountManager.getHandler().ensureLogin(context)) {
            // 1.获取并初始化领取的地址
            String takeUrl = getReceiveUrl(giftId);
            // An empty gift id gives a null URL, so no request is made.
            if (!StringUtils.isEmpty(takeUrl)) {
                // 2.提交请求给服务器
                JsonRequest request = new JsonRequest(takeUrl, null, new GiftReceiveCallback(this,
                        giftId, position), new GiftReceiveErrorCallback(this));
                RequestQueue.getInstance().add(request);
            }
        }
    }

    void handleReceiveResponse(String giftId, int position, JSONObject response) {
        try {
            JSONObject dataPart = response.getJSONObject("Data");
            // A missing Data or isSuccess throws and is only logged, so listeners are not told
            // about that reply.
            boolean success = dataPart.getBoolean("isSuccess");
            if (success) {
                AppUtil.showToast(R.string.gift_get_success);

                // 更新本地的玉米币数量
                if (dataPart.has("cornCoinCount")) {
                    int money = dataPart.getInt("cornCoinCount");
                    AccountManager.getHandler().updateMoney(money);
                }
            } else {
                if (dataPart.has("msg")) {
                    String msg = dataPart.getString("msg");
                    if (!StringUtils.isEmpty(msg)) {
                        AppUtil.showToast(msg);
                    }
                }
            }
            // -1 marks a missing count; GiftListFragment keeps its stored count for any value that
            // is not above zero.
            int takeCount = -1;
            if (dataPart.has("takenCount")) {
                takeCount = dataPart.getInt("takenCount");
            }
            // Listeners hear of failures as well as successes, so a new takenCount still reaches
            // them.
            notifyGiftTaken(success, giftId, position, takeCount);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void notifyGiftTaken(boolean success, String giftId, int position, int takenCount) {
        for (GiftTakenListener listener : listeners) {
            listener.onGiftTaken(success, giftId, position, takenCount);
        }
    }

    public void addListener(GiftTakenListener listener) {
        // Null and repeated registrations are ignored, so each listener is called once per event.
        if (listener != null) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void removeListener(GiftTakenListener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }

    /**
     * 获取礼品列表地址
     */
    public static String getGiftListUrl(String type) {
        // Returns a path without the base URL and with a trailing ampersand, e.g. user 42 and type
        // hot give /package/giftlist?userId=42&type=hot&.
        StringBuilder builder = new StringBuilder();

        // Requires getUserInfo to return an object; only its userID may be null.
        UserInfo userInfo = AccountManager.getHandler().getUserInfo();
        builder.append("/package/giftlist").append("?")
                .append("userId").append("=")
                .append(userInfo.userID != null ? userInfo.userID : "")
                .append("&")
                .append("type").append("=")
                .append(type)
                .append("&");

        return builder.toString();
    }

    /**
     * Returns null for an empty id; otherwise a full URL that starts with the base URL and carries
     * userId and giftId.
     */
    public static String getGiftDetailUrl(String id) {
        String giftDetailUrl = null;
        if (!StringUtils.isEmpty(id)) {
            StringBuilder builder = new StringBuilder();

            UserInfo userInfo = AccountManager.getHandler().getUserInfo();
            builder.append(UrlBuilder.getBaseUrl()).append("/package/giftDetail").append("?")
                    .append("userId").append("=")
                    .append(userInfo.userID != null ? userInfo.userID : "")
                    .append("&")
                    .append("giftId").append("=")
                    .append(id);
            giftDetailUrl = builder.toString();
        }
        return giftDetailUrl;
    }

    /**
     * Returns null for an empty package name; otherwise the base URL plus /package/appgift with
     * userId and pkgName.
     */
    public static String getAppGiftUrl(String pkgName) {
        String appGiftUrl = null;
        if (!StringUtils.isEmpty(pkgName)) {
            StringBuilder builder = new StringBuilder();

            UserInfo userInfo = AccountManager.getHandler().getUserInfo();
            builder.append(UrlBuilder.getBaseUrl()).append("/package/appgift").append("?")
                    .append("userId").append("=")
                    .append(userInfo.userID != null ? userInfo.userID : "")
                    .append("&")
                    .append("pkgName").append("=")
                    .append(pkgName);
            appGiftUrl = builder.toString();
        }
        return appGiftUrl;
    }

    /**
     * A path without the base URL, like the gift list URL, ending in userId=<id>&.
     */
    public static String getMyGiftListUrl() {
        StringBuilder builder = new StringBuilder();
        UserInfo userInfo = AccountManager.getHandler().getUserInfo();
        builder.append("/package/mygiftList").append("?")
                .append("userId").append("=")
                .append(userInfo.userID != null ? userInfo.userID : "")
                .append("&");
        return builder.toString();
    }

    /**
     * Returns null for an empty gift id; the current time in milliseconds is appended as
     * timestamp, so two calls for the same gift give different URLs.
     */
    public static String getReceiveUrl(String giftId) {
        String receiveUrl = null;
        if (!StringUtils.isEmpty(giftId)) {
            StringBuilder builder = new StringBuilder();
            UserInfo userInfo = AccountManager.getHandler().getUserInfo();
            builder.append(UrlBuilder.getBaseUrl()).append("/package/receive")
                    .append("?")
                    .append("userId").append("=")
                    .append(userInfo.userID != null ? userInfo.userID : "")
                    .append("&")
                    .append("giftId").append("=")
                    .append(giftId)
                    .append("&")
                    .append("timestamp").append("=")
                    .append(String.valueOf(System.currentTimeMillis()));
            receiveUrl = builder.toString();
        }

        return receiveUrl;
    }

}
