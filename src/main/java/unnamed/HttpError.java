/*
 * Each constructor fixes statusCode once. The message form keeps the given code, while the cause
 * form always sets -1.
 */
package unnamed;

/**
 * 上传/下载失败: statusCode 为HTTP状态码, 连接失败时为 -1
 */
public class HttpError extends Exception {
    private static final long serialVersionUID = 1L;

    public final int statusCode;

    public HttpError(int statusCode, String message) {
        super(message);
        this.statusCode = statusCode;
    }

    public HttpError(Throwable cause) {
        super(cause);
        this.statusCode = -1;
    }
}
