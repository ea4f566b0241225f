/*
 * Sends one availability request for a phone number. It keeps the request so it can be cancelled
 * when a newer check replaces it.
 */
package unnamed;

class PhoneCheckTask {

    final RegisterFragment fragment;
    String phone;
    String url;

    JsonRequest request;

    public PhoneCheckTask(RegisterFragment fragment, String phone, String url) {
        this.fragment = fragment;
        this.phone = phone;
        this.url = url;
    }

    public void start() {
        request = new JsonRequest(url, null, new PhoneCheckSuccessCallback(this), new PhoneCheckErrorCallback(this));
        RequestQueue.getInstance().add(request);
    }

    /**
     * Before start is called there is no request, so cancel does nothing.
     */
    public void cancel() {
        if (request != null) {
            request.cancel();
        }
    }
}
