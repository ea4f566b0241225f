/*
 * Runnable that opens the detail page for the welcome screen's ad; it reads the ad from the
 * activity when it runs, not when it is built.
 */
package unnamed;

import com.mitanor.cornassit.main.WelcomeActivity;

public class AdLaunchRunnable implements Runnable {
    final WelcomeActivity activity;

    public AdLaunchRunnable(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ActivityLauncher.openAdDetail(this.activity, WelcomeActivity.getAdInfo(this.activity));
    }
}
