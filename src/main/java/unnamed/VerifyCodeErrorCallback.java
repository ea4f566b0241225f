/*
 * Handles a failed code request by stopping the countdown and reporting the failure.
 */
package unnamed;

import com.mitanor.cornassit.R;

class VerifyCodeErrorCallback implements ErrorListener {

    final RegisterFragment fragment;

    VerifyCodeErrorCallback(RegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(RequestError error) {
        fragment.cancelCountdown();
        // The label goes back to the first-time get-code text, not the reget text used when the
        // server returns an error code.
        fragment.getVerifyCodeButton.setText(R.string.account_get_verifycode);
        fragment.showNotice(fragment.getResources().getString(R.string.account_notice_get_verifycode_fail));
    }
}
