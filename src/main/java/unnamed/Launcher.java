package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.mitanor.cornassit.main.MainActivity;

/**
 * Splash state that SplashDelayTask reads under this object's lock: once ready, startMain opens the
 * main screen and closes the splash.
 */
class Launcher {
	final Activity activity;
	boolean ready = false;

	Launcher(Activity activity) {
		this.activity = activity;
	}

	void startMain() {
		activity.startActivity(new Intent(activity, MainActivity.class));
		activity.finish();
	}
}
