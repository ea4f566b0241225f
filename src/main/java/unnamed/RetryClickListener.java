/*
 * Retry handler for the hot fragment's no-data view. It fetches ads again, then requests the next
 * page through loadMore.
 */
package unnamed;

import android.view.View;

class RetryClickListener implements View.OnClickListener {

    final CornFieldHotFragment owner;
    RetryClickListener(CornFieldHotFragment f){
        owner = f;
    }

    @Override
    public void onClick(View view) {
        owner.loadAds();
        owner.loadMore();
    }
}
