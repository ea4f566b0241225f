/*
 * Response handler for click-tracking requests; the response is not used.
 */
package unnamed;

import org.json.JSONObject;

class PromotionClickCallback implements ResponseListener<JSONObject> {
    final PromotionManager promotionManager;

    PromotionClickCallback(PromotionManager promotionManager) {
        this.promotionManager = promotionManager;
    }

    @Override
    public void onResponse(JSONObject response) {
    }
}
