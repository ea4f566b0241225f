/*
 * Finishes the given Activity after five idle minutes, using a delayed Runnable on a main-looper
 * Handler that onActivity reposts.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * 扫描界面的空闲计时：界面显示期间5分钟没有扫描活动则关闭界面，以免相机一直开着耗电。
 * 每次扫描活动(onActivity)重新计时；暂停时停止计时，恢复时重新计时。
 */
public final class AmbientLightManager {

    /** 空闲多久后关闭界面 */
    private static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;

    private final Activity activity;
    /**
     * Bound to the main looper, so finishTask runs on the UI thread whichever thread calls
     * onActivity.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable finishTask = new Runnable() {
        @Override
        public void run() {
            activity.finish();
        }
    };

    public AmbientLightManager(Activity activity) {
        this.activity = activity;
        onActivity();
    }

    /** 有扫描活动：重新计时 */
    public synchronized void onActivity() {
        // Removing first keeps at most one pending finish, so each call moves the deadline to five
        // minutes from now.
        handler.removeCallbacks(finishTask);
        handler.postDelayed(finishTask, INACTIVITY_DELAY_MS);
    }

    /**
     * Cancels without rescheduling; onResume then starts a full five minutes again.
     */
    public synchronized void onPause() {
        handler.removeCallbacks(finishTask);
    }

    public synchronized void onResume() {
        onActivity();
    }

    public synchronized void onDestroy() {
        // Cancels the pending finish so it cannot fire after destruction, and the queued Runnable
        // no longer keeps the activity reachable.
        handler.removeCallbacks(finishTask);
    }
}
