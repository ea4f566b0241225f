/*
 * When a category request fails, clears the loader's loading flag so load can run again, then
 * reports the failure.
 */
package unnamed;

class CategoryErrorHandler implements ErrorListener {
    final CategoryLoader loader;

    CategoryErrorHandler(CategoryLoader loader) {
	this.loader = loader;
    }

    @Override
    public void onError(RequestError error) {
	loader.loading = false;
	loader.callback.onLoadFailed();
    }
}
