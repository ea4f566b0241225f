/*
 * On each load-finished broadcast, schedules two tasks on the fragment's handler: the popup ad
 * after 1.5 seconds and the recommendation load after 3 seconds.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class AdLoadReceiver extends BroadcastReceiver {
    final RecommendFragment fragment;

    AdLoadReceiver(RecommendFragment recommendFragment) {
        this.fragment = recommendFragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Both delays count from the broadcast, so the second task runs 1.5 s after the first;
        // every broadcast posts a fresh pair.
        this.fragment.handler.postDelayed(new AdPopupTask(this), 1500L);
        this.fragment.handler.postDelayed(new AdStatsTask(this), 3000L);
    }
}
