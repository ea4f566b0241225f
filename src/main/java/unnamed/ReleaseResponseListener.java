/*
 * Reads the server's reply to a recommendation post. ResultCode 1 shows the success toast and
 * finishes the host activity, and any other code shows the failure toast. Every path closes the
 * progress dialog first.
 */
package unnamed;

import android.app.Activity;

import com.mitanor.cornassit.R;

import org.json.JSONObject;

class ReleaseResponseListener implements ResponseListener<JSONObject> {

    final RecommendFragment2 fragment;

    ReleaseResponseListener(RecommendFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(JSONObject object) {
        try {
            // A missing or non-integer ResultCode throws JSONException, which is caught and
            // printed, and the dialog is closed.
            if (object.getInt("ResultCode") == 1) {
                this.fragment.dismissProgress();
                AppUtil.showToast(R.string.cornfield_hot_release_success);
                Activity activity = this.fragment.getActivity();
                // getActivity() returns null once the fragment is detached, and in that case
                // finishing is skipped.
                if (activity != null) {
                    activity.finish();
                }
            } else {
                this.fragment.dismissProgress();
                AppUtil.showToast(R.string.cornfield_hot_release_failure);
            }
        } catch (Exception e) {
            this.fragment.dismissProgress();
            e.printStackTrace();
        }
    }
}
