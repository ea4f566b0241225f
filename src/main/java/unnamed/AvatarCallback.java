/*
 * Callback through which AvatarUtils.loadAvatar delivers an avatar bitmap, either the cached one
 * or a freshly downloaded one.
 */
package unnamed;

import android.graphics.Bitmap;

/**
 * 头像请求临听器
 */
public interface AvatarCallback {

    void onLoaded(Bitmap bitmap);

}
