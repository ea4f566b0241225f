// Stand-in for iFlytek speech (com.iflytek.cloud.SpeechRecognizer): the cloud speech SDK is not served here.
package com.iflytek.cloud;

import android.content.Context;

/** Created and destroyed by the app; recognition itself runs through SpeechUnderstander. */
public class SpeechRecognizer {

    public static SpeechRecognizer createRecognizer(Context context, InitListener listener) {
        SpeechUnderstander.reportInit(listener);
        return new SpeechRecognizer();
    }

    public boolean destroy() {
        return true;
    }
}
