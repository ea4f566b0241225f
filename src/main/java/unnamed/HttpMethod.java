package unnamed;

/**
 * FileDownloader.request 的请求方法
 */
public enum HttpMethod {
    GET, POST
}
