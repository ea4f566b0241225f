/*
 * Singleton that loads promotion ad lists by URL behind an in-memory cache, and opens ads while
 * reporting clicks. loadPromotions answers from the cache when the URL is present, otherwise
 * queues a JSON request whose PromotionCallback parses the reply, stores a cache entry and
 * notifies the listener. Entries remain until clearCache, so a cached URL is not fetched again.
 * openAd launches the ad detail and, only if that succeeds, triggers the OPEN_AD mission event and
 * sends the ad's click-tracking URL.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.mitanor.cornassit.main.base.CornApplication;
import com.mitanor.cornassit.main.data.AdInfo;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class PromotionManager {
    private static PromotionManager instance = null;
    /**
     * Package-visible so PromotionCallback can store results; keys are full request URLs.
     */
    HashMap<String, PromotionCacheEntry> cache = new HashMap<String, PromotionCacheEntry>();

    private PromotionManager() {
    }

    public static PromotionManager getInstance() {
        if (instance == null)
            instance = new PromotionManager();

        return instance;
    }

    public void clearCache() {
        this.cache.clear();
    }

    public void openAd(Context context, AdInfo info, String referer) {
        // The boolean from openAdDetail gates the rest; a false return fires no event and sends no
        // tracking request.
        if (ActivityLauncher.openAdDetail(context, info)) {
            EventManager.getInstance().trigger(MissionType.OPEN_AD);
            String callbackUrl = info.getCallbackUrl();
            sendClickTrack(callbackUrl);
        }
    }

    /**
     * Static pass-through so PromotionCallback can reach the private parser.
     */
    static List access$2600(PromotionManager manager, JSONObject response) {
        return manager.parseAdList(response);
    }

    private List<AdInfo> parseAdList(JSONObject response) {
        // Returns null for a null response, or when Data, its list string or the Gson parse fails;
        // the exception is printed, not rethrown.
        List<AdInfo> result = null;
        if (response == null)
            return result;

        try {
            JSONObject data = response.getJSONObject("Data");

            String listStr = data.getString("list");
            Gson gson = new Gson();
            result = gson.fromJson(listStr, new PromotionListTypeToken(this).getType());
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public void fetchPromotions(String catId, PromotionListener listener) {
        String url = buildPromotionUrl(catId);
        loadPromotions(url, listener);
    }

    public void loadPromotions(String url, PromotionListener listener) {
        // A null listener or empty URL makes this a no-op; with no cache entry and no network
        // nothing is sent and the listener is not called.
        if ((listener != null) && (!StringUtils.isEmpty(url))) {
            PromotionCacheEntry entry = this.cache.get(url);

            if (entry != null) {
                // A cache hit calls the listener synchronously, before this method returns.
                listener.onLoaded(entry.description, entry.list);
            }
            else if (NetworkUtils.isNetworkAvailable(CornApplication.getInstance())) {
                JsonRequest request = new JsonRequest(url, null, new PromotionCallback(this, url, listener), new PromotionErrorCallback(this));
                RequestQueue.getInstance().add(request);
            }
        }
    }

    private void sendClickTrack(String url) {
        if (!TextUtils.isEmpty(url)) {
            JsonRequest request = new JsonRequest(url, null, new PromotionClickCallback(this), new PromotionClickErrorCallback(this));
            RequestQueue.getInstance().add(request);
        }
    }

    /**
     * For catId 12 this yields the base URL followed by /promotion/getPromotionList?id=12; catId
     * is appended without encoding, and a null becomes the text null.
     */
    private static String buildPromotionUrl(String catId) {
        StringBuilder sb = new StringBuilder(String.valueOf(UrlBuilder.getBaseUrl()));
        sb.append("/promotion/getPromotionList?id=").append(catId);
        return sb.toString();
    }
}
