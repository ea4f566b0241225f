/*
 * Receives a loaded avatar bitmap and shows it in MineFragment's avatarView. MineFragment hands
 * this callback to AvatarUtils.loadAvatar.
 */
package unnamed;

import android.graphics.Bitmap;

class AvatarBinder implements AvatarCallback {

    final MineFragment fragment;

    AvatarBinder(MineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoaded(Bitmap bitmap) {
        fragment.avatarView.setAvatarBitmap(bitmap);
    }

}
