/*
 * Ignores failed take requests, so no toast appears and no listener is notified.
 */
package unnamed;

class GiftReceiveErrorCallback implements ErrorListener {

    final GiftManager manager;

    GiftReceiveErrorCallback(GiftManager manager) {
        this.manager = manager;
    }

    @Override
    public void onError(RequestError error) {

    }

}
