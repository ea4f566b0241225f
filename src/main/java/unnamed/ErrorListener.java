package unnamed;

/**
 * 请求失败的回调 (无网络, HTTP错误, 返回的不是JSON), 在主线程调用
 */
public interface ErrorListener {

    void onError(RequestError error);
}
