/*
 * Checked exception for a failed request that carries a status code.
 */
package unnamed;

/**
 * 请求失败: statusCode 为HTTP状态码, 连接失败或解析失败时为 -1
 */
public class RequestError extends Exception {
    private static final long serialVersionUID = 1L;

    public final int statusCode;

    public RequestError(int statusCode, String message) {
        super(message);
        this.statusCode = statusCode;
    }

    public RequestError(Throwable cause) {
        super(cause);
        // super(cause) makes the message the cause's toString().
        this.statusCode = -1;
    }
}
