package unnamed;

class GiftReceiveErrorCallback implements ErrorCallback {

    final GiftManager manager;

    GiftReceiveErrorCallback(GiftManager manager) {
        this.manager = manager;
    }

    /**
     * Request errors are dropped: no toast, and listeners are not notified.
     */
    @Override
    public void onErrorResponse(ErrorResponse error) {

    }

}
