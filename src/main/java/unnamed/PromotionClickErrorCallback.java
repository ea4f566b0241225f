package unnamed;

/**
 * Error handler for click-tracking requests; failures are dropped with no retry or logging.
 */
class PromotionClickErrorCallback implements ErrorListener {
    final PromotionManager promotionManager;

    PromotionClickErrorCallback(PromotionManager promotionManager) {
        this.promotionManager = promotionManager;
    }

    @Override
    public void onError(RequestError requestError) {
    }
}
