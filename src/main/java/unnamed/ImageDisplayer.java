/*
 * Interface with one hook that puts a loaded bitmap onto a task holder.
 */
package unnamed;

import android.graphics.Bitmap;

/**
 * 把图片显示到视图上，在主线程调用
 */
public interface ImageDisplayer {

    void display(Bitmap bitmap, TaskHolder holder);
}
