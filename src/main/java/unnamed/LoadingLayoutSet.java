/*
 * Forwards setLoadingDrawable to every layout added.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import java.util.HashSet;

/**
 * 一组加载布局，设置时对每个都生效。
 */
public class LoadingLayoutSet implements LoadingLayoutProxy {
    /**
     * Because this is a HashSet, adding the same layout twice keeps one entry, and the update
     * order is unspecified.
     */
    private final HashSet<LoadingLayout> layouts = new HashSet<LoadingLayout>();

    public void addLayout(LoadingLayout layout) {
        // Null layouts are ignored.
        if (null != layout) {
            layouts.add(layout);
        }
    }

    @Override
    public void setLoadingDrawable(Drawable drawable) {
        for (LoadingLayout layout : layouts) {
            layout.setLoadingDrawable(drawable);
        }
    }
}
