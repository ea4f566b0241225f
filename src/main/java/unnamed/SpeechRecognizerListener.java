/*
 * Passes speech understanding events to the voice search bar. Start of speech sets RECORDING and
 * end of speech marks recognizing. A result or an error returns the state to IDLE and hides the
 * progress bar.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.mitanor.cornassit.main.search.VoiceSearchBottomView;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechUnderstanderListener;
import com.iflytek.cloud.UnderstanderResult;

public class SpeechRecognizerListener implements SpeechUnderstanderListener {
	final VoiceSearchBottomView view;

	public SpeechRecognizerListener(VoiceSearchBottomView view) {
		this.view = view;
	}

	public void onResult(UnderstanderResult result) {
		VoiceSearchBottomView.setState(this.view, VoiceSearchState.IDLE);
		VoiceSearchBottomView.getProgressBar(this.view).setVisibility(View.INVISIBLE);
		this.view.setVolume(0);
		VoiceSearchBottomView.resetView(this.view);
		// A null result still resets the view, but no listener is notified.
		if (result != null) {
			String json = result.getResultString();
			// The JSON is applied to the view first; the listener then receives the view's result
			// info built from it.
			VoiceSearchBottomView.applyResultJson(this.view, json);
			VoiceSearchBottomView.getResultListener(this.view).onResultReceived(VoiceSearchBottomView.getResultInfo(this.view));
		}
	}

	public void onVolumeChanged(int value) {
		// Adds 50 to the reported volume before display, so a reported 10 becomes 60.
		this.view.setVolume(value + 50);
	}

	public void onEndOfSpeech() {
		this.view.markRecognizing();
	}

	public void onEvent(int arg0, int arg1, int arg2, Bundle arg3) {
	}

	public void onBeginOfSpeech() {
		VoiceSearchBottomView.setState(this.view, VoiceSearchState.RECORDING);
	}

	public void onError(SpeechError error) {
		VoiceSearchBottomView.setState(this.view, VoiceSearchState.IDLE);
		VoiceSearchBottomView.getProgressBar(this.view).setVisibility(View.INVISIBLE);
		// Only error code 20006 also resets the view, stops listening and shows a toast asking the
		// user to check the recording permission. Other errors just return to idle.
		if (error.getErrorCode() == 20006) {
			VoiceSearchBottomView.resetView(this.view);
			this.view.stopListening();
			Toast.makeText(VoiceSearchBottomView.getViewContext(this.view), new StringBuilder(String.valueOf(error.getErrorDescription())).append(",请检查是否已为玉米助手开启录音权限？").toString(), 0).show();
		}
	}
}
