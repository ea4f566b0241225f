package unnamed;

import android.graphics.Bitmap;
import android.view.View;

/**
 * 头像请求监听器
 */
class AvatarLoadListener implements bt {

    private final AvatarCallback callback;

    AvatarLoadListener(AvatarCallback callback) {
        this.callback = callback;
    }

    @Override
    public void a(String imageUri, View view) {

    }

    @Override
    public void a(String imageUri, View view, ao note) {

    }

    @Override
    public void a(String imageUri, View view, Bitmap bitmap) {
        // Only completion is forwarded. Start, failure and cancel never reach the callback, and
        // the result is not stored in cachedAvatar.
        callback.onLoaded(bitmap);
    }

    @Override
    public void b(String imageUri, View view) {

    }

}
