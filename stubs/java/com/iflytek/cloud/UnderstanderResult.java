// Stand-in for iFlytek speech (com.iflytek.cloud.UnderstanderResult): the cloud speech SDK is not served here.
package com.iflytek.cloud;

/** The understanding result as the service's JSON text. */
public class UnderstanderResult {
    private final String result;

    public UnderstanderResult(String result) {
        this.result = result;
    }

    public String getResultString() {
        return result;
    }
}
