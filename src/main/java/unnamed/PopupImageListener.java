/*
 * Image-loading callback for the small ad image in which only a failed load acts: it collapses the
 * stored image view. Start, completion and cancel events are ignored.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

/**
 * Hides the small ad image again when its picture cannot be loaded.
 */
class PopupImageListener implements ImageLoadingListener {
    final PopupAdManager manager;
    final Activity activity;
    final ImageView imgView;

    PopupImageListener(PopupAdManager manager, Activity activity, ImageView imgView) {
        this.manager = manager;
        this.activity = activity;
        this.imgView = imgView;
    }

    @Override
    public void onLoadingStarted(String url, View view) {
    }

    @Override
    public void onLoadingFailed(String url, View view, FailReason reason) {
        // GONE rather than INVISIBLE, so the view takes no layout space. The stored imgView is
        // hidden, not the view passed to the callback.
        this.imgView.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingComplete(String url, View view, Bitmap bitmap) {
    }

    @Override
    public void onLoadingCancelled(String url, View view) {
    }
}
