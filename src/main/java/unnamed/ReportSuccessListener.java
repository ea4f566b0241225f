/*
 * Success callback for uploads queued by StatReporter.sendReport; the response body is ignored.
 */
package unnamed;

import org.json.JSONObject;

class ReportSuccessListener implements ResponseListener<JSONObject> {
    final StatReporter owner;

    ReportSuccessListener(StatReporter owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(JSONObject response) {
    }
}
