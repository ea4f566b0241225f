/*
 * Error callback for voice search requests. Failures are ignored and the activity is not notified.
 */
package unnamed;

import com.mitanor.cornassit.main.search.VoiceSearchActivity;

public class VoiceSearchErrorListener implements ErrorListener {
	final VoiceSearchActivity activity;

	public VoiceSearchErrorListener(VoiceSearchActivity activity) {
		this.activity = activity;
	}

	public void onError(RequestError error) {
	}
}
