/*
 * Posted by loadData; starts ads and items, and sets loaded only afterwards so the first loadItems
 * shows the loading view.
 */
package unnamed;

class DelayedLoadRunnable implements Runnable {
    final AppGridFragment fragment;

    DelayedLoadRunnable(AppGridFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.loadAds();
        fragment.loadItems();
        fragment.loaded = true;
    }
}
