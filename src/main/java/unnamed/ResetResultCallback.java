/*
 * Success listener for the ForgetResetFragment reset request. If the fragment is detached, the
 * result is dropped and the dialog is left open. Otherwise handleResetResult runs before the
 * loading dialog is cancelled.
 */
package unnamed;

import org.json.JSONObject;

/**
 * @description：处理更换密码结果回调
 */
class ResetResultCallback implements ResponseListener<JSONObject> {

    final ForgetResetFragment fragment;

    ResetResultCallback(ForgetResetFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(JSONObject result) {
        if (fragment.getActivity() == null)
            return;
        fragment.handleResetResult(result);
        fragment.loadingDialog.cancel();
    }
}
