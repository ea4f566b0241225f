/*
 * Image-loading callback that turns a loaded popup image into a shown popup. The bitmap is stored
 * on PopupAdManager through its static setter, then WindowPopupActivity is started with the ad as
 * a serializable extra. Start, failure and cancel do nothing, so no popup appears without an
 * image.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.mitanor.cornassit.main.ad.WindowPopupActivity;
import com.mitanor.cornassit.main.data.AdInfo;

/**
 * Once the popup image has loaded, keeps it as the cached bitmap and opens the popup page for the
 * ad. A failed load shows nothing.
 */
class PopupLoadListener implements ImageLoadingListener {
    final PopupAdManager manager;
    final Activity activity;
    final AdInfo adInfo;

    PopupLoadListener(PopupAdManager manager, Activity activity, AdInfo adInfo) {
        this.manager = manager;
        this.activity = activity;
        this.adInfo = adInfo;
    }

    @Override
    public void onLoadingStarted(String url, View view) {
    }

    @Override
    public void onLoadingFailed(String url, View view, FailReason reason) {
    }

    @Override
    public void onLoadingComplete(String url, View view, Bitmap bitmap) {
        // A null bitmap or a host activity that is already finishing ends here, so no popup is
        // started from a closing page.
        if (bitmap == null || this.activity.isFinishing())
            return;

        // The bitmap is set before startActivity is called, and the ad itself travels in the
        // bundle under extra_ad_info.
        PopupAdManager.setCachedBitmap(bitmap);
        Intent intent = new Intent(this.activity, WindowPopupActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_ad_info", this.adInfo);
        intent.putExtras(bundle);
        this.activity.startActivity(intent);
    }

    @Override
    public void onLoadingCancelled(String url, View view) {
    }
}
