/*
 * When the progress dialog is dismissed, sets the activity's stored dialog to null, so the
 * activity no longer holds a reference to the closed dialog.
 */
package unnamed;

import com.mitanor.cornassit.main.cornfield.hot.SupportChooseActivity;

public class SupportChooseClearListener implements DismissListener {

    final SupportChooseActivity activity;

    public SupportChooseClearListener(final SupportChooseActivity supportChooseActivityIn) {
        activity = supportChooseActivityIn;
    }

    @Override
    public void onDismiss() {
        SupportChooseActivity.setProgressDialog(activity, null);
    }
}
