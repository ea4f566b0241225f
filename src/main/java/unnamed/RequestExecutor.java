/*
 * Runs one JsonRequest over HttpURLConnection on the caller's thread. The payload is chosen first,
 * with a JSON body taking precedence over form params. For a GET without a body, the encoded
 * params move into the query string; otherwise they are written as the request body. A non-2xx
 * status and any other failure both come out as RequestError, and the connection is disconnected
 * on every path.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 在当前线程执行请求, 返回应答文本
 */
public class RequestExecutor {

    /**
     * Both values are in milliseconds: 10 s to connect and 15 s between reads.
     */
    static final int CONNECT_TIMEOUT = 10000;
    static final int READ_TIMEOUT = 15000;

    /**
     * @throws RequestError 连接失败或HTTP状态不是2xx
     */
    public static String execute(JsonRequest request) throws RequestError {
        HttpURLConnection conn = null;
        try {
            byte[] out = null;
            String contentType = null;
            if (request.body != null) {
                out = request.body.toString().getBytes("UTF-8");
                contentType = "application/json; charset=utf-8";
            } else if (request.params != null) {
                out = encode(request.params).getBytes("UTF-8");
                contentType = "application/x-www-form-urlencoded; charset=utf-8";
            }
            String url = request.url;
            // For example, url a?x=1 with params {y: 2} becomes a?x=1&y=2, and nothing is written
            // to the body.
            if (request.method == JsonRequest.GET && out != null && request.body == null) {
                url += (url.indexOf('?') < 0 ? "?" : "&") + new String(out, "UTF-8");
                out = null;
            }
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(CONNECT_TIMEOUT);
            conn.setReadTimeout(READ_TIMEOUT);
            // Any method other than POST is sent as GET.
            conn.setRequestMethod(request.method == JsonRequest.POST ? "POST" : "GET");
            if (out != null) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", contentType);
                OutputStream os = conn.getOutputStream();
                os.write(out);
                os.close();
            }
            int code = conn.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new RequestError(code, "HTTP " + code + " " + url);
            }
            return readText(conn.getInputStream());
        } catch (RequestError e) {
            throw e;
        } catch (Exception e) {
            throw new RequestError(e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    static String encode(Map<String, String> params) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            // Entries follow the map's iteration order, and a null value is sent empty, e.g.
            // name=.
            if (sb.length() > 0) sb.append('&');
            sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
        }
        return sb.toString();
    }

    static String readText(InputStream in) throws Exception {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            // Reads to the end of the stream, then decodes all bytes at once, so a UTF-8 character
            // split across two reads stays intact.
            while ((n = in.read(buf)) > 0) {
                bos.write(buf, 0, n);
            }
            return new String(bos.toByteArray(), "UTF-8");
        } finally {
            in.close();
        }
    }
}
