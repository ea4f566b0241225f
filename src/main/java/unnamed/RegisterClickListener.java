/*
 * Register-button handler that records a "common_register" click and then calls LoginActivity's
 * static openRegister with the activity it was given at construction.
 */
package unnamed;

import android.view.View;

import com.mitanor.cornassit.base.analytics.AnalyticsManager;
import com.mitanor.cornassit.main.mine.login.LoginActivity;

/**
 * @description：注册点击事件
 */
public class RegisterClickListener implements View.OnClickListener {
    final LoginActivity loginActivity;
    public RegisterClickListener(LoginActivity loginActivity){
        this.loginActivity = loginActivity;
    }

    @Override
    public void onClick(View v) {
        AnalyticsManager.getInstance().recordClick("common_register", "");
        LoginActivity.openRegister(loginActivity);
    }
}
