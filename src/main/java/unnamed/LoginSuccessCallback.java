package unnamed;

import com.mitanor.cornassit.main.mine.login.LoginActivity;

public class LoginSuccessCallback implements DismissListener {
    /**
     * Passes null to setSession once login succeeds.
     */
    @Override
    public void onDismiss() {
        LoginActivity.setSession(null);
    }
}
