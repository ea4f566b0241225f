/*
 * Handles the retry dialog's buttons: every press dismisses the dialog, and only which == 1
 * records a click and finishes the hosting activity.
 */
package unnamed;

import android.content.DialogInterface;

import com.mitanor.cornassit.base.analytics.AnalyticsManager;

class ExitDialogListener implements ButtonClickListener {
    final ForgetVerifyFragment fragment;

    ExitDialogListener(ForgetVerifyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onButtonClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        if (which != 1)
            return;
        //退出
        AnalyticsManager.getInstance().recordClick("BTN_LEFT", "");
        fragment.getActivity().finish();
    }
}
