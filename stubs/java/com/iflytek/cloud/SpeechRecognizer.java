// Stand-in for iFlytek speech (com.iflytek.cloud.SpeechRecognizer): the cloud speech SDK is not served here.
package com.iflytek.cloud;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/** Holds the parameters the app sets; recognition itself runs through SpeechUnderstander. */
public class SpeechRecognizer {
    private final Map<String, String> params = new HashMap<String, String>();

    public static SpeechRecognizer createRecognizer(Context context, InitListener listener) {
        SpeechUnderstander.reportInit(listener);
        return new SpeechRecognizer();
    }

    public boolean setParameter(String key, String value) {
        params.put(key, value);
        return true;
    }
}
