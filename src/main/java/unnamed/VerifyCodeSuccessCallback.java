/*
 * Handles the server reply to a code request; a result of 1 lets the countdown keep running.
 */
package unnamed;

import com.mitanor.cornassit.R;

import org.json.JSONObject;

class VerifyCodeSuccessCallback implements ResponseListener<JSONObject> {

    final RegisterFragment fragment;

    VerifyCodeSuccessCallback(RegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        int result = fragment.parseResultCode(jsonObject);
        // Any other code, including 0 when ResultCode cannot be read, stops the countdown and
        // offers reget. 100110 gets its own notice; every other code gets the general failure
        // notice.
        if (result != 1) {
            fragment.cancelCountdown();
            fragment.getVerifyCodeButton.setText(R.string.account_reget_verifycode);
            if (result == 100110) {
                fragment.showNotice(fragment.getResources().getString(R.string.account_notice_get_verifycode_msg_exceed));
            } else {
                fragment.showNotice(fragment.getResources().getString(R.string.account_notice_get_verifycode_fail));
            }
        }
    }
}
