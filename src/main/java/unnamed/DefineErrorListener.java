/*
 * Marks the owning DefineManager initialized when its init request fails, whatever the error.
 */
package unnamed;

class DefineErrorListener implements ErrorListener {
    final DefineManager owner;

    DefineErrorListener(DefineManager owner) {
        this.owner = owner;
    }

    @Override
    public void onError(RequestError error) {
        this.owner.setInitialized(true);
    }
}
