/*
 * Error listener for a ForgetResetFragment request that only cancels its loading dialog, showing
 * no message.
 */
package unnamed;

/**
 * @description：处理网络请求失败回调
 */
class DismissOnError implements ErrorListener {

    final ForgetResetFragment fragment;

    DismissOnError(ForgetResetFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(RequestError error) {
        fragment.loadingDialog.cancel();
    }
}
