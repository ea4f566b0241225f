/*
 * Runnable that moves the welcome activity on to the main screen when it runs.
 */
package unnamed;

import com.mitanor.cornassit.main.WelcomeActivity;

public class WelcomeRunnable implements Runnable {
    final WelcomeActivity activity;

    public WelcomeRunnable(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        WelcomeActivity.enterMainOf(this.activity);
    }
}
