/*
 * In-memory cache value pairing a promotion ad list with its description, stored in
 * PromotionManager.cache under the request URL.
 */
package unnamed;

import com.mitanor.cornassit.main.data.AdInfo;

import java.util.List;

class PromotionCacheEntry {
    public List<AdInfo> list;
    public String description;
    final PromotionManager promotionManager;

    PromotionCacheEntry(PromotionManager promotionManager)
    {
      this.promotionManager = promotionManager;
    }
}
