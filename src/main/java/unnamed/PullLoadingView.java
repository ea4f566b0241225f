/*
 * Custom pull-to-refresh header built from the corn_pull_loading layout, with an empty pull label
 * and fixed refreshing and release labels. Its state hooks are all empty, so no animation of its
 * own runs here. reset first restores the corn_pull_loading drawable, undoing the null or default
 * drawable the pull-state listeners set during a gesture, and then runs the base reset.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.mitanor.cornassit.R;

public class PullLoadingView extends LoadingLayout {

    public PullLoadingView(Context context, RefreshMode mode,
            ScrollDirection scrollDirection, TypedArray attrs) {
        super(context, mode, scrollDirection, attrs);

        setPullLabel("");
        setRefreshingLabel("正在努力为您加载...");
        setReleaseLabel("下拉刷新");
    }
    
    @Override
    public void reset() {
        setLoadingDrawable(getResources().getDrawable(
                R.drawable.corn_pull_loading));
        super.reset();
    }
    
    @Override
    protected void onLoadingDrawableSet(Drawable imageDrawable) {
        
    }

    @Override
    protected void onPull(float scaleOfLayout) {
        
    }

    @Override
    protected void pullToRefreshImpl() {
        
    }

    @Override
    protected void releaseToRefreshImpl() {
        
    }

    @Override
    protected void refreshingImpl() {
        
    }

    @Override
    protected void onReset() {
        
    }

    @Override
    protected FrameLayout createInnerLayout(Context context) {
        LayoutInflater.from(context).inflate(R.layout.corn_pull_loading, this);
        // The base class receives fl_inner, from inside the inflated layout, as its inner
        // container.
        return (FrameLayout) findViewById(R.id.fl_inner);
    }

    @Override
    protected int getDefaultDrawableResId() {
        return R.drawable.corn_pull_loading_def;
    }
}
