package unnamed;

import com.mitanor.cornassit.main.mine.login.LoginActivity;

public class LoginSuccessCallback implements DismissListener {
    /**
     * Passes null to setProgressDialog once the login dialog is dismissed.
     */
    @Override
    public void onDismiss() {
        LoginActivity.setProgressDialog(null);
    }
}
