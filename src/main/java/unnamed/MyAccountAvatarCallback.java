/*
 * Shows a loaded avatar bitmap in MyAccountActivity, reaching its avatar view through the static
 * getAvatarView accessor.
 */
package unnamed;

import android.graphics.Bitmap;

import com.mitanor.cornassit.main.mine.MyAccountActivity;

/**
 * 头像显示监听器
 */
public class MyAccountAvatarCallback implements AvatarCallback {

    final MyAccountActivity activity;

    public MyAccountAvatarCallback(MyAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoaded(Bitmap bitmap) {
        MyAccountActivity.getAvatarView(activity).setAvatarBitmap(bitmap);
    }

}
