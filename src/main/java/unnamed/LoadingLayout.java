/*
 * The pull-to-refresh view drives this layout through pull, pullToRefresh, releaseToRefresh,
 * refreshing and reset; each sets the label and then calls a subclass hook. Subclasses build the
 * inner layout holding pull_image and pull_text. The constructor places that layout against the
 * list edge, applies the background and drawable from attributes, and then calls reset. When the
 * drawable is an AnimationDrawable, it animates itself: pull skips onPull, refreshing starts the
 * animation and reset stops it, in place of the subclass hooks.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitanor.cornassit.R;

/**
 * 下拉刷新的加载布局（列表顶端或底端）：一张图和一行文字，随拉动状态切换文字。
 */
public abstract class LoadingLayout extends FrameLayout implements LoadingLayoutProxy {

    protected final RefreshMode mode;

    protected final ScrollDirection scrollDirection;

    private final FrameLayout innerLayout;

    protected final ImageView headerImage;

    private final TextView headerText;

    private CharSequence pullLabel;

    private CharSequence refreshingLabel;

    private CharSequence releaseLabel;

    private boolean useIntrinsicAnimation;

    public LoadingLayout(Context context, RefreshMode mode,
            ScrollDirection scrollDirection, TypedArray attrs) {
        super(context);
        this.mode = mode;
        this.scrollDirection = scrollDirection;

        // createInnerLayout, getDefaultDrawableResId, onLoadingDrawableSet and onReset are all
        // called from this constructor, before the subclass constructor body runs, so their
        // implementations cannot rely on subclass fields being set. The cast below also needs the
        // inner layout to be already added to this FrameLayout.
        innerLayout = createInnerLayout(context);
        headerImage = (ImageView) innerLayout.findViewById(R.id.pull_image);
        headerText = (TextView) innerLayout.findViewById(R.id.pull_text);

        // 顶端的布局贴着列表（底边），底端的布局贴着列表（顶边）。
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) innerLayout.getLayoutParams();
        if (mode == RefreshMode.PULL_FROM_END) {
            // For example, a footer of a vertical list gets Gravity.TOP, and a header of a
            // horizontal list gets Gravity.RIGHT.
            lp.gravity = scrollDirection == ScrollDirection.VERTICAL ? Gravity.TOP : Gravity.LEFT;
        } else {
            lp.gravity = scrollDirection == ScrollDirection.VERTICAL ? Gravity.BOTTOM : Gravity.RIGHT;
        }

        if (null != attrs && attrs.hasValue(R.styleable.PullToRefresh_ptrHeaderBackground)) {
            Drawable background = attrs.getDrawable(R.styleable.PullToRefresh_ptrHeaderBackground);
            if (null != background) {
                setBackgroundDrawable(background);
            }
        }

        Drawable imageDrawable = null;
        if (null != attrs && attrs.hasValue(R.styleable.PullToRefresh_ptrDrawable)) {
            imageDrawable = attrs.getDrawable(R.styleable.PullToRefresh_ptrDrawable);
        }
        // Falls back to the subclass default when attrs is null, lacks ptrDrawable, or yields no
        // drawable.
        if (null == imageDrawable) {
            imageDrawable = context.getResources().getDrawable(getDefaultDrawableResId());
        }
        setLoadingDrawable(imageDrawable);

        // The labels are still unset here, so the text starts empty until a label is set and a
        // later state call applies it.
        reset();
    }

    /**
     * 建立内层布局（加在本视图中）并返回它。
     */
    protected abstract FrameLayout createInnerLayout(Context context);

    /**
     * 未指定图片时使用的图片。
     */
    protected abstract int getDefaultDrawableResId();

    protected abstract void onLoadingDrawableSet(Drawable imageDrawable);

    /**
     * 拉动时回调。
     * 
     * @param scaleOfLayout 拉动距离与布局高度之比。
     */
    protected abstract void onPull(float scaleOfLayout);

    protected abstract void pullToRefreshImpl();

    protected abstract void releaseToRefreshImpl();

    protected abstract void refreshingImpl();

    protected abstract void onReset();

    public void setPullLabel(CharSequence label) {
        pullLabel = label;
    }

    public void setRefreshingLabel(CharSequence label) {
        refreshingLabel = label;
    }

    public void setReleaseLabel(CharSequence label) {
        releaseLabel = label;
    }

    @Override
    public void setLoadingDrawable(Drawable drawable) {
        headerImage.setImageDrawable(drawable);
        // Recomputed on every call, so replacing an AnimationDrawable with a plain drawable
        // switches pull, refreshing and reset back to the subclass hooks.
        useIntrinsicAnimation = (drawable instanceof AnimationDrawable);
        onLoadingDrawableSet(drawable);
    }

    /**
     * 内容的高度（纵向）或宽度（横向），即拉过刷新点所需的距离。
     */
    public final int getContentSize() {
        // Reads the laid-out size, so it is 0 before the first layout pass.
        if (scrollDirection == ScrollDirection.HORIZONTAL) {
            return innerLayout.getWidth();
        }
        return innerLayout.getHeight();
    }

    public final void setHeight(int height) {
        // Needs layout params already present on this view, which means the view must have been
        // added to a parent first.
        ViewGroup.LayoutParams lp = getLayoutParams();
        lp.height = height;
        requestLayout();
    }

    public final void setWidth(int width) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        lp.width = width;
        requestLayout();
    }

    /**
     * 拉动距离改变时由下拉刷新视图调用。
     */
    public final void pull(float scaleOfLayout) {
        if (!useIntrinsicAnimation) {
            onPull(scaleOfLayout);
        }
    }

    /**
     * The label setters only store text; the new text appears on the next state call, such as this
     * one.
     */
    public final void pullToRefresh() {
        headerText.setText(pullLabel);
        pullToRefreshImpl();
    }

    public final void releaseToRefresh() {
        headerText.setText(releaseLabel);
        releaseToRefreshImpl();
    }

    public final void refreshing() {
        headerText.setText(refreshingLabel);
        // Only refreshing and reset branch on the animation; pullToRefreshImpl and
        // releaseToRefreshImpl are called either way.
        if (useIntrinsicAnimation) {
            ((AnimationDrawable) headerImage.getDrawable()).start();
        } else {
            refreshingImpl();
        }
    }

    public void reset() {
        headerText.setText(pullLabel);
        // reset always makes the image visible again, even after hideAllViews, but leaves the
        // text's visibility unchanged.
        headerImage.setVisibility(View.VISIBLE);
        if (useIntrinsicAnimation) {
            ((AnimationDrawable) headerImage.getDrawable()).stop();
        } else {
            onReset();
        }
    }

    /**
     * 隐藏图片和文字（列表自己的加载布局显示时）。
     */
    public final void hideAllViews() {
        // Only VISIBLE views are changed, so a view set to GONE elsewhere stays GONE, and
        // showInvisibleViews, which restores only INVISIBLE views, does not bring it back.
        if (View.VISIBLE == headerImage.getVisibility()) {
            headerImage.setVisibility(View.INVISIBLE);
        }
        if (View.VISIBLE == headerText.getVisibility()) {
            headerText.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 重新显示hideAllViews隐藏的图片和文字。
     */
    public final void showInvisibleViews() {
        if (View.INVISIBLE == headerImage.getVisibility()) {
            headerImage.setVisibility(View.VISIBLE);
        }
        if (View.INVISIBLE == headerText.getVisibility()) {
            headerText.setVisibility(View.VISIBLE);
        }
    }
}
