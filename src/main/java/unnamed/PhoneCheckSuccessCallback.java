/*
 * Passes a phone-check reply's ResultCode to RegisterFragment, together with the number this task
 * checked.
 */
package unnamed;

import org.json.JSONObject;

class PhoneCheckSuccessCallback implements ResponseListener<JSONObject> {

    final PhoneCheckTask task;

    PhoneCheckSuccessCallback(PhoneCheckTask task) {
        this.task = task;
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        // A detached fragment has no activity, so the reply is dropped before it touches any
        // views.
        if (task.fragment.getActivity() == null) {
            return;
        }

        int result = task.fragment.parseResultCode(jsonObject);
        task.fragment.handlePhoneCheckResult(task.phone, result);
    }
}
