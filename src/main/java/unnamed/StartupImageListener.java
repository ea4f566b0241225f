/*
 * Image callbacks for the startup ad: a finished load marks the ad ready, shows its layout and
 * schedules entry after the ad's duration capped at 10000; a failed load falls back to
 * scheduleEnterMain; start and cancel are ignored.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;

import com.mitanor.cornassit.main.WelcomeActivity;

class StartupImageListener implements ImageLoadingListener {
    final StartupDataCallback callback;

    StartupImageListener(StartupDataCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onLoadingCancelled(String url, View view) {
    }

    @Override
    public void onLoadingComplete(String url, View view, Bitmap bitmap) {
        WelcomeActivity.setAdReady(this.callback.activity, true);
        WelcomeActivity.getAdLayout(this.callback.activity).setVisibility(View.VISIBLE);
        // A duration of 3000 is kept; 25000 is cut to 10000.
        WelcomeActivity.scheduleEnterAfter(this.callback.activity, Math.min(WelcomeActivity.getAdInfo(this.callback.activity).getDuration(), 10000L));
    }

    @Override
    public void onLoadingFailed(String url, View view, FailReason reason) {
        WelcomeActivity.scheduleEnterMain(this.callback.activity);
    }

    @Override
    public void onLoadingStarted(String url, View view) {
    }
}
