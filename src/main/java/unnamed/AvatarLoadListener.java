/*
 * Adapts an image loader request to an AvatarCallback. Only a completed load reaches the callback,
 * with the decoded bitmap. Start, failure and cancellation do nothing, so the caller gets no call
 * at all when the avatar cannot be loaded.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;

/**
 * 头像请求监听器
 */
class AvatarLoadListener implements ImageLoadingListener {

    private final AvatarCallback callback;

    AvatarLoadListener(AvatarCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason note) {

    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        callback.onLoaded(bitmap);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }

}
