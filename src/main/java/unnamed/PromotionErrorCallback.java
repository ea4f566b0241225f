package unnamed;

/**
 * Error handler for promotion list requests; nothing is cached, so the listener is not called and
 * the next load retries.
 */
class PromotionErrorCallback implements ErrorListener {
    final PromotionManager promotionManager;

    PromotionErrorCallback(PromotionManager promotionManager) {
        this.promotionManager = promotionManager;
    }

    @Override
    public void onError(RequestError requestError) {
    }
}
