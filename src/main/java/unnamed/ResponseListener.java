/*
 * Generic callback that receives the parsed response of a successful request.
 */
package unnamed;

/**
 * 请求成功的回调, 在主线程调用
 */
public interface ResponseListener<T> {

    void onResponse(T response);
}
