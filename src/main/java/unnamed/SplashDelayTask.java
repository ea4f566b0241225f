/*
 * Waits two seconds off the main thread, then, holding the launcher's lock, calls startMain on
 * this background thread only if ready is set; an interrupt just ends the wait.
 */
package unnamed;

import android.os.AsyncTask;

final class SplashDelayTask extends AsyncTask<Object, Object, Object> {
	
	final Launcher launcher;
	
	SplashDelayTask(Launcher launcher){
		this.launcher = launcher;
	}
	
	@Override
	protected Object doInBackground(Object... args) {
		
		try {
			Thread.sleep(2000L);
		} catch (InterruptedException e) {
		}
		
		synchronized (launcher) {
			if (launcher.ready) {
				launcher.startMain();
			}
		}
		
		return null;
	}
	
}
