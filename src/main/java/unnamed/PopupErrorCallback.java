package unnamed;

/**
 * A failed popup index request shows no popup.
 */
class PopupErrorCallback implements ErrorListener {
    final PopupAdManager manager;

    PopupErrorCallback(PopupAdManager manager) {
        this.manager = manager;
    }

    @Override
    public void onError(RequestError error) {
    }
}
