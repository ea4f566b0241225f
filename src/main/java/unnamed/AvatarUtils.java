/*
 * Holds the in-memory avatar and delivers it to an AvatarCallback. loadAvatar answers at once from
 * cachedAvatar when it is usable; otherwise it starts an asynchronous image load of the logged-in
 * user's avatar URL. clearCache forces the next call down the network path.
 */
package unnamed;

import android.graphics.Bitmap;

public class AvatarUtils {

    /**
     * 拿到头像的缓存图片
     */
    static Bitmap cachedAvatar;

    /**
     * 获取头像的缓存子目录.
     *
     * @return 头像的缓存子目录
     */
    public static String getAvatarDir() {
        // For example, a cache path of /data/c gives /data/c/avatar/, which always ends with a
        // slash.
        return AppUtil.getCachePath() + "/avatar" + "/";
    }

    /**
     * 清除缓存.
     */
    public static void clearCache() {
        cachedAvatar = null;
    }

    /**
     * 拉取头像.
     */
    public static void loadAvatar(AvatarCallback callback) {
        if (callback == null) return;

        // A recycled bitmap can no longer be drawn, so it counts as an empty cache and the avatar
        // is loaded again.
        if (cachedAvatar != null && !cachedAvatar.isRecycled()) {
            callback.onLoaded(cachedAvatar);
        } else {
            String avatarUrl = AccountManager.getHandler().getUserInfo().avatarUrl;
            // With no avatar URL the callback is never called, and the view keeps whatever it
            // already shows.
            if (StringUtils.isEmpty(avatarUrl)) return;

            // A bitmap fetched here is not written to cachedAvatar; in this code only
            // UploadCallback fills it.
            ImageLoader.getInstance().loadImage(avatarUrl, 0, 0, new AvatarLoadListener(callback));
        }
    }

}
