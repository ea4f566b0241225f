/*
 * Retry handler for the tab fragment's no-data view. It fetches ads again, then requests the next
 * page through loadMore.
 */
package unnamed;

import android.view.View;

class NoDataRetryListener implements View.OnClickListener {

    final CornFieldTabFragment owner;
    NoDataRetryListener(CornFieldTabFragment f){
        owner = f;
    }

    @Override
    public void onClick(View view) {
        owner.loadAds();
        owner.loadMore();
    }
}
