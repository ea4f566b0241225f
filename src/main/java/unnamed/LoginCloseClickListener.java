/*
 * Close-button handler for LoginActivity. When the mode is 1 or there is no login fragment, it
 * records "close" and finishes the activity. Otherwise it records "UI_LOGIN" and returns to the
 * login screen through backToLogin.
 */
package unnamed;

import android.view.View;

import com.mitanor.cornassit.base.analytics.AnalyticsManager;
import com.mitanor.cornassit.main.mine.login.LoginActivity;

/**
 * @description：关闭监听
 */
public class LoginCloseClickListener implements View.OnClickListener {
    final LoginActivity loginActivity;
    public LoginCloseClickListener(LoginActivity loginActivity){
        this.loginActivity = loginActivity;
    }
    @Override
    public void onClick(View v) {
        if (LoginActivity.getMode(loginActivity) == 1
                || LoginActivity.getLoginFragment(loginActivity) == null) {
            AnalyticsManager.getInstance().recordClick("close", "");
            loginActivity.finish();
        } else {
            AnalyticsManager.getInstance().recordClick("UI_LOGIN", "");
            loginActivity.backToLogin();
        }
    }
}
