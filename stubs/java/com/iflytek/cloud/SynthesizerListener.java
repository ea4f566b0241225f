// Stand-in for iFlytek speech (com.iflytek.cloud.SynthesizerListener): the cloud speech SDK is not served here.
package com.iflytek.cloud;

/** Nothing is ever spoken here, so the listener is never called. */
public interface SynthesizerListener {
}
