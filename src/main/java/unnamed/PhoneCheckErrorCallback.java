/*
 * Error listener paired with PhoneCheckSuccessCallback when a PhoneCheckTask starts its request.
 */
package unnamed;

class PhoneCheckErrorCallback implements ErrorListener {

    final PhoneCheckTask task;

    PhoneCheckErrorCallback(PhoneCheckTask task) {
        this.task = task;
    }

    @Override
    public void onError(RequestError error) {

    }
}
