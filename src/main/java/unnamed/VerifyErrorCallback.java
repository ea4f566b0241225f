/*
 * Network failure of the code check only cancels the loading dialog; no message is shown and the
 * stored phone and code remain.
 */
package unnamed;

/**
 * @description：处理验证Code网络失败的回调
 */
class VerifyErrorCallback implements ErrorListener {

    final ForgetVerifyFragment fragment;

    VerifyErrorCallback(ForgetVerifyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(RequestError error) {
        fragment.loadingDialog.cancel();
    }
}
