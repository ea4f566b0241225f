/*
 * Decorates another fetcher. When the path's scheme is HTTP or HTTPS, the delegate's stream is
 * wrapped in StreamWrapper; for any other scheme it is returned unchanged.
 */
package unnamed;

import java.io.InputStream;

class SchemeStreamFetcher implements DataFetcher {

    private final DataFetcher delegate;

    public SchemeStreamFetcher(DataFetcher delegate) {
        this.delegate = delegate;
    }

    @Override
    public InputStream fetch(String path, Object param) {
        InputStream res = delegate.fetch(path, param);

        switch (UriScheme.fromUri(path)) {
            case HTTP:
            case HTTPS:
                res = new StreamWrapper(res);
                break;
            default:
                break;
        }

        return res;
    }
}
