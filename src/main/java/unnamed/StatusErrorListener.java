package unnamed;

import android.util.Log;

import com.mitanor.cornassit.main.app.view.DownloadButton;

/**
 * The reward status request failed: the button keeps its state.
 */
public class StatusErrorListener implements ErrorListener {
	final DownloadButton button;

	public StatusErrorListener(DownloadButton button) {
		this.button = button;
	}

	@Override
	public void onError(RequestError error) {
		Log.w("DownloadButton", "reward status of " + DownloadButton.getMobileDataLimit(button) + " failed: " + error);
	}
}
