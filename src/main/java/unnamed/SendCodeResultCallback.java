/*
 * Handles the send-code response: result code 1 leaves the running countdown going. Any other code
 * stops it, sets the re-get label and shows an alert chosen by the code.
 */
package unnamed;

import com.mitanor.cornassit.R;

import org.json.JSONObject;

/**
 * @description：处理请求验证码结果回调
 */
class SendCodeResultCallback implements ResponseListener<JSONObject> {

    final ForgetVerifyFragment fragment;

    SendCodeResultCallback(ForgetVerifyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(JSONObject result) {
        int code = ForgetVerifyFragment.parseResultCode(fragment, result);
        if (code != 1) {
            fragment.cancelCountdown();
            fragment.getCodeButton.setText(R.string.account_reget_verifycode);

            // True means a specific alert was already shown; the default branch clears it so the
            // generic failure alert appears instead. Example: 100110 shows the limit alert, while
            // 0, including a parse failure, shows the generic one.
            boolean error = true;
            switch (code) {
                case 100102:
                    ForgetVerifyFragment.showMessage(fragment, fragment.getActivity().getString(R.string.account_reset_phonenum_unavailable));
                    break;

                case 100110:
                    // 您验证码请求次数达到上限
                    ForgetVerifyFragment.showMessage(fragment, fragment.getResources().getString(R.string.account_notice_get_verifycode_msg_exceed));
                    break;
                default:
                    error = false;
            }

            if (!error)
                ForgetVerifyFragment.showMessage(fragment, fragment.getResources().getString(R.string.account_notice_get_verifycode_fail));
        }
    }
}
