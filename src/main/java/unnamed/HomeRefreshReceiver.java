/*
 * Broadcast receiver for MainActivity that, on each broadcast, posts DelayedStartupTask to the
 * activity's handler with a one-second delay.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mitanor.cornassit.main.MainActivity;

public class HomeRefreshReceiver extends BroadcastReceiver {
	final MainActivity activity;

	private HomeRefreshReceiver(MainActivity activity) {
		this.activity = activity;
	}

	/**
	 * Public constructor; the second argument is ignored and may be null.
	 */
	public HomeRefreshReceiver(MainActivity activity, HomeRefreshReceiver ignored) {
		this(activity);
	}

	@Override
    public void onReceive(Context context, Intent intent) {
        MainActivity.handlerOf(this.activity).postDelayed(new DelayedStartupTask(this), 1000L);
    }
}
