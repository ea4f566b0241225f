/*
 * Receives account-load failures for the account activity and does nothing with them, so the views
 * keep what they showed before.
 */
package unnamed;

import com.mitanor.cornassit.main.mine.game.MyGameAccountActivity;

/**
 * 加载账户信息错误时的回调
 */
public class AccountErrorCallback implements ErrorListener {
    final MyGameAccountActivity activity;

    public AccountErrorCallback(MyGameAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(RequestError error) {
    }
}
