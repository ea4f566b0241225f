/*
 * Passes the decoded bitmap unchanged to the holder's setImageBitmap.
 */
package unnamed;

import android.graphics.Bitmap;

/**
 * 缺省的图片显示方式：原样设置到视图上
 */
public class BaseImageDecoder implements ImageDisplayer {

    @Override
    public void display(Bitmap bitmap, TaskHolder holder) {
        holder.setImageBitmap(bitmap);
    }
}
