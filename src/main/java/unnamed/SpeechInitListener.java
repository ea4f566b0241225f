/*
 * Initialization callback for the voice search bar's speech engine. The result code is ignored.
 */
package unnamed;

import com.mitanor.cornassit.main.search.VoiceSearchBottomView;
import com.iflytek.cloud.InitListener;

public class SpeechInitListener implements InitListener {
	final VoiceSearchBottomView view;

	public SpeechInitListener(VoiceSearchBottomView view) {
		this.view = view;
	}

	public void onInit(int code) {
	}
}
