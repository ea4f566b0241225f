/*
 * Adapts an ImageView to TaskHolder through a weak reference, so a pending load does not keep the
 * view alive. The size getters, getId and the image setters read the reference on each call. Once
 * the view is gone, the sizes return 0 and the setters do nothing. isCollected tells a view that
 * was garbage collected apart from a holder created without a view.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

/**
 * 以ImageView为目标的加载任务。宽高取视图的实际宽高，未布局时取布局参数，都没有时为0（按配置的最大尺寸解码）。
 * imageView可以为null，这时只加载图片、不显示。
 */
public class ImageSizeBase implements TaskHolder {

    private final Reference<ImageView> viewRef;
    private final boolean hasView;

    public ImageSizeBase(ImageView imageView) {
        this.viewRef = new WeakReference<ImageView>(imageView);
        this.hasView = imageView != null;
    }

    @Override
    public int getId() {
        ImageView view = viewRef.get();
        // Holders wrapping the same view share an id. Once the view is gone, or was null from the
        // start, each holder uses its own identity hash.
        return view == null ? System.identityHashCode(this) : System.identityHashCode(view);
    }

    @Override
    public int getWidth() {
        ImageView view = viewRef.get();
        if (view == null) {
            return 0;
        }
        int width = view.getWidth();
        // Before layout the width is 0, so an explicit layout width is used instead and
        // wrap_content is skipped. For example, a layout width of 200 gives 200. MATCH_PARENT (-1)
        // ends up as 0 through Math.max.
        if (width <= 0 && view.getLayoutParams() != null
                && view.getLayoutParams().width != ViewGroup.LayoutParams.WRAP_CONTENT) {
            width = view.getLayoutParams().width;
        }
        return Math.max(width, 0);
    }

    @Override
    public int getHeight() {
        ImageView view = viewRef.get();
        if (view == null) {
            return 0;
        }
        int height = view.getHeight();
        if (height <= 0 && view.getLayoutParams() != null
                && view.getLayoutParams().height != ViewGroup.LayoutParams.WRAP_CONTENT) {
            height = view.getLayoutParams().height;
        }
        return Math.max(height, 0);
    }

    @Override
    public View getView() {
        return viewRef.get();
    }

    @Override
    public boolean isCollected() {
        // True only for a holder that had a view which has since been collected. A holder built
        // without a view never reports collected.
        return hasView && viewRef.get() == null;
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        ImageView view = viewRef.get();
        if (view != null) {
            view.setImageBitmap(bitmap);
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        ImageView view = viewRef.get();
        if (view != null) {
            view.setImageDrawable(drawable);
        }
    }
}
