/*
 * Error callback for report uploads; every error is ignored.
 */
package unnamed;

class ReportErrorListener implements ErrorListener {
    final StatReporter owner;

    ReportErrorListener(StatReporter owner) {
        this.owner = owner;
    }

    @Override
    public void onError(RequestError error) {
    }
}
