/*
 * On a failed page request, clears the loader's loading flag so the same page can be requested
 * again, then reports the error to the callback.
 */
package unnamed;

class PagedLoadErrorHandler implements ErrorListener {
    final PagedListLoader loader;
    private final PagedLoadCallback callback;

    PagedLoadErrorHandler(PagedListLoader loader, PagedLoadCallback callback) {
        this.loader = loader;
        this.callback = callback;
    }

    @Override
    public void onError(RequestError error) {
        loader.loading = false;
        callback.onError();
    }
}
