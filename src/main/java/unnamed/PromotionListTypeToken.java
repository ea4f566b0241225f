/*
 * Captures the List<AdInfo> type for Gson so PromotionManager.parseAdList can deserialize the list
 * string.
 */
package unnamed;

import com.mitanor.cornassit.main.data.AdInfo;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class PromotionListTypeToken extends TypeToken<List<AdInfo>> {
    final PromotionManager promotionManager;

    PromotionListTypeToken(PromotionManager promotionManager) {
        this.promotionManager = promotionManager;
    }
}
