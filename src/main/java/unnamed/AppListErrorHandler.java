/*
 * Clears the card item's loading flag when an app-list request fails, so taps on its tag work
 * again.
 */
package unnamed;

class AppListErrorHandler implements ErrorListener {
    final RankOtherCardItem item;

    AppListErrorHandler(RankOtherCardItem item) {
        this.item = item;
    }

    @Override
    public void onError(RequestError error) {
        item.loading = false;
    }
}
