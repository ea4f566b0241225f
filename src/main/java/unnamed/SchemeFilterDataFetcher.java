/*
 * Wraps another DataFetcher and forwards every request except http and https URIs, which throw
 * IllegalStateException, so only other schemes reach the delegate.
 */
package unnamed;

import java.io.InputStream;

class SchemeFilterDataFetcher implements DataFetcher {

    private final DataFetcher delegate;

    public SchemeFilterDataFetcher(DataFetcher delegate) {
        this.delegate = delegate;
    }

    @Override
    public InputStream fetch(String uri, Object extra) {
        UriScheme scheme = UriScheme.fromUri(uri);
        switch (scheme) {
            case HTTP:
            case HTTPS:
                throw new IllegalStateException();
            default:
                return delegate.fetch(uri, extra);
        }
    }
}
