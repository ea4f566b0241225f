// Stand-in for iFlytek speech (com.iflytek.cloud.InitListener): the cloud speech SDK is not served here.
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
