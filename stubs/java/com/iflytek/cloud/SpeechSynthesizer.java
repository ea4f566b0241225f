// Stand-in for iFlytek speech (com.iflytek.cloud.SpeechSynthesizer): the cloud speech SDK is not served here.
package com.iflytek.cloud;

import android.content.Context;

/** The app creates a synthesizer but never makes it speak. */
public class SpeechSynthesizer {

    public static SpeechSynthesizer createSynthesizer(Context context, InitListener listener) {
        SpeechSynthesizer synthesizer = new SpeechSynthesizer();
        SpeechUnderstander.reportInit(listener);
        return synthesizer;
    }

    public boolean destroy() {
        return true;
    }
}
