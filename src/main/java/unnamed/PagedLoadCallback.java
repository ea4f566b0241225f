/*
 * Receives each page result from PagedListLoader: the parsed items, which may be null, or an
 * error.
 */
package unnamed;

import java.util.List;

public interface PagedLoadCallback<T> {
    public void onError();

    public void onLoaded(List<T> data);
}
