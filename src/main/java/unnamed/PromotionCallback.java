/*
 * Success handler for a promotion request: it reads the description and ad list, caches them under
 * the request URL, then passes them to the listener.
 */
package unnamed;

import com.mitanor.cornassit.main.data.AdInfo;

import java.util.List;

import org.json.JSONObject;

class PromotionCallback implements ResponseListener<JSONObject> {
    final PromotionManager promotionManager;
    private final String url;
    private final PromotionListener listener;

    PromotionCallback(PromotionManager promotionManager, String url, PromotionListener listener) {
        this.promotionManager = promotionManager;
        this.url = url;
        this.listener = listener;
    }

    @Override
    public void onResponse(JSONObject response) {
        // Stays empty when Data or description is missing, so the list is still delivered.
        String description = "";

        try {
            JSONObject data = response.getJSONObject("Data");
            description = data.getString("description");
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        // adList is null when parsing fails; it is cached anyway, so later loads of this URL
        // return the same null list without a new request.
        List<AdInfo> adList = PromotionManager.access$2600(this.promotionManager, response);
        PromotionCacheEntry entry = new PromotionCacheEntry(this.promotionManager);
        entry.description = description;
        entry.list = adList;
        // Cached before the listener runs, so a reload triggered from onLoaded hits the cache.
        this.promotionManager.cache.put(this.url, entry);
        this.listener.onLoaded(entry.description, entry.list);
    }
}
