/*
 * Turns an image URI into an InputStream, chosen by the URI's scheme. http and https go through
 * fetchNetwork, which follows redirects and accepts only a 200 response. file and drawable URIs
 * are read after the scheme prefix is cropped off, and content URIs go through the
 * ContentResolver.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 缺省的数据抓取器：http/https走网络（跟随重定向），file读本地文件，content走ContentResolver，
 * drawable读应用资源（"drawable://" + 资源id）
 */
public class ContextDataFetcher implements DataFetcher {

    /**
     * Times are in milliseconds: 5 s to connect and 20 s per read. At most 5 redirects are
     * followed, and streams are buffered in 32 KB.
     */
    private static final int CONNECT_TIMEOUT = 5 * 1000;
    private static final int READ_TIMEOUT = 20 * 1000;
    private static final int MAX_REDIRECTS = 5;
    private static final int BUFFER_SIZE = 32 * 1024;

    private final Context context;

    public ContextDataFetcher(Context context) {
        // The application context is kept, so the fetcher does not hold on to an Activity.
        this.context = context.getApplicationContext();
    }

    /**
     * 读取失败时抛出IllegalStateException，原因是原来的IOException
     */
    @Override
    public InputStream fetch(String uri, Object extra) {
        try {
            UriScheme scheme = UriScheme.fromUri(uri);
            switch (scheme) {
                case HTTP:
                case HTTPS:
                    return fetchNetwork(uri);
                case FILE:
                    return new BufferedInputStream(new FileInputStream(scheme.crop(uri)), BUFFER_SIZE);
                case CONTENT:
                    InputStream in = context.getContentResolver().openInputStream(Uri.parse(uri));
                    if (in == null) {
                        throw new IOException("no content: " + uri);
                    }
                    return in;
                case DRAWABLE:
                    // The cropped rest must be a decimal resource id. Otherwise parseInt throws
                    // NumberFormatException, which the IOException catch does not wrap.
                    return context.getResources().openRawResource(Integer.parseInt(scheme.crop(uri)));
                default:
                    throw new IOException("unsupported uri: " + uri);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private InputStream fetchNetwork(String url) throws IOException {
        HttpURLConnection conn = open(url);
        int redirects = 0;
        // redirects++ < MAX_REDIRECTS lets at most 5 redirects through. A sixth 3xx ends the loop
        // and is then rejected by the check below. Location is resolved against the current URL,
        // so relative targets work.
        while (conn.getResponseCode() / 100 == 3 && redirects++ < MAX_REDIRECTS) {
            String location = conn.getHeaderField("Location");
            conn.disconnect();
            conn = open(new URL(conn.getURL(), location).toString());
        }
        // Only 200 counts as success. Any other code, 204 and 206 included, disconnects and
        // throws.
        if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
            int code = conn.getResponseCode();
            conn.disconnect();
            throw new IOException("HTTP " + code + ": " + url);
        }
        return new BufferedInputStream(conn.getInputStream(), BUFFER_SIZE);
    }

    private static HttpURLConnection open(String url) throws IOException {
        // 空格等字符在url里要编码，已编码的部分保持不变
        String encoded = Uri.encode(url, "@#&=*+-_.,:!?()/~'%");
        // The allowed set includes '%', so existing escapes such as %20 are not encoded twice. For
        // example, "a b.png" becomes "a%20b.png".
        HttpURLConnection conn = (HttpURLConnection) new URL(encoded).openConnection();
        conn.setConnectTimeout(CONNECT_TIMEOUT);
        conn.setReadTimeout(READ_TIMEOUT);
        return conn;
    }
}
