/*
 * Handles a failed support request. It cancels the progress dialog, re-enables the support view so
 * the user can try again, and shows a short "支持失败" toast. The RequestError is not inspected, so
 * every failure looks the same to the user.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

class SupportErrorCallback implements ErrorListener {

    final SupportManager owner;
    private final ProgressDialogHelper progressDialog;
    private final View supportView;
    private final Activity activity;

    SupportErrorCallback(final SupportManager supportManager, final ProgressDialogHelper progressDialogIn, final View supportViewIn, final Activity activityIn) {
        owner = supportManager;
        progressDialog = progressDialogIn;
        supportView = supportViewIn;
        activity = activityIn;
    }

    @Override
    public void onError(final RequestError arg0) {
        progressDialog.cancel();
        supportView.setEnabled(true);
        Toast.makeText(activity, "支持失败", Toast.LENGTH_SHORT).show();
    }
}
