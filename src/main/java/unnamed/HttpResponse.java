/*
 * Immutable pair of a status code and a typed payload.
 */
package unnamed;

/**
 * 上传/下载的结果: 应答文本或下载到的文件
 */
public class HttpResponse<T> {
    public final int statusCode;
    public final T data;

    public HttpResponse(int statusCode, T data) {
        this.statusCode = statusCode;
        this.data = data;
    }
}
