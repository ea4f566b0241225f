/*
 * On a failed gift-detail request, only hides the loading indicator; the data view's visibility is
 * left as it was, so no error view is shown here.
 */
package unnamed;

import android.view.View;

import com.mitanor.cornassit.main.mine.gift.GiftDetailActivity;

public class GiftDetailErrorCallback implements ErrorListener {
    final GiftDetailActivity activity;

    public GiftDetailErrorCallback(GiftDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(RequestError error) {
        GiftDetailActivity.getLoadingView(activity).setVisibility(View.GONE);
    }
}
