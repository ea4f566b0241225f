/*
 * Receives the parsed result of one voice recognition, delivered by SpeechRecognizerListener.
 */
package unnamed;

import com.mitanor.cornassit.main.data.VoiceSearchResultInfo;

public interface VoiceSearchResultCallback {
	void onResultReceived(VoiceSearchResultInfo info);
}
