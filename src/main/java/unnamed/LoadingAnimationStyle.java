/*
 * Picks the loading layout for a pull-to-refresh view. CORN is the only style, fromValue ignores
 * its argument and returns it, and createLoadingLayout always builds a PullLoadingView.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;

/**
 * 加载布局的样式（布局属性ptrAnimationStyle）。
 */
public enum LoadingAnimationStyle {
    /** 玉米下拉样式。 */
    CORN;

    public static LoadingAnimationStyle getDefault() {
        return CORN;
    }

    public static LoadingAnimationStyle fromValue(int value) {
        return getDefault();
    }

    public LoadingLayout createLoadingLayout(Context context, RefreshMode mode,
            ScrollDirection scrollDirection, TypedArray attrs) {
        return new PullLoadingView(context, mode, scrollDirection, attrs);
    }
}
