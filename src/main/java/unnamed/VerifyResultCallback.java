/*
 * Handles the code-check response, dropping it if the fragment is detached. Code 0 shows a
 * wrong-code alert, code 1 asks ForgetPasswordActivity to show the second step, and then the
 * loading dialog is cancelled.
 */
package unnamed;

import com.mitanor.cornassit.R;
import com.mitanor.cornassit.main.mine.login.ForgetPasswordActivity;

import org.json.JSONObject;

/**
 * @description：处理验证Code结果回调
 */
class VerifyResultCallback implements ResponseListener<JSONObject> {

    final ForgetVerifyFragment fragment;

    VerifyResultCallback(ForgetVerifyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(JSONObject result) {
        if (fragment.getActivity() == null)
            return;

        int code = ForgetVerifyFragment.parseResultCode(fragment, result);
        // 0 also covers a response that failed to parse; codes other than 0 and 1 just close the
        // dialog silently.
        if (code == 0) {
            ForgetVerifyFragment.showMessage(fragment, fragment.getActivity().getString(R.string.account_notice_verifycode_wrong));
        } else if (code == 1) {
            ((ForgetPasswordActivity) fragment.getActivity()).showSecondStep();
        }
        fragment.loadingDialog.cancel();
    }
}
