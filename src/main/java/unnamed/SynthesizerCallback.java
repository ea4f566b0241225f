/*
 * iFlytek speech-synthesis listener that keeps the voice-search bottom view it was created for.
 */
package unnamed;

import com.iflytek.cloud.SynthesizerListener;
import com.mitanor.cornassit.main.search.VoiceSearchBottomView;

/**
 * 语音合成回调，语音搜索底部视图持有。
 */
public class SynthesizerCallback implements SynthesizerListener {
	final VoiceSearchBottomView view;

	public SynthesizerCallback(VoiceSearchBottomView view) {
		this.view = view;
	}
}
