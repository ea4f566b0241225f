/*
 * On a failed startup data request, skips the ad and schedules entry to the main screen.
 */
package unnamed;

import com.mitanor.cornassit.main.WelcomeActivity;

public class StartupErrorCallback implements ErrorListener {
    final WelcomeActivity activity;

    public StartupErrorCallback(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(RequestError error) {
        WelcomeActivity.scheduleEnterMain(this.activity);
    }
}
