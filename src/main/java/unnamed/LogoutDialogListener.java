/*
 * Handles the buttons of the dialog RegisterFragment shows while a countdown runs. Every button
 * closes the dialog; only button value 1 records a click and returns to login.
 */
package unnamed;

import android.content.DialogInterface;

import com.mitanor.cornassit.base.analytics.AnalyticsManager;
import com.mitanor.cornassit.main.mine.login.LoginActivity;

class LogoutDialogListener implements ButtonClickListener {

    final RegisterFragment fragment;

    LogoutDialogListener(RegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onButtonClick(DialogInterface dialog, int button) {
        dialog.dismiss();
        if (button == 1) {
            AnalyticsManager.getInstance().recordClick("BTN_LEFT", "");
            ((LoginActivity) fragment.getActivity()).backToLogin();
        }
    }
}
