/*
 * Describes one JSON request. RequestExecutor reads its method, url, body and params, and perform
 * fetches and parses the reply on the calling background thread. perform returns a Runnable that
 * delivers either the parsed object or the error. That Runnable skips delivery if cancel was
 * called at any time before it runs.
 */
package unnamed;

import java.util.Map;

import org.json.JSONObject;

/**
 * 返回JSON对象的请求. 没有body时为GET, 有body时以JSON POST;
 * 也可指定方法并以表单参数发送.
 */
public class JsonRequest {

    public static final int GET = 0;
    public static final int POST = 1;

    final int method;
    final String url;
    final JSONObject body;
    final Map<String, String> params;
    private final ResponseListener<JSONObject> listener;
    private final ErrorListener errorListener;
    /**
     * volatile because cancel may run on any thread, while the delivery Runnable reads the flag
     * later on another.
     */
    private volatile boolean canceled = false;

    public JsonRequest(String url, JSONObject body, ResponseListener<JSONObject> listener, ErrorListener errorListener) {
        // A null body means GET, and any body means POST. Either way params is null.
        this(body == null ? GET : POST, url, body, null, listener, errorListener);
    }

    public JsonRequest(int method, String url, Map<String, String> params, ResponseListener<JSONObject> listener, ErrorListener errorListener) {
        // The form constructor takes the method explicitly and leaves the body null.
        this(method, url, null, params, listener, errorListener);
    }

    private JsonRequest(int method, String url, JSONObject body, Map<String, String> params,
                        ResponseListener<JSONObject> listener, ErrorListener errorListener) {
        this.method = method;
        this.url = url;
        this.body = body;
        this.params = params;
        this.listener = listener;
        this.errorListener = errorListener;
    }

    /**
     * 取消后不再回调
     */
    public void cancel() {
        canceled = true;
    }

    public boolean isCanceled() {
        return canceled;
    }

    /**
     * 在后台线程执行请求, 返回在主线程回调结果的任务
     */
    Runnable perform() {
        JSONObject response = null;
        RequestError error = null;
        try {
            // The raw reply text is parsed here, on the background thread. Any failure becomes a
            // RequestError in error, and response stays null.
            response = new JSONObject(RequestExecutor.execute(this));
        } catch (RequestError e) {
            error = e;
        } catch (Exception e) {
            // 返回的不是JSON对象
            error = new RequestError(e);
        }
        // Copied into finals so the anonymous Runnable can capture them.
        final JSONObject result = response;
        final RequestError failure = error;
        return new Runnable() {
            @Override
            public void run() {
                // Cancellation is checked at delivery time, so a request cancelled after perform
                // finished still gets no callback.
                if (canceled) {
                    return;
                }
                // A missing listener silently drops the result or the error.
                if (failure == null) {
                    if (listener != null) listener.onResponse(result);
                } else if (errorListener != null) {
                    errorListener.onError(failure);
                }
            }
        };
    }
}
