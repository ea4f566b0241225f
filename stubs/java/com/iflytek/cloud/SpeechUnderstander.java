// Stand-in for iFlytek speech (com.iflytek.cloud.SpeechUnderstander): the cloud speech SDK is not served here.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * No microphone or cloud service is used: the "spoken" text is what the system property
 * "iflytek.understander.text" or {@link #setSpokenText(String)} gives. A session reports the
 * start of speech, then after SESSION_MILLIS (or at once on stopUnderstanding) the end of speech
 * and a result {"text": the text}; with no text it reports error 10118 (no speech), as the real
 * service does when nothing was said.
 */
public class SpeechUnderstander {

    static final String TEXT_PROPERTY = "iflytek.understander.text";
    static final int ERROR_NO_SPEECH = 10118;
    static final long SESSION_MILLIS = 1000;

    private static String spokenText;

    private final Map<String, String> params = new HashMap<String, String>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private SpeechUnderstanderListener listener;
    private final Runnable finish = new Runnable() {
        @Override
        public void run() {
            finishSession();
        }
    };

    /** Sets the text the next sessions "hear"; null falls back to the system property. */
    public static void setSpokenText(String text) {
        spokenText = text;
    }

    static String spokenText() {
        return spokenText != null ? spokenText : System.getProperty(TEXT_PROPERTY);
    }

    static void reportInit(final InitListener listener) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onInit(0);
                }
            });
        }
    }

    public static SpeechUnderstander createUnderstander(Context context, InitListener listener) {
        reportInit(listener);
        return new SpeechUnderstander();
    }

    public boolean setParameter(String key, String value) {
        params.put(key, value);
        return true;
    }

    public int startUnderstanding(final SpeechUnderstanderListener l) {
        cancel();
        listener = l;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == l) {
                    l.onBeginOfSpeech();
                }
            }
        });
        handler.postDelayed(finish, SESSION_MILLIS);
        return 0;
    }

    public void stopUnderstanding() {
        if (listener != null) {
            handler.removeCallbacks(finish);
            handler.post(finish);
        }
    }

    public void cancel() {
        handler.removeCallbacksAndMessages(null);
        listener = null;
    }

    public boolean destroy() {
        cancel();
        return true;
    }

    private void finishSession() {
        SpeechUnderstanderListener l = listener;
        listener = null;
        if (l == null) {
            return;
        }
        l.onEndOfSpeech();
        String text = spokenText();
        if (text == null || text.length() == 0) {
            l.onError(new SpeechError(ERROR_NO_SPEECH, "您好像没有说话哦"));
            return;
        }
        try {
            l.onResult(new UnderstanderResult(new JSONObject().put("text", text).toString()));
        } catch (JSONException e) {
            l.onError(new SpeechError(ERROR_NO_SPEECH, e.getMessage()));
        }
    }
}
