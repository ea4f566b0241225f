/*
 * Lets one call set the loading drawable on either a single LoadingLayout or a LoadingLayoutSet.
 */
package unnamed;

import android.graphics.drawable.Drawable;

/**
 * 对一个或几个加载布局统一设置。
 */
public interface LoadingLayoutProxy {
    void setLoadingDrawable(Drawable drawable);
}
