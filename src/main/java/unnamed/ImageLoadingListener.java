/*
 * ImageLoader calls onLoadingStarted first and, for an empty uri or a plain memory hit, calls
 * onLoadingComplete straight after it.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;

/**
 * 图片加载过程的监听器，回调在主线程
 */
public interface ImageLoadingListener {

    void onLoadingStarted(String imageUri, View view);

    void onLoadingFailed(String imageUri, View view, FailReason failReason);

    void onLoadingComplete(String imageUri, View view, Bitmap loadedImage);

    void onLoadingCancelled(String imageUri, View view);
}
