/*
 * On network failure of the code request, stops the countdown, restores the initial get-code label
 * and shows a failure alert; the cleared countdownTask lets the user request again.
 */
package unnamed;

import com.mitanor.cornassit.R;

/**
 * @description：处理请求验证码网络失败的回调
 */
class SendCodeErrorCallback implements ErrorListener {
    final ForgetVerifyFragment fragment;

    SendCodeErrorCallback(ForgetVerifyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(RequestError error) {
        fragment.cancelCountdown();
        fragment.getCodeButton.setText(R.string.account_get_verifycode);
        ForgetVerifyFragment.showMessage(fragment, fragment.getResources().getString(R.string.account_notice_get_verifycode_fail));
    }
}
