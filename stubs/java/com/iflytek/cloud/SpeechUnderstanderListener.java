// Stand-in for iFlytek speech (com.iflytek.cloud.SpeechUnderstanderListener): the cloud speech SDK is not served here.
package com.iflytek.cloud;

import android.os.Bundle;

public interface SpeechUnderstanderListener {
    void onResult(UnderstanderResult result);

    void onVolumeChanged(int volume);

    void onEndOfSpeech();

    void onEvent(int eventType, int arg1, int arg2, Bundle obj);

    void onBeginOfSpeech();

    void onError(SpeechError error);
}
